/*
 * Stores a user profile as a Realm object keyed by an int id, holding a calorie figure and several
 * profile fields. Calories is an int, while age, weight, goal weight and physical activity are
 * kept as strings, so callers doing arithmetic on them must parse them first. Each field has only
 * a plain getter and setter.
 */
package quanoren.dassem.com.quanoren.Model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class User extends RealmObject {

    /**
     * The id is the primary key, so saving another User with the same id refers to the same stored
     * record.
     */
    @PrimaryKey
    private int id;
    /**
     * This is the only numeric field and starts at 0, unlike Day, which starts its calorie goal at
     * 2350.
     */
    private int calories;
    private String age;
    private String gender;
    private String goal;
    private String goal_weight;
    private String physical_activity;
    private String weight;

    public User() {
    }

    /**
     * Sets only the id, and every string field stays null until its setter is called.
     */
    public User(int id) {
        this.id = id;
    }

    public int getCalories() {
        return calories;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getGoal_weight() {
        return goal_weight;
    }

    public void setGoal_weight(String goal_weight) {
        this.goal_weight = goal_weight;
    }

    public String getPhysical_activity() {
        return physical_activity;
    }

    public void setPhysical_activity(String physical_activity) {
        this.physical_activity = physical_activity;
    }

    public String getGoal() {
        return goal;
    }

    public void setGoal(String goal) {
        this.goal = goal;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }
}
