/*
 * Search screen for adding food to the meal named by the "meal" extra. It shows the
 * SectionsPagerAdapter tabs below a toolbar. The search view in the menu starts an
 * AsyncGetFoodAutocomplete task on each text change, and setAdapter shows the returned
 * suggestions. Picking a suggestion or submitting a query opens PickFoodActivity with that text
 * and the meal type. A static reference to the live instance lets other screens close it through
 * finishActivity.
 */
package quanoren.dassem.com.quanoren;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import quanoren.dassem.com.quanoren.utils.ArrayAdapterSearchView;
import quanoren.dassem.com.quanoren.utils.AsyncGetFoodAutocomplete;
import quanoren.dassem.com.quanoren.utils.ConnectivityUtils;
import quanoren.dassem.com.quanoren.utils.SectionsPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class AddToMealActivity extends AppCompatActivity {

    private SectionsPagerAdapter mSectionsPagerAdapter;

    private ViewPager viewPager;
    private ArrayAdapterSearchView searchView;
    private SearchView searchViewAndroidActionBar;
    private List<String> autoCompleteItems;
    /**
     * Static reference so AddFoodActivity can close this screen after saving. It holds the last
     * created instance until that one is destroyed.
     */
    private static AddToMealActivity activity;
    private String mealType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_to_meal);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        mealType = getIntent().getStringExtra("meal");

        toolbar.setTitle(mealType);
        setSupportActionBar(toolbar);

        // Also serves as the context for the suggestion adapter built in setAdapter.
        activity = this;

        autoCompleteItems = new ArrayList<>();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        viewPager = (ViewPager) findViewById(R.id.container);
        viewPager.setAdapter(mSectionsPagerAdapter);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Creates one tab per page of the adapter and keeps the tab selection and the pager in
        // step.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the reference only if it still points here, so destroying an older instance
        // cannot wipe a newer one's reference.
        if (activity == this)
            activity = null;
    }

    /**
     * The meal name from the "meal" extra; null if the screen was started without it.
     */
    public String getMealType() {
        return mealType;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Needs onCreateOptionsMenu to have run first, because that is where searchView is assigned.
     */
    public void setAdapter(ArrayList<String> autoCompleteItems) {
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(activity, R.layout.simple_text_list, autoCompleteItems);
        searchView.setAdapter(arrayAdapter);
    }

    private void searchForFood(String barcode) {
        Toast.makeText(this, barcode, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add_meal_menu, menu);
        MenuItem searchViewItem = menu.findItem(R.id.action_search);
        // Both fields refer to the same action view, so both casts succeed only when that view is
        // an ArrayAdapterSearchView. One field is used for the query listener, the other for
        // suggestions.
        searchViewAndroidActionBar = (SearchView) MenuItemCompat.getActionView(searchViewItem);

        searchView = (ArrayAdapterSearchView) MenuItemCompat.getActionView(searchViewItem);

        // Listeners are attached here rather than in onCreate because the search view exists only
        // once the menu is inflated.
        setListeners();
        return super.onCreateOptionsMenu(menu);
    }

    private void setListeners() {
        searchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The suggestion's text goes on as "pickedProduct". Unlike a submitted query, this
                // path does no connectivity check.
                Intent intent = new Intent(AddToMealActivity.this, PickFoodActivity.class);
                intent.putExtra("pickedProduct", parent.getItemAtPosition(position).toString());
                intent.putExtra("mealType", mealType);
                startActivity(intent);
            }
        });

        searchViewAndroidActionBar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Takes focus away from the search field once a query is submitted.
                searchViewAndroidActionBar.clearFocus();

                if (ConnectivityUtils.hasConnectivity(AddToMealActivity.this)) {
                    Intent intent = new Intent(AddToMealActivity.this, PickFoodActivity.class);
                    intent.putExtra("pickedProduct", query);
                    intent.putExtra("mealType", mealType);
                    startActivity(intent);
                } else {
                    Toast.makeText(AddToMealActivity.this, "No Internet connection - please connect to the internet", Toast.LENGTH_LONG).show();
                }

                // Returning true marks the query as handled here, so the search view skips its
                // default submit action.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each change, including deletions, starts its own autocomplete task. Returning
                // false leaves the default behaviour in place.
                new AsyncGetFoodAutocomplete(newText, AddToMealActivity.this).execute();

                return false;
            }


        });
    }

    /**
     * Does nothing when no instance is alive.
     */
    static void finishActivity() {
        if (activity != null)
            activity.finish();
    }
}
