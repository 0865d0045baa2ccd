/*
 * Drives the online food search under Robolectric against a local server that TestSupport starts
 * once for the class. Typing in the toolbar search gives suggestions, and a picked or submitted
 * query lists matches in PickFoodActivity. AddFoodActivity loads the food's servings in the
 * background before scaling and logging it. Logged foods are kept in the recent list through
 * GsonUtils and can be opened again from the Recent tab.
 */
package quanoren.dassem.com.quanoren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static quanoren.dassem.com.quanoren.TestSupport.clickItem;
import static quanoren.dassem.com.quanoren.TestSupport.clickMenu;
import static quanoren.dassem.com.quanoren.TestSupport.next;
import static quanoren.dassem.com.quanoren.TestSupport.page;
import static quanoren.dassem.com.quanoren.TestSupport.pick;
import static quanoren.dassem.com.quanoren.TestSupport.startApp;
import static quanoren.dassem.com.quanoren.TestSupport.waitFor;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import quanoren.dassem.com.quanoren.Model.ConsumedFood;
import quanoren.dassem.com.quanoren.utils.ArrayAdapterSearchView;
import quanoren.dassem.com.quanoren.utils.CalendarUtils;
import quanoren.dassem.com.quanoren.utils.GsonUtils;
import quanoren.dassem.com.quanoren.utils.ListViewItem;

import java.util.ArrayList;
import java.util.List;

import standin.fatsecret.FatSecretServer;

