/*
 * Shows one day's food diary: a header with a calorie progress bar and a remaining-calories label,
 * and four meal sections for breakfast, lunch, dinner and snack, each listing its foods with a
 * per-meal total. The date arrives through setArguments, while the calorie target and the Day
 * record come from the hosting MainActivity. loadMeals clears the sections and then queues one UI
 * task per meal; each task inflates a row per food and adds that meal's calories to shared running
 * totals. Tapping a food row opens it for editing, the arrows ask MainActivity to change day, and
 * the add buttons are handled by CustomOnClickListener.
 */
package quanoren.dassem.com.quanoren.navigation.drawer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import quanoren.dassem.com.quanoren.AddFoodActivity;
import quanoren.dassem.com.quanoren.MainActivity;
import quanoren.dassem.com.quanoren.Model.ConsumedFood;
import quanoren.dassem.com.quanoren.Model.Day;
import quanoren.dassem.com.quanoren.QuickAddActivity;
import quanoren.dassem.com.quanoren.R;
import quanoren.dassem.com.quanoren.utils.CustomOnClickListener;
import quanoren.dassem.com.quanoren.utils.PrintUtils;

import com.github.clans.fab.FloatingActionButton;

import io.realm.RealmList;

import java.util.ArrayList;

public class DiaryFragment extends Fragment implements View.OnClickListener {
    private FloatingActionButton addBreakfast, addLunch, addDinner, addSnack;
    private LinearLayout breakfast, lunch, dinner, snack;
    private TextView breakfast_calories, lunch_calories, dinner_calories, snack_calories, date, caloriesLeftLabel;
    private ProgressBar caloriesLeft;
    private ImageView next, previous;
    private ArrayList<Day> days;
    private Context mainActivity;
    private String currentDate;
    private Day currentDay;
    /**
     * 2350 is only a starting value: onCreateView replaces targetCalories with the host's figure,
     * and reloadViews copies it into remainingCalories before any meal is counted.
     */
    private int targetCalories = 2350;
    /**
     * These are running sums shared by the four posted meal tasks, each adding its own meal, so
     * they stay correct only if reloadViews zeroes them before the tasks are queued.
     */
    private int totalCalories;
    private int remainingCalories = 2350;

    @Override
    public void setArguments(Bundle args) {
        // The date is captured as soon as arguments are set, so currentDate is ready before
        // onCreateView and loadMeals read it.
        currentDate = args.getString("date");
        super.setArguments(args);
    }

