/*
 * Reads and changes Day records in the Realm passed to the constructor, and looks up each record
 * by its date string. Lookups run directly on that instance. Every change runs inside
 * executeTransaction, because Realm requires writes to managed objects to happen in a transaction.
 * The update, add and remove methods do nothing when no Day has the given date.
 */
package quanoren.dassem.com.quanoren.Database;

import quanoren.dassem.com.quanoren.Model.ConsumedFood;
import quanoren.dassem.com.quanoren.Model.Day;

import io.realm.Realm;

public class RealmDayOperations {
    /**
     * Every query and write goes through this one instance, so callers must use this class on the
     * thread that opened the Realm.
     */
    private Realm realm;

    public RealmDayOperations(Realm realm)
    {
        this.realm = realm;
    }

    // method used to update current day weight
    public void updateCurrentDay(final int weight, final String date)
    {
        // The Day is found before the transaction opens. Because it is a managed object, setting
        // its weight inside the transaction changes the stored row.
        final Day day = realm.where(Day.class).equalTo("date", date).findFirst();
        if (day != null)
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    day.setWeight(weight);
                }
            });
    }

    // method used to get a day object based on a specific date
    public Day getDayByDate(String date)
    {
        return realm.where(Day.class).equalTo("date", date).findFirst();
    }

    // method used to save a day object
    public void saveDay( final String date, final int calories, final int weight)
    {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // The date is passed as the primary key value of the new Day. Calories and weight
                // are set in the same transaction, so all three are written together.
                Day day = realm.createObject(Day.class, date);
                day.setCalories(calories);
                day.setWeight(weight);
            }
        });
    }

    // method used to add consumed food to a day object
    public void addFoodToDay(String date, final ConsumedFood consumedFood)
    {
        final Day day = realm.where(Day.class).equalTo("date", date).findFirst();
        if (day != null)
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                   day.addConsumedFood(consumedFood);
                }
            });
    }

    /**
     * Works like addFoodToDay. Day.removeConsumedFood decides how the entry is matched and
     * removed.
     */
    public void removeFoodFromDay(String date, final ConsumedFood consumedFood)
    {
        final Day day = realm.where(Day.class).equalTo("date", date).findFirst();
        if (day != null)
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    day.removeConsumedFood(consumedFood);
                }
            });
    }
}
