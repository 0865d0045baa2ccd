/*
 * Hosts the main screen, with a navigation drawer that swaps fragments into the content area,
 * starting with the diary SwipeFragment. It owns a Realm instance and RealmDayOperations that the
 * fragments reach through its public methods. A local "load_meal" broadcast receiver adds or
 * removes foods on the diary's currently shown day and then reloads its meals. A Day record is
 * created on demand with the current calorie goal and weight.
 */
package quanoren.dassem.com.quanoren;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import quanoren.dassem.com.quanoren.Database.RealmDayOperations;
import quanoren.dassem.com.quanoren.Database.RealmUserOperations;
import quanoren.dassem.com.quanoren.Model.ConsumedFood;
import quanoren.dassem.com.quanoren.Model.Day;
import quanoren.dassem.com.quanoren.Model.User;
import quanoren.dassem.com.quanoren.navigation.drawer.BackupAndRestoreFragment;
import quanoren.dassem.com.quanoren.navigation.drawer.GoalsFragment;
import quanoren.dassem.com.quanoren.navigation.drawer.NutritionSwipeFragment;
import quanoren.dassem.com.quanoren.navigation.drawer.ProgressFragment;
import quanoren.dassem.com.quanoren.navigation.drawer.SwipeFragment;
import quanoren.dassem.com.quanoren.navigation.drawer.WeightFragment;
import quanoren.dassem.com.quanoren.utils.CalendarUtils;
import quanoren.dassem.com.quanoren.utils.GsonUtils;
import quanoren.dassem.com.quanoren.utils.ListViewItem;

