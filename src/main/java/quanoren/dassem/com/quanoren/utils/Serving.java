/*
 * Holds the nutrition figures for one serving of a food, such as calories, macronutrients, sodium
 * and cholesterol, along with how that serving is measured. It is a plain data holder: values
 * arrive through the full constructor or the setters, and readers use the getters. No field is
 * derived from another, so changing one value never updates the rest.
 */
package quanoren.dassem.com.quanoren.utils;

public class Serving {

    /**
     * Field names stay in snake_case, like the serving keys in FatSecret's food.get answer.
     */
    private int calories;
    /**
     * Calories, cholesterol and sodium are ints, while the other nutrient amounts are doubles, so
     * fractional values are kept only in the double fields.
     */
    private double carbohydrates;
    private int cholesterol;
    private double fat;
    private double fiber;
    private double protein;
    private double saturated_fat;
    private String serving_description;
    private int sodium;
    private double sugar;

    /**
     * These four fields describe the measure behind the serving: a text description, a metric
     * amount with its unit, and a count of units.
     */
    private String measurement_description;
    private double metric_serving_amount;
    private String metric_serving_unit;
    private double number_of_units;

    public double getSugar() {
        return sugar;
    }

    public void setMeasurement_description(String measurement_description) {
        this.measurement_description = measurement_description;
    }

    public void setNumber_of_units(double number_of_units) {
        this.number_of_units = number_of_units;
    }

    public void setMetric_serving_amount(double metric_serving_amount) {
        this.metric_serving_amount = metric_serving_amount;
    }


    public void setMetric_serving_unit(String metric_serving_unit) {
        this.metric_serving_unit = metric_serving_unit;
    }

    /**
     * Sets only the description. Every number stays 0 and the other Strings stay null until a
     * setter fills them.
     */
    public Serving(String serving_description) {
        this.serving_description = serving_description;
    }

    /**
     * Arguments are positional and many share the double type. Swapping two of them, such as fat
     * and fiber, still compiles but silently stores the wrong values.
     */
    public Serving(int calories, double carbohydrates, int cholesterol, double fat, double fiber, double protein,
                   double saturated_fat, String serving_description, int sodium,
                   double sugar, String measurement_description, double metric_serving_amount, String metric_serving_unit, double number_of_units)
    {
        this.calories = calories;
        this.carbohydrates = carbohydrates;
        this.cholesterol = cholesterol;
        this.fat = fat;
        this.fiber = fiber;
        this.protein = protein;
        this.saturated_fat = saturated_fat;
        this.serving_description = serving_description;
        this.sodium = sodium;
        this.sugar = sugar;

        this.measurement_description = measurement_description;
        this.metric_serving_amount = metric_serving_amount;
        this.metric_serving_unit = metric_serving_unit;
        this.number_of_units = number_of_units;
    }

    public void setSugar(double sugar) {
        this.sugar = sugar;
    }

    public int getCalories() {
        return calories;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public double getCarbohydrates() {
        return carbohydrates;
    }

    public void setCarbohydrates(double carbohydrates) {
        this.carbohydrates = carbohydrates;
    }

    public void setCholesterol(int cholesterol) {
        this.cholesterol = cholesterol;
    }

    public double getFat() {
        return fat;
    }

    public void setFat(double fat) {
        this.fat = fat;
    }

    public double getFiber() {
        return fiber;
    }

    public void setFiber(double fiber) {
        this.fiber = fiber;
    }

    public double getProtein() {
        return protein;
    }

    public void setProtein(double protein) {
        this.protein = protein;
    }

    public double getSaturated_fat() {
        return saturated_fat;
    }

    public void setSaturated_fat(double saturated_fat) {
        this.saturated_fat = saturated_fat;
    }

    public String getServing_description() {
        return serving_description;
    }

    public int getSodium() {
        return sodium;
    }

    public void setSodium(int sodium) {
        this.sodium = sodium;
    }
}
