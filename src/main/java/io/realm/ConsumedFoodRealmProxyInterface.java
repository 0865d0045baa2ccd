/*
 * Declares the accessor pairs, named realmGet$ and realmSet$, through which Realm reads and writes
 * each stored field of a consumed-food entry. Every nutrient, the name, meal type, serving size
 * and amount are Strings, so any arithmetic on them needs parsing first. Only uniqueID is an int.
 */
package io.realm;

public interface ConsumedFoodRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$calories();
    public void realmSet$calories(String value);
    public String realmGet$protein();
    public void realmSet$protein(String value);
    public String realmGet$carbs();
    public void realmSet$carbs(String value);
    public String realmGet$fat();
    public void realmSet$fat(String value);
    public String realmGet$fiber();
    public void realmSet$fiber(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    /**
     * uniqueID is the one numeric field here, kept apart from the String id.
     */
    public int realmGet$uniqueID();
    public void realmSet$uniqueID(int value);
    public String realmGet$sugar();
    public void realmSet$sugar(String value);
    public String realmGet$sodium();
    public void realmSet$sodium(String value);
    public String realmGet$satFat();
    public void realmSet$satFat(String value);
    public String realmGet$mealType();
    public void realmSet$mealType(String value);
    public String realmGet$servingSize();
    public void realmSet$servingSize(String value);
    public String realmGet$amount();
    public void realmSet$amount(String value);
}
