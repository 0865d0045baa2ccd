/*
 * Fetches autocomplete suggestions for typed text off the UI thread and hands them to
 * AddToMealActivity. doInBackground calls FatSecretGet, turns the "suggestion" field into a list
 * of strings, then posts setAdapter on the activity's UI thread. A JSON error is shown as a toast,
 * also on the UI thread. A null response ends the task with no callback.
 */
package quanoren.dassem.com.quanoren.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import quanoren.dassem.com.quanoren.AddToMealActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AsyncGetFoodAutocomplete extends AsyncTask<Void, Void, Void> {

    private FatSecretGet fatSecretGet;
    private String input;
    private Context context;
    private ArrayList<String> autoCompleteItems;

    public AsyncGetFoodAutocomplete(String input, Context context) {
        this.input = input;
        // Must be an AddToMealActivity, because both callbacks cast it.
        this.context = context;
        this.fatSecretGet = new FatSecretGet();
        this.autoCompleteItems = new ArrayList<>();
    }

    @Override
    protected Void doInBackground(Void... params) {

        JSONObject food = fatSecretGet.getAutocomplete(input, 6);

        if (food != null)
            try {
                JSONArray suggestions = food.optJSONArray("suggestion");
                // A single suggestion comes as a string instead of an array
                if (suggestions == null)
                    suggestions = new JSONArray().put(food.getString("suggestion"));
                // Suggestions keep the response order, and each element is cast to String.
                for (int i = 0; i < suggestions.length(); i++)
                    autoCompleteItems.add((String) suggestions.get(i));

                ((AddToMealActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((AddToMealActivity) context).setAdapter(autoCompleteItems);
                    }
                });
            } catch (final JSONException e) {
                // Toasts must be shown from the UI thread
                ((AddToMealActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        return null;
    }
}
