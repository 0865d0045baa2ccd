/*
 * Declares the Realm accessor pairs for a set of recommended values keyed by an int id. Every
 * nutrient target is a whole-number int, not a String as in consumed-food entries.
 */
package io.realm;

public interface RecommendedValuesRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public int realmGet$protein();
    public void realmSet$protein(int value);
    public int realmGet$carbs();
    public void realmSet$carbs(int value);
    public int realmGet$fat();
    public void realmSet$fat(int value);
    public int realmGet$fiber();
    public void realmSet$fiber(int value);
    public int realmGet$sugar();
    public void realmSet$sugar(int value);
    public int realmGet$sodium();
    public void realmSet$sodium(int value);
    public int realmGet$saturated_fat();
    public void realmSet$saturated_fat(int value);
}
