/*
 * Holds four strings, an age and three physical activity values. They are set once in the
 * constructor and exposed only through getters, so an instance cannot change after creation.
 */
package quanoren.dassem.com.quanoren.utils;

public class CaloricIntake {

    private String sedPhysicalActivity;
    private String modPhysicalActivity;
    private String actPhysicalActivity;
    private String age;

    /**
     * Takes age first, unlike the field declaration order.
     */
    public CaloricIntake(String age, String sedPhysicalActivity, String modPhysicalActivity, String actPhysicalActivity) {
        this.sedPhysicalActivity = sedPhysicalActivity;
        this.modPhysicalActivity = modPhysicalActivity;
        this.actPhysicalActivity = actPhysicalActivity;
        this.age = age;
    }

    public String getAge() {
        return age;
    }

    public String getSedPhysicalActivity() {
        return sedPhysicalActivity;
    }

    public String getModPhysicalActivity() {
        return modPhysicalActivity;
    }

    public String getActPhysicalActivity() {
        return actPhysicalActivity;
    }

}