    public DiaryFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.diary_fragment, container, false);

        // The host must be MainActivity; mainActivity is assigned in onAttach, which runs before
        // onCreateView.
        targetCalories = ((MainActivity) mainActivity).getCalories();

        //set up the caloric progress bar for the header
        caloriesLeft = (ProgressBar) rootView.findViewById(R.id.caloric_progress);
        // The bar's maximum is the daily target, so setting progress to the calories eaten fills
        // it in proportion; for example, 550 of 2350 fills about 23%.
        caloriesLeft.setMax(targetCalories);

        //next and previous buttons to switch between days
        next = (ImageView) rootView.findViewById(R.id.next);
        previous = (ImageView) rootView.findViewById(R.id.previous);
        next.setOnClickListener(this);
        previous.setOnClickListener(this);

        //calories remaining label
        caloriesLeftLabel = (TextView) rootView.findViewById(R.id.calories_left_number);
        caloriesLeftLabel.setText(String.valueOf(targetCalories));

        //current date label
        date = (TextView) rootView.findViewById(R.id.date);
        date.setText(currentDate);

        //the add more foods buttons for each meal
        addBreakfast = (FloatingActionButton) rootView.findViewById(R.id.add_breakfast);
        addLunch = (FloatingActionButton) rootView.findViewById(R.id.add_lunch);
        addDinner = (FloatingActionButton) rootView.findViewById(R.id.add_dinner);
        addSnack = (FloatingActionButton) rootView.findViewById(R.id.add_snack);

        //calorie count for each meal
        breakfast_calories = (TextView) rootView.findViewById(R.id.breakfast_calorie_count);
        lunch_calories = (TextView) rootView.findViewById(R.id.lunch_calorie_count);
        dinner_calories = (TextView) rootView.findViewById(R.id.dinner_calorie_count);
        snack_calories = (TextView) rootView.findViewById(R.id.snack_calorie_count);

        //holds each food for given meal
        breakfast = (LinearLayout) rootView.findViewById(R.id.breakfast_foods);
        lunch = (LinearLayout) rootView.findViewById(R.id.lunch_foods);
        dinner = (LinearLayout) rootView.findViewById(R.id.dinner_foods);
        snack = (LinearLayout) rootView.findViewById(R.id.snack_foods);

        //clicks on the add buttons are handled by the custom listener
        CustomOnClickListener customOnClickListener = new CustomOnClickListener(mainActivity);

        // loadMeals must run after every container and label above has been looked up, because
        // reloadViews and the posted tasks write to them.
        loadMeals();

        //setting the click listeners for the buttons
        addBreakfast.setOnClickListener(customOnClickListener);
        addLunch.setOnClickListener(customOnClickListener);
        addDinner.setOnClickListener(customOnClickListener);
        addSnack.setOnClickListener(customOnClickListener);

        return rootView;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        mainActivity = activity;
    }

    public void loadMeals() {
        // Clearing first stops rows and totals from an earlier load being counted again when the
        // same fragment reloads.
        reloadViews();

        currentDay = ((MainActivity) mainActivity).getDayByDate(currentDate);

        // When the host has no Day for this date, the meal sections stay empty after the clear
        // above.
        if (currentDay != null) {
            //populate all meals with respective food entries
            addFoodsToMeals(breakfast, breakfast_calories, currentDay.getBreakfast());
            addFoodsToMeals(lunch, lunch_calories, currentDay.getLunch());
            addFoodsToMeals(dinner, dinner_calories, currentDay.getDinner());
            addFoodsToMeals(snack, snack_calories, currentDay.getSnack());
        }
    }

    public String getCurrentDate() {
        return currentDate;
    }

    private void reloadViews() {
        breakfast.removeAllViews();
        lunch.removeAllViews();
        dinner.removeAllViews();
        snack.removeAllViews();

        totalCalories = 0;
        remainingCalories = targetCalories;
    }

    /**
     * Row building is posted to the container's message queue, so it runs after the current call
     * returns instead of inline. The four posts from loadMeals run in turn, and each one updates
     * the shared totals and header views.
     */
    private void addFoodsToMeals(final ViewGroup meal, final TextView meal_calorie_count, final RealmList<ConsumedFood> foods) {
        meal.post(new Runnable() {
            @Override
            public void run() {
                int calorie_count = 0;

                for (ConsumedFood consumedFood : foods) {
                    // Passing meal as the root attaches the row and returns meal itself, so the
                    // lookups below search every row in the section. Renaming the found views' ids
                    // right after means the next food's lookup can find only its own newly added
                    // row.
                    View food = LayoutInflater.from(mainActivity).inflate(R.layout.single_food_layout, meal);

                    final LinearLayout rootView = (LinearLayout) food.findViewById(R.id.rootView);
                    rootView.setOnClickListener(DiaryFragment.this);
                    // The row's id becomes the food's uniqueID, which onClick compares with the
                    // day's foods to tell which entry was tapped.
                    rootView.setId(consumedFood.getUniqueID());

                    TextView name = (TextView) food.findViewById(R.id.name_food);
                    TextView calorieNumber = (TextView) food.findViewById(R.id.calorie_number);
                    name.setId(View.generateViewId());
                    calorieNumber.setId(View.generateViewId());

                    name.setText(consumedFood.getName());
                    calorieNumber.setText(consumedFood.getCalories());

                    // getCalories returns text; parseInt turns it into the count and throws
                    // NumberFormatException if the text is not a whole number.
                    calorie_count += Integer.parseInt(consumedFood.getCalories());
                }

                meal_calorie_count.setText(PrintUtils.prettyPrint(calorie_count));

                // With a target of 2350, breakfast rows "300" and "250" give calorie_count 550.
                // totalCalories becomes 550 and remainingCalories 1800, so the bar shows 550 and
                // the label reads 1800. The later meal tasks keep adding onto these.
                totalCalories += calorie_count;
                remainingCalories -= calorie_count;

                caloriesLeft.setProgress(totalCalories);
                caloriesLeftLabel.setText(String.valueOf(remainingCalories));
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next:
                ((MainActivity) mainActivity).nextDay();
                break;
            case R.id.previous:
                ((MainActivity) mainActivity).previousDay();
                break;
            // Any other clicked view is a food row whose id was set to a food's uniqueID, and
            // every food in the day with that id is opened. Entries named "Quick Add" return to
            // QuickAddActivity without a meal type; the others go to AddFoodActivity with their
            // own meal type.
            default:
                for (ConsumedFood consumedFood : currentDay.getAllFoods()) {
                    if (consumedFood.getUniqueID() == view.getId()) {
                        if (consumedFood.getName().equals("Quick Add")) {
                            Intent intent = new Intent(mainActivity, QuickAddActivity.class);
                            intent.putExtra("consumedFood", consumedFood);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(mainActivity, AddFoodActivity.class);
                            intent.putExtra("consumedFood", consumedFood);
                            intent.putExtra("mealType", consumedFood.getMealType());
                            startActivity(intent);
                        }
                    }
                }
                break;
        }
    }
}
