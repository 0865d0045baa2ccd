/*
 * Runs a food search off the UI thread and fills PickFoodActivity's list. doInBackground parses
 * the "food" field, an array or a single object, into ListViewItems of name, description, url and
 * id. It then posts setAdapter on the activity's UI thread. onPostExecute hides the progress bar
 * whether or not results arrived.
 */
package quanoren.dassem.com.quanoren.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import quanoren.dassem.com.quanoren.PickFoodActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AsyncSearchForProducts extends AsyncTask<Void, Void, Void> {

    private FatSecretSearch fatSecretSearch;
    private String input;
    private Context context;
    private ArrayList<ListViewItem> products;
    private ProgressBar progressBar;

    public AsyncSearchForProducts(String input, Context context, ProgressBar progressBar) {
        this.input = input;
        this.context = context;
        this.products = new ArrayList<>();
        this.fatSecretSearch = new FatSecretSearch();
        this.progressBar = progressBar;
    }

    @Override
    protected void onPostExecute(Void aVoid) {

        // Runs after every completed task, including after a null response or a JSON error.
        progressBar.post(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
            }
        });

        super.onPostExecute(aVoid);
    }

    @Override
    protected Void doInBackground(Void... params) {

        JSONObject food = fatSecretSearch.searchFood(input, 0);

        if (food != null) {
            try {

                JSONArray foundFoods = food.optJSONArray("food");
                // A search with a single result has an object instead of an array
                if (foundFoods == null)
                    foundFoods = new JSONArray().put(food.getJSONObject("food"));

                for (int i = 0; i < foundFoods.length(); i++) {

                    JSONObject food_item = foundFoods.optJSONObject(i);

                    // getString throws when any of these four keys is missing, which skips the
                    // rest of the loop and the setAdapter call, so the list is not updated for
                    // that search.
                    String food_name = food_item.getString("food_name");
                    String food_description = food_item.getString("food_description");
                    String food_url = food_item.getString("food_url");
                    String food_id = food_item.getString("food_id");

                    products.add(new ListViewItem(food_name, food_description, food_url, food_id));

                }

                ((PickFoodActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((PickFoodActivity) context).setAdapter(products);
                    }
                });

            } catch (JSONException e) {
                // The error goes only to standard error; the user sees no message.
                System.err.println(e.getMessage());
            }
        }
        return null;
    }
}
