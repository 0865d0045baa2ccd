/*
 * Lets the user split a daily calorie goal into fat, carb and protein percentages with three
 * seekbars and see the matching grams and a pie chart. The percentages load from the "user_info"
 * preferences and the calorie goal from the Realm user record. Every seekbar change recomputes the
 * totals and grams and redraws the chart. Only a split summing to exactly 100 is written back to
 * the preferences, and its gram amounts are written to Realm.
 */
package quanoren.dassem.com.quanoren;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import quanoren.dassem.com.quanoren.Database.RealmUserOperations;

import com.crystal.crystalrangeseekbar.interfaces.OnSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalSeekbar;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class MacroNutrientActivity extends AppCompatActivity {

    private PieChart pieChart;
    private TextView totalPercent, fatNumber, carbsNumber, proteinNumber;
    private CrystalSeekbar crystalSeekbarFat, crystalSeekbarCarbs, crystalSeekbarProtein;
    /**
     * Calories per gram used to turn a percentage of the goal into grams.
     */
    private final int FAT_CALORIES = 9, CARBS_CALORIES = 4, PROTEIN_CALORIES = 4;
    /**
     * Initial values only; loadMacroRDA overwrites them in onCreate, with its own fallbacks of
     * 20/55/25.
     */
    private double fatPercent = 30, carbsPercent = 40, proteinPercent = 30;
    /**
     * calories is the daily goal that every gram figure is derived from. It stays 0, giving 0 g
     * for everything, until loadMacroRDA reads the user record.
     */
    private int fat, carbs, protein, calories = 0;
    private RealmUserOperations realmUserOperations;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_macro_nutrient);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Macro Goals");
        setSupportActionBar(toolbar);
        realmUserOperations = new RealmUserOperations(Realm.getDefaultInstance());
        // This must run before setListeners and updateValues, since both read the loaded
        // percentages and the calorie goal.
        loadMacroRDA();
        pieChart = findViewById(R.id.pieChart);
        totalPercent = findViewById(R.id.totalPercent);
        crystalSeekbarFat = findViewById(R.id.seekBarFat);
        crystalSeekbarCarbs = findViewById(R.id.seekBarCarbs);
        crystalSeekbarProtein = findViewById(R.id.seekBarProtein);
        fatNumber = findViewById(R.id.fatNumber);
        carbsNumber = findViewById(R.id.carbNumber);
        proteinNumber = findViewById(R.id.proteinNumber);
        setListeners();
        updateValues();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    private void loadMacroRDA(){
        SharedPreferences shared = getSharedPreferences("user_info", MODE_PRIVATE);
        fatPercent = shared.getInt("percent_fat", 20);
        carbsPercent = shared.getInt("percent_carbs", 55);
        proteinPercent = shared.getInt("percent_protein", 25);
        calories = realmUserOperations.getUserData().getCalories();
    }

    private void setListeners(){
        // Places each seekbar at the loaded percentage before the listeners are attached.
        crystalSeekbarFat.setMinStartValue((float) fatPercent).apply();
        crystalSeekbarCarbs.setMinStartValue((float) carbsPercent).apply();
        crystalSeekbarProtein.setMinStartValue((float) proteinPercent).apply();
        crystalSeekbarFat.setOnSeekbarChangeListener(new OnSeekbarChangeListener() {
            @Override
            public void valueChanged(Number value) {
                // The seekbar value is truncated to a whole percent, so the totals stay whole
                // numbers and the exact == 100 test in updateValues can match.
                fatPercent = value.intValue();
                updateValues();
            }
        });

        crystalSeekbarCarbs.setOnSeekbarChangeListener(new OnSeekbarChangeListener() {
            @Override
            public void valueChanged(Number value) {
                carbsPercent = value.intValue();
                updateValues();
            }
        });

        crystalSeekbarProtein.setOnSeekbarChangeListener(new OnSeekbarChangeListener() {
            @Override
            public void valueChanged(Number value) {
                proteinPercent = value.intValue();
                updateValues();
            }
        });

    }

    /**
     * Recomputes the total and gram amounts from the current percentages, colours the total, and
     * redraws the chart. It runs once at startup and again after any seekbar change.
     */
    private void updateValues(){
        double total = fatPercent + carbsPercent + proteinPercent;
        totalPercent.setText(String.format(getResources().getString(R.string.percent), Math.round(total)));
        // Grams are calories times share divided by calories per gram, rounded. For example, a
        // 2000 kcal goal at 20% fat gives 2000*0.2/9 = 44.4, or 44 g. At 55% carbs it gives 275 g,
        // and at 25% protein 125 g.
        fat = (int) Math.round(calories * (fatPercent / 100) / FAT_CALORIES);
        carbs = (int) Math.round(calories * (carbsPercent / 100) / CARBS_CALORIES);
        protein = (int) Math.round(calories * (proteinPercent / 100) / PROTEIN_CALORIES);
        // Only a split of exactly 100% is saved, so intermediate states while dragging are never
        // persisted. A valid split is also saved again at startup.
        if(total == 100) {
            totalPercent.setTextColor(Color.parseColor("#4CAF50"));
            saveNutrientPercents();
        } else {
            totalPercent.setTextColor(Color.RED);
        }
        fatNumber.setText(String.valueOf(fat));
        carbsNumber.setText(String.valueOf(carbs));
        proteinNumber.setText(String.valueOf(protein));
        updatePieChart();
    }

    /**
     * Percentages go to SharedPreferences, applied asynchronously, while the gram amounts computed
     * in updateValues go to the Realm user record.
     */
    private void saveNutrientPercents(){
        SharedPreferences.Editor editor = getSharedPreferences("user_info", MODE_PRIVATE).edit();
        editor.putInt("percent_fat", (int) fatPercent);
        editor.putInt("percent_carbs", (int) carbsPercent);
        editor.putInt("percent_protein", (int) proteinPercent);
        realmUserOperations.saveNutrientAmounts(fat, carbs, protein);
        editor.apply();
    }

    /**
     * Builds a new data set on every update rather than mutating the old one.
     */
    private void updatePieChart(){
        List<PieEntry> entries = new ArrayList<>();
        entries.add(new PieEntry((float) fatPercent, "Fats"));
        entries.add(new PieEntry((float) carbsPercent, "Carbs"));
        entries.add(new PieEntry((float) proteinPercent, "Protein"));
        PieDataSet set = new PieDataSet(entries, "");
        set.setValueLineColor(Color.GRAY);
        set.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        set.setColor(Color.GRAY);
        set.setColors(Color.parseColor("#9CCC65"), Color.parseColor("#FFCA28"), Color.parseColor("#EF5350"));
        PieData pieData = new PieData(set);
        pieData.setValueFormatter(new PercentFormatter());
        pieData.setValueTextSize(14f);
        pieData.setValueTextColor(Color.GRAY);
        pieChart.setDrawEntryLabels(false);
        pieChart.setData(pieData);
        pieChart.getLegend().setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        pieChart.getLegend().setTextSize(13);
        pieChart.getDescription().setText("");
        pieChart.setCenterTextSize(12);
        // Slices are shown as shares of their sum. A 30/40/40 split therefore displays about 27%,
        // 36% and 36% even though the total label reads 110%.
        pieChart.setUsePercentValues(true);
        pieChart.setDrawEntryLabels(false);
        pieChart.invalidate();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
