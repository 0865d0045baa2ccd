/*
 * Shows food search results for a query passed in the "pickedProduct" extra, starting the search
 * with AsyncSearchForProducts and filling the list through setAdapter. Tapping a result opens
 * AddFoodActivity with that product and the meal type passed along. A static reference to the
 * latest instance lets other code close it through finishActivity.
 */
package quanoren.dassem.com.quanoren;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import quanoren.dassem.com.quanoren.utils.AsyncSearchForProducts;
import quanoren.dassem.com.quanoren.utils.ItemListAdapter;
import quanoren.dassem.com.quanoren.utils.ListViewItem;

import java.util.ArrayList;

public class PickFoodActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private ListView foodListView;
    private ProgressBar progressBar;
    private String mealType;
    /**
     * Last created instance; it is overwritten on each onCreate and never cleared.
     */
    private static PickFoodActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_food);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        String searchQuery = getIntent().getStringExtra("pickedProduct");
        mealType = getIntent().getStringExtra("mealType");
        // Capitalizes the first letter for the title, e.g. "apple" becomes "Apple", which requires
        // a non-empty query.
        toolbar.setTitle(searchQuery.substring(0, 1).toUpperCase() + searchQuery.substring(1, searchQuery.length()));
        setSupportActionBar(toolbar);
        foodListView = (ListView) findViewById(R.id.foods);
        foodListView.setOnItemClickListener(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        new AsyncSearchForProducts(searchQuery, this, progressBar).execute();
        activity = this;
    }

    /**
     * Each call replaces the list's adapter with a new one over the given items.
     */
    public void setAdapter(final ArrayList<ListViewItem> listViewItems) {
        ItemListAdapter arrayAdapter = new ItemListAdapter(this, listViewItems);
        foodListView.setAdapter(arrayAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The tapped product is forwarded with the meal type so AddFoodActivity can file it under
        // the right meal.
        ListViewItem product = (ListViewItem) foodListView.getItemAtPosition(i);
        Intent intent = new Intent(this, AddFoodActivity.class);
        intent.putExtra("pickedProduct", product);
        intent.putExtra("mealType", mealType);
        startActivity(intent);
    }

    /**
     * Finishes the most recently created instance if there is one. It does nothing before any
     * instance has been created.
     */
    static void finishActivity() {
        if(activity != null){
            activity.finish();
        }
    }

}
