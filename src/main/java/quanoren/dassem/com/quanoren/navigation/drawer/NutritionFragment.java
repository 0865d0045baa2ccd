/*
 * Shows one day's nutrient intake: a pie chart that splits fat, carbohydrate and protein, the
 * day's amounts of seven nutrients, and the user's recommended goal for each. The date arrives
 * through setArguments, the Day is read from Realm through RealmDayOperations, and the goals are
 * read through RealmUserOperations when the view is created. loadData fills the chart and amounts
 * only when a Day exists for the date, but it always writes the goals. The arrow buttons ask the
 * hosting MainActivity to switch the nutrition view to another day.
 */
package quanoren.dassem.com.quanoren.navigation.drawer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import quanoren.dassem.com.quanoren.Database.RealmDayOperations;
import quanoren.dassem.com.quanoren.Database.RealmUserOperations;
import quanoren.dassem.com.quanoren.MainActivity;
import quanoren.dassem.com.quanoren.Model.Day;
import quanoren.dassem.com.quanoren.Model.RecommendedValues;
import quanoren.dassem.com.quanoren.R;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class NutritionFragment extends Fragment implements View.OnClickListener {
    private PieChart pieChart;
    private ImageView next, previous;
    private TextView fat, protein, carbs, sodium, sugar, fiber, satFat, date,
            satFatGoal, sugarGoal, fiberGoal, carbsGoal, proteinGoal, fatGoal, sodiumGoal;
    private ArrayList<Day> days;
    private Context mainActivity;
    private String currentDate;
    private Day currentDay;
    private int targetCalories = 2350;
    /**
     * Goal values stay 0 unless stored recommended values exist, in which case setGoals shows 0
     * for every nutrient.
     */
    private int rdaFat, rdaProtein, rdaCarbs, rdaSugar, rdaFiber, rdaSatFat, rdaSodium;
    /**
     * Both helpers get a default Realm instance when the fragment object is constructed, so Realm
     * must already be configured by then. Realm instances are confined to the thread that obtained
     * them, which here is the thread constructing the fragment.
     */
    private RealmDayOperations realmDayOperations = new RealmDayOperations(Realm.getDefaultInstance());
    private RealmUserOperations realmUserOperations = new RealmUserOperations(Realm.getDefaultInstance());

    @Override
    public void setArguments(Bundle args) {
        // The date is captured as soon as arguments are set, so initializeViews and loadData can
        // read currentDate.
        currentDate = args.getString("date");
        super.setArguments(args);
    }

    public NutritionFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.nutrition_fragment, container, false);
        // The host must be MainActivity; mainActivity is assigned in onAttach, which runs before
        // onCreateView.
        targetCalories = ((MainActivity) mainActivity).getCalories();

        //next and previous buttons to switch between days
        next = (ImageView) rootView.findViewById(R.id.next);
        previous = (ImageView) rootView.findViewById(R.id.previous);
        next.setOnClickListener(this);
        previous.setOnClickListener(this);

        // Every label must be looked up before loadData and setGoals write to them.
        initializeViews(rootView);

        // Goals are read once when the view is created rather than per day, because they do not
        // depend on the date.
        RecommendedValues recommendedValues = realmUserOperations.getRecommendedValues();
        if(recommendedValues != null) {
            rdaFat = recommendedValues.getFat();
            rdaCarbs = recommendedValues.getCarbs();
            rdaProtein = recommendedValues.getProtein();
            rdaFiber = recommendedValues.getFiber();
            rdaSugar = recommendedValues.getSugar();
            rdaSatFat = recommendedValues.getSaturated_fat();
            rdaSodium = recommendedValues.getSodium();
        }

        loadData();

        return rootView;
    }

    private void initializeViews(View rootView) {
        date = (TextView) rootView.findViewById(R.id.date);
        date.setText(currentDate);
        pieChart = (PieChart) rootView.findViewById(R.id.pieChart);
        fat = (TextView) rootView.findViewById(R.id.fat);
        protein = (TextView) rootView.findViewById(R.id.protein);
        carbs = (TextView) rootView.findViewById(R.id.carbs);
        fiber = (TextView) rootView.findViewById(R.id.fiber);
        sugar = (TextView) rootView.findViewById(R.id.sugar);
        satFat = (TextView) rootView.findViewById(R.id.satFat);
        sodium = (TextView) rootView.findViewById(R.id.sodium);

        fatGoal = (TextView) rootView.findViewById(R.id.fatGoal);
        carbsGoal = (TextView) rootView.findViewById(R.id.carbsGoal);
        proteinGoal = (TextView) rootView.findViewById(R.id.proteinGoal);
        fiberGoal = (TextView) rootView.findViewById(R.id.fiberGoal);
        sugarGoal = (TextView) rootView.findViewById(R.id.sugarGoal);
        satFatGoal = (TextView) rootView.findViewById(R.id.satFatGoal);
        sodiumGoal = (TextView) rootView.findViewById(R.id.sodiumGoal);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        mainActivity = activity;
    }

    public void loadData() {
        // The Day is queried on each call, so calling loadData again reflects what is stored at
        // that moment.
        currentDay = realmDayOperations.getDayByDate(currentDate);
        // With no Day for the date, the chart and nutrient amounts keep whatever they showed
        // before, and only the goals are written.
        if(currentDay != null) {
            showPieChart(currentDay);
            setNutrientValues(currentDay);
        }
        setGoals();
    }

    private void setNutrientValues(Day currentDay) {
        // Each label reads its nutrient from the Day by name; the saturated-fat key is written
        // with a space.
        fat.setText(String.valueOf(currentDay.getNutrient("fat")));
        carbs.setText(String.valueOf(currentDay.getNutrient("carbs")));
        protein.setText(String.valueOf(currentDay.getNutrient("protein")));
        fiber.setText(String.valueOf(currentDay.getNutrient("fiber")));
        sugar.setText(String.valueOf(currentDay.getNutrient("sugar")));
        satFat.setText(String.valueOf(currentDay.getNutrient("saturated fat")));
        sodium.setText(String.valueOf(currentDay.getNutrient("sodium")));
    }

    private void setGoals() {
        fatGoal.setText(String.valueOf(rdaFat));
        carbsGoal.setText(String.valueOf(rdaCarbs));
        proteinGoal.setText(String.valueOf(rdaProtein));
        fiberGoal.setText(String.valueOf(rdaFiber));
        sugarGoal.setText(String.valueOf(rdaSugar));
        satFatGoal.setText(String.valueOf(rdaSatFat));
        sodiumGoal.setText(String.valueOf(rdaSodium));
    }

    private void showPieChart(final Day currentDay) {
        // Chart building is posted to the chart view's message queue, so it runs after the current
        // call returns.
        pieChart.post(new Runnable() {
            @Override
            public void run() {
                List<PieEntry> entries = new ArrayList<>();

                // Only the three macronutrients form slices. With percent values on, fat 50, carbs
                // 100 and protein 50 appear as 25%, 50% and 25%.
                entries.add(new PieEntry(currentDay.getNutrient("fat"), "Fats"));
                entries.add(new PieEntry(currentDay.getNutrient("carbs"), "Carbohydrates"));
                entries.add(new PieEntry(currentDay.getNutrient("protein"), "Protein"));

                PieDataSet set = new PieDataSet(entries, "");
                set.setColors(ColorTemplate.MATERIAL_COLORS);

                PieData data = new PieData(set);
                // PercentFormatter adds a percent sign to the value the chart passes in, which is
                // each slice's share of the total because setUsePercentValues(true) is set below.
                data.setValueFormatter(new PercentFormatter());
                data.setValueTextSize(14f);
                data.setValueTextColor(Color.WHITE);

                Legend legend = pieChart.getLegend();
                legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
                legend.setTextSize(14f);

                // An empty description hides the chart's default description text.
                pieChart.getDescription().setText("");
                pieChart.setEntryLabelTypeface(Typeface.DEFAULT_BOLD);
                pieChart.setEntryLabelTextSize(15f);

                pieChart.setData(data);
                pieChart.setCenterTextSize(12f);
                pieChart.setUsePercentValues(true);
                // Slice labels are turned off, so the names appear only in the horizontally
                // centred legend.
                pieChart.setDrawEntryLabels(false);
                // invalidate makes the chart redraw with the new data.
                pieChart.invalidate();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the two arrow buttons use this listener, and the day change itself is done by
        // MainActivity.
        switch (view.getId()) {
            case R.id.next:
                ((MainActivity) mainActivity).nextDayNutrition();
                break;
            case R.id.previous:
                ((MainActivity) mainActivity).previousDayNutrition();
                break;
        }
    }
}
