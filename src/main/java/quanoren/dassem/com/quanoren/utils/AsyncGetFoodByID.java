/*
 * Loads the servings of one food by id off the UI thread and delivers them to
 * AddFoodActivity.setServings. doInBackground fetches the food and reads servings.serving as an
 * array or, when that fails, as a single object, converting each entry with getServing. Once the
 * fetch returns, the finally block posts setServings on the UI thread on every path. The activity
 * therefore receives an empty list when the fetch returns null or nothing parses.
 */
package quanoren.dassem.com.quanoren.utils;

import android.content.Context;
import android.os.AsyncTask;

import quanoren.dassem.com.quanoren.AddFoodActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AsyncGetFoodByID extends AsyncTask<Void, Void, Void> {

    private String id;
    private Context context;
    private FatSecretGet fatSecretGet;
    private ArrayList<Serving> mServings;

    public AsyncGetFoodByID(String id, Context context) {
        this.id = id;
        this.context = context;
        this.fatSecretGet = new FatSecretGet();
        this.mServings = new ArrayList<>();
    }

    @Override
    protected Void doInBackground(Void... params) {
        // id must be a decimal number string; Long.parseLong runs before the try, so a bad id
        // throws before any callback is posted.
        JSONObject food = fatSecretGet.getFood(Long.parseLong(id));
        try {
            if (food != null) {
                // Declared outside the inner try so the single-object fallback can reuse it after
                // getJSONArray fails.
                JSONObject servings = null;
                try {
                    servings = food.getJSONObject("servings");
                    JSONArray serving = servings.getJSONArray("serving");
                    for (int i = 0; i < serving.length(); i++) {
                        JSONObject servingSize = serving.optJSONObject(i);
                        mServings.add(getServing(servingSize));
                    }
                } catch (JSONException e) {
                    // A food with a single serving has an object instead of an array
                    try {
                        mServings.add(getServing(servings.getJSONObject("serving")));
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        } finally {
            ((AddFoodActivity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((AddFoodActivity) context).setServings(mServings);
                }
            });
        }
        return null;
    }

    /**
     * Builds a Serving from one JSON object, parsing each numeric field from its string form. If
     * the description key is missing it returns null, and the caller adds that null to the list.
     * If a later key is missing it returns the Serving with only the fields set before that key.
     */
    private Serving getServing(JSONObject servingSize) {
        Serving serving = null;
        try {
            String serving_description = servingSize.getString("serving_description");
            serving = new Serving(serving_description);
            serving.setProtein(Double.parseDouble(servingSize.getString("protein")));
            serving.setCalories(Integer.parseInt(servingSize.getString("calories")));
            serving.setCarbohydrates(Double.parseDouble(servingSize.getString("carbohydrate")));
            serving.setFat(Double.parseDouble(servingSize.getString("fat")));
            serving.setSaturated_fat(Double.parseDouble(servingSize.getString("saturated_fat")));
            serving.setCholesterol(Integer.parseInt(servingSize.getString("cholesterol")));
            serving.setFiber(Double.parseDouble(servingSize.getString("fiber")));
            serving.setMeasurement_description(servingSize.getString("measurement_description"));
            serving.setMetric_serving_amount(Double.parseDouble(servingSize.getString("metric_serving_amount")));
            serving.setMetric_serving_unit(servingSize.getString("metric_serving_unit"));
            serving.setNumber_of_units(Double.parseDouble(servingSize.getString("number_of_units")));
            serving.setSodium(Integer.parseInt(servingSize.getString("sodium")));
            serving.setSugar(Double.parseDouble(servingSize.getString("sugar")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return serving;
    }
}