/**
 * The online search with its suggestions, the results, Add Food and the Recent tab,
 * against the FatSecret stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Shared by every test here; it is started before the first test and stopped after the last.
     */
    private static FatSecretServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.startFatSecret();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static AddToMealActivity openBreakfast(MainActivity activity) {
        page(activity).findViewById(R.id.add_breakfast).performClick();
        return next(AddToMealActivity.class);
    }

    private static AddFoodActivity waitForServings(AddFoodActivity add) {
        // Servings arrive from the server after the screen starts, so callers wait until the box
        // has an adapter before reading servings or nutrients.
        final AutoCompleteTextView servings = (AutoCompleteTextView) add.findViewById(R.id.serving_size);
        waitFor(() -> servings.getAdapter() != null);
        return add;
    }

    private static String text(AddFoodActivity add, int id) {
        // Looks in the whole window, so views outside the content layout are found too.
        return TestSupport.text(add.getWindow().getDecorView(), id);
    }

    /**
     * Opens the search box of the screen's toolbar.
     */
    private static ArrayAdapterSearchView openSearch(AddToMealActivity meal) {
        Toolbar toolbar = (Toolbar) meal.findViewById(R.id.toolbar);
        ArrayAdapterSearchView searchView = (ArrayAdapterSearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // Expands the view before use, as a user tapping the search icon would.
        searchView.setIconified(false);
        return searchView;
    }

    @Test
    public void searchedFoodIsLoggedAndAddedToRecent() {
        MainActivity activity = startApp();
        ArrayAdapterSearchView searchView = openSearch(openBreakfast(activity));
        final AutoCompleteTextView box = (AutoCompleteTextView) searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text);
        searchView.setQuery("banan", false);
        // Each query replaces the suggestions: "banan" gives one match, and waiting for two
        // ensures the "chick" list has arrived.
        waitFor(() -> box.getAdapter() != null && box.getAdapter().getCount() == 1);
        searchView.setQuery("chick", false);
        waitFor(() -> box.getAdapter().getCount() == 2);
        assertEquals("chicken breast", box.getAdapter().getItem(0));

        pick(box, "chicken breast");
        // Picking a suggestion searches for its text and opens the results screen.
        PickFoodActivity results = next(PickFoodActivity.class);
        final ListView foods = (ListView) results.findViewById(R.id.foods);
        waitFor(() -> foods.getAdapter() != null);
        assertEquals(1, foods.getAdapter().getCount());
        // The progress bar is hidden once the results are in.
        assertEquals(View.GONE, results.findViewById(R.id.progressBar).getVisibility());
        View row = foods.getAdapter().getView(0, null, foods);
        // Each row describes the food per 100 g, with its calories and macros.
        assertEquals("Per 100 g - Calories: 165kcal | Fat: 3.57g | Carbs: 0.00g | Protein: 31.02g",
                ((TextView) row.findViewById(R.id.description)).getText().toString());

        clickItem(foods, 0);
        AddFoodActivity add = waitForServings(next(AddFoodActivity.class));
        AutoCompleteTextView servings = (AutoCompleteTextView) add.findViewById(R.id.serving_size);
        assertEquals(3, servings.getAdapter().getCount());
        PieChart pieChart = (PieChart) add.findViewById(R.id.pieChart);
        assertEquals(View.VISIBLE, pieChart.getVisibility());
        // kcal: 3.57 g fat x 9, 31.02 g protein x 4
        assertEquals(32.13f, pieChart.getData().getDataSet().getEntryForIndex(0).getValue(), 0.001f);
        assertEquals(124.08f, pieChart.getData().getDataSet().getEntryForIndex(2).getValue(), 0.001f);

        pick(servings, "1 cup, chopped or diced");
        // The chosen serving's 231 kcal times 1.5 is 346.5, shown as 346; protein and sodium scale
        // by the same amount.
        assertEquals("231", text(add, R.id.calorieNumber));
        ((EditText) add.findViewById(R.id.serving_amount)).setText("1.5");
        assertEquals("346", text(add, R.id.calorieNumber));
        assertEquals("65.15", text(add, R.id.proteinCount));
        assertEquals("156.00", text(add, R.id.sodium));
        clickMenu(add, R.id.done);

        ConsumedFood logged = activity.getDayByDate(CalendarUtils.getDate(0)).getBreakfast().get(0);
        // The entry takes the food's own title-cased name and the chosen serving, and the recent
        // list records its id, 1001.
        assertEquals("Chicken Breast", logged.getName());
        assertEquals("1 cup, chopped or diced", logged.getServingSize());
        assertEquals("346", logged.getCalories());
        assertEquals("1001", GsonUtils.initializeRecentlyAddedFoods(activity).get(0).getId());

        // The Recent tab opens it again with its servings.
        ListView recent = (ListView) openBreakfast(activity).findViewById(R.id.recent_foods);
        assertEquals(1, recent.getAdapter().getCount());
        // Opening the food from Recent loads its servings from the server again.
        clickItem(recent, 0);
        AddFoodActivity again = waitForServings(next(AddFoodActivity.class));
        assertEquals("Chicken Breast", ((Toolbar) again.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(3, ((AutoCompleteTextView) again.findViewById(R.id.serving_size)).getAdapter().getCount());
        clickMenu(again, R.id.done);
        assertEquals(2, activity.getDayByDate(CalendarUtils.getDate(0)).getBreakfast().size());
        // Logging the same food twice adds a second breakfast entry but not a second recent item.
        assertEquals(1, GsonUtils.initializeRecentlyAddedFoods(activity).size());
    }

    @Test
    public void submittedSearchListsEveryMatch() {
        MainActivity activity = startApp();
        // Submitting the query skips the suggestions and lists every match.
        openSearch(openBreakfast(activity)).setQuery("chicken", true);
        PickFoodActivity results = next(PickFoodActivity.class);
        final ListView foods = (ListView) results.findViewById(R.id.foods);
        waitFor(() -> foods.getAdapter() != null);
        assertEquals(2, foods.getAdapter().getCount());
        assertEquals("Chicken Thigh", ((ListViewItem) foods.getAdapter().getItem(1)).getName());
    }

    @Test
    public void foodWithOneServingListsIt() {
        MainActivity activity = startApp();
        // Starts AddFoodActivity directly with an item for food 1007, skipping the search screens.
        // Its single serving still comes back as a one-item list.
        Intent intent = new Intent(activity, AddFoodActivity.class)
                .putExtra("pickedProduct", new ListViewItem("Whole Milk", "", "", "1007"))
                .putExtra("mealType", "Snack");
        AddFoodActivity add = waitForServings(Robolectric.buildActivity(AddFoodActivity.class, intent).setup().get());
        AutoCompleteTextView servings = (AutoCompleteTextView) add.findViewById(R.id.serving_size);
        assertEquals(1, servings.getAdapter().getCount());
        assertEquals("1 cup", servings.getAdapter().getItem(0));
    }

    @Test
    public void wrongSecretGivesNoResults() {
        MainActivity activity = startApp();
        // With the property changed the request gets no results: the progress bar still hides, but
        // no adapter is set.
        System.setProperty("fatsecret.secret", "wrong");
        try {
            Intent intent = new Intent(activity, PickFoodActivity.class)
                    .putExtra("pickedProduct", "chicken").putExtra("mealType", "Lunch");
            final PickFoodActivity results = Robolectric.buildActivity(PickFoodActivity.class, intent).setup().get();
            waitFor(() -> results.findViewById(R.id.progressBar).getVisibility() == View.GONE);
            assertNull(((ListView) results.findViewById(R.id.foods)).getAdapter());
        } finally {
            // Restored in finally so that the other tests, which share the JVM's properties, are
            // not affected if this one fails.
            System.setProperty("fatsecret.secret", "test-secret");
        }
    }

    @Test
    public void recentListKeepsTheFiveNewestWithoutRepeats() {
        MainActivity activity = startApp();
        ArrayList<ListViewItem> recent = new ArrayList<>();
        for (int id = 1; id <= 6; id++) {
            // Six distinct foods are kept newest first and capped at five, 6 down to 2, with 1
            // pushed out.
            GsonUtils.saveRecentlyConsumedFood(new ListViewItem("Food " + id, "", "", String.valueOf(id)), recent, activity);
        }
        // Food 4 is already listed, so saving it again neither adds it nor moves it to the front,
        // and the head is still 6.
        GsonUtils.saveRecentlyConsumedFood(new ListViewItem("Food 4", "", "", "4"), recent, activity);
        List<ListViewItem> stored = GsonUtils.initializeRecentlyAddedFoods(activity);
        assertEquals(5, stored.size());
        assertEquals("6", stored.get(0).getId());
        assertEquals("2", stored.get(4).getId());
    }
}
