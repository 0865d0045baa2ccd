/*
 * Stores one User row and one RecommendedValues row, each kept at the fixed id 1, so the app holds
 * a single profile and a single set of daily targets. Each save method runs in a Realm
 * transaction. It first fetches the existing row through the matching getter, creates a row with
 * id 1 only when none exists, and then overwrites the given fields. Because an existing row is
 * reused, repeated saves update that row instead of adding new ones.
 */
package quanoren.dassem.com.quanoren.Database;

import quanoren.dassem.com.quanoren.Model.RecommendedValues;
import quanoren.dassem.com.quanoren.Model.User;

import io.realm.Realm;

public class RealmUserOperations {
    private Realm realm;

    public RealmUserOperations(Realm realm)
    {
        this.realm = realm;
    }

    // method that saves user data to the database
    public void saveUserData(final int calories, final String weight, final String age, final String gender, final String goal_weight, final String physical_activity, final String goal)
    {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // getUserData queries the Realm field, which is the same instance this transaction
                // runs on. The row it returns can therefore be edited here.
                User user = getUserData();
                if (user == null)
                    user = realm.createObject(User.class, 1);

                // Weight, age, gender, goal weight, activity and goal are stored as the strings
                // passed in; only calories is numeric.
                user.setCalories(calories);
                user.setWeight(weight);
                user.setAge(age);
                user.setGender(gender);
                user.setGoal_weight(goal_weight);
                user.setPhysical_activity(physical_activity);
                user.setGoal(goal);
            }
        });
    }

    // method that saves recommended values for daily intake
    public void saveRecommendedValues(final int protein, final int carbs, final int fat, final int saturated_fat, final int sodium, final int fiber, final int sugar)
    {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RecommendedValues recommendedValues = getRecommendedValues();
                if (recommendedValues == null)
                    recommendedValues = realm.createObject(RecommendedValues.class, 1);

                recommendedValues.setProtein(protein);
                recommendedValues.setCarbs(carbs);
                recommendedValues.setFat(fat);
                recommendedValues.setSaturated_fat(saturated_fat);
                recommendedValues.setSodium(sodium);
                recommendedValues.setFiber(fiber);
                recommendedValues.setSugar(sugar);
            }
        });
    }

    // method that saves desired fat, carb, and protein
    public void saveNutrientAmounts(final int fat, final int carbs, final int protein)
    {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Uses the same find-or-create step as saveRecommendedValues, but writes only
                // protein, carbs and fat. Saturated fat, sodium, fiber and sugar keep their
                // earlier values on an existing row.
                RecommendedValues recommendedValues = getRecommendedValues();
                if (recommendedValues == null)
                    recommendedValues = realm.createObject(RecommendedValues.class, 1);

                recommendedValues.setProtein(protein);
                recommendedValues.setCarbs(carbs);
                recommendedValues.setFat(fat);
            }
        });
    }

    // method that returns user data
    public User getUserData()
    {
        // Returns null until saveUserData has run once, since only that method creates the id 1
        // row.
        return realm.where(User.class).equalTo("id", 1).findFirst();
    }

    // method that returns recommended values for daily intake
    public RecommendedValues getRecommendedValues()
    {
        // Returns null until saveRecommendedValues or saveNutrientAmounts has created the id 1
        // row.
        return realm.where(RecommendedValues.class).equalTo("id", 1).findFirst();
    }
}