import io.realm.Realm;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    private Realm realm;
    private RealmDayOperations realmDayOperations;
    private TextView caloriesLeft;
    private int calories;
    /**
     * Recently consumed foods loaded through GsonUtils, or an empty list when none are stored. The
     * receiver passes it to saveRecentlyConsumedFood.
     */
    private ArrayList<ListViewItem> recent;
    private FragmentManager fragmentManager;
    private Toolbar toolbar;
    private BroadcastReceiver broadcastReceiver;
    /**
     * Always points at the most recently created diary fragment, so broadcasts and day navigation
     * act on the one on screen after reselection.
     */
    private SwipeFragment swipeFragment;
    private NutritionSwipeFragment nutritionSwipeFragment;
    /**
     * Null until the first drawer selection. It is read by the delayed transaction when that runs,
     * not when it is posted.
     */
    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        realm = Realm.getDefaultInstance();
        realmDayOperations = new RealmDayOperations(realm);
        swipeFragment = new SwipeFragment();
        fragmentManager = getSupportFragmentManager();
        // The diary is the first screen shown.
        fragmentManager.beginTransaction().replace(R.id.content_main, swipeFragment).commit();
        recent = GsonUtils.initializeRecentlyAddedFoods(MainActivity.this);
        if(recent == null){
            recent = new ArrayList<>();
        }
        // Registered here and unregistered in onDestroy, so broadcasts are handled for the whole
        // activity lifetime.
        initializeBroadcastReceiver();
        calories = getCalories();

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        View header = navigationView.getHeaderView(0);
        caloriesLeft = (TextView) header.findViewById(R.id.calories_left);
        updateCalorieGoal();
        navigationView.setNavigationItemSelectedListener(this);
    }

    private void updateCalorieGoal(){
        caloriesLeft.setText(String.valueOf(getCalories()));
    }

    public int getCalories() {
        RealmUserOperations realmUserOperations = new RealmUserOperations(realm);
        User user = realmUserOperations.getUserData();
        // Falls back to a 2350 calorie goal when no user record exists.
        return user != null ? user.getCalories() :  2350;
    }

    /**
     * Weight is stored as a string on the user. A missing user or an unparsable value such as
     * "70.5" gives a default of 70.
     */
    public int getWeight() {
        RealmUserOperations realmUserOperations = new RealmUserOperations(realm);
        User user = realmUserOperations.getUserData();
        int weight;
        if (user != null) {
            try {
                weight = Integer.parseInt(user.getWeight());
            } catch (NumberFormatException e) {
                weight = 70;
                e.printStackTrace();
            }
        } else {
            weight = 70;
        }
        return weight;
    }

    public void updateCurrentDay(int weight) {
        realmDayOperations.updateCurrentDay(weight, CalendarUtils.getDate(0));
    }

    private void initializeBroadcastReceiver() {
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The food goes to the day the diary is currently showing, which need not be
                // today.
                String date = swipeFragment.getCurrentDay();
                ConsumedFood consumedFood = intent.getParcelableExtra("consumed");
                ConsumedFood foodToDelete = intent.getParcelableExtra("delete");
                Day consumedDay = realmDayOperations.getDayByDate(date);
                // A day without a record is created with the current goal and weight, then fetched
                // again, so consumedDay is the stored record.
                if(consumedDay == null) {
                    realmDayOperations.saveDay(date, getCalories(), getWeight());
                    consumedDay = realmDayOperations.getDayByDate(date);
                }
                // If an intent carries both "consumed" and "delete", only the add is performed.
                if(consumedFood != null){
                    realmDayOperations.addFoodToDay(consumedDay.getDate(), consumedFood);
                    ListViewItem item = intent.getParcelableExtra("product");
                    // Only products with an id are added to the recent list.
                    if(item != null && item.getId() != null){
                        GsonUtils.saveRecentlyConsumedFood(item, recent, MainActivity.this);
                    }
                } else if(foodToDelete != null){
                    realmDayOperations.removeFoodFromDay(consumedDay.getDate(), foodToDelete);
                }
                // Meals reload after every broadcast, even when neither extra is present.
                swipeFragment.loadMeals();
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(
                broadcastReceiver,
                new IntentFilter("load_meal"));
    }

    public void nextDay() {
        swipeFragment.nextDay();
    }

    /**
     * nutritionSwipeFragment is only set once the nutrition item has been chosen in the drawer.
     */
    public void nextDayNutrition() {
        nutritionSwipeFragment.nextDay();
    }

    public void previousDay() {
        swipeFragment.previousDay();
    }

    public void previousDayNutrition() {
        nutritionSwipeFragment.previousDay();
    }

    public Day getDayByDate(String date) {
        return realmDayOperations.getDayByDate(date);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.diary) {
            // A fresh diary fragment is created and stored in swipeFragment so the receiver and
            // nextDay/previousDay target it.
            swipeFragment = new SwipeFragment();
            currentFragment = swipeFragment;
            toolbar.setTitle("Calorie Diary");
        } else if (id == R.id.goals) {
            currentFragment = new GoalsFragment();
            toolbar.setTitle("Personal Goal");
        } else if (id == R.id.progress) {
            toolbar.setTitle("Progress");
            currentFragment = new ProgressFragment();
        } else if (id == R.id.nutritional_breakdown) {
            toolbar.setTitle("Nutrition");
            nutritionSwipeFragment = new NutritionSwipeFragment();
            currentFragment = nutritionSwipeFragment;
        } else if (id == R.id.weight) {
            toolbar.setTitle("Weight Tracking");
            currentFragment = new WeightFragment();
        } else if (id == R.id.backup) {
            toolbar.setTitle("Backup & Restore");
            currentFragment = new BackupAndRestoreFragment();
        }
        // An unmatched item id leaves currentFragment unchanged, so the previous fragment is
        // replaced again.
        if(currentFragment != null) {
            Handler handler = new Handler();
            // The replacement runs 300 ms later, while the drawer closes. Two quick selections
            // both commit whatever currentFragment holds at that moment.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    fragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                            .replace(R.id.content_main, currentFragment).commit();
                }
            }, 300);
        }
        updateCalorieGoal();
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * The superclass is not called, so nothing is written into outState here.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Closes the current Realm and opens a new default instance. RealmDayOperations is rebuilt so
     * it no longer holds the closed one, and getCalories/getWeight use the new instance
     * automatically.
     */
    public void refreshRealm() {
        realm.close();
        realm = Realm.getDefaultInstance();
        realmDayOperations = new RealmDayOperations(realm);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        realm.close();
    }

}
