/*
 * Declares the Realm accessor pairs for a day record: its date as a String, calorie and weight
 * figures as ints, and one list of consumed foods for each of four meals.
 */
package io.realm;

import quanoren.dassem.com.quanoren.Model.ConsumedFood;

public interface DayRealmProxyInterface {
    public int realmGet$calories();
    public void realmSet$calories(int value);
    public int realmGet$weight();
    public void realmSet$weight(int value);
    public String realmGet$date();
    public void realmSet$date(String value);
    /**
     * All four meal lists share one element type, ConsumedFood.
     */
    public RealmList<ConsumedFood> realmGet$breakfast();
    public void realmSet$breakfast(RealmList<ConsumedFood> value);
    public RealmList<ConsumedFood> realmGet$lunch();
    public void realmSet$lunch(RealmList<ConsumedFood> value);
    public RealmList<ConsumedFood> realmGet$dinner();
    public void realmSet$dinner(RealmList<ConsumedFood> value);
    public RealmList<ConsumedFood> realmGet$snack();
    public void realmSet$snack(RealmList<ConsumedFood> value);
}
