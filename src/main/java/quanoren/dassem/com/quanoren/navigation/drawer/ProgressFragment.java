/*
 * Shows one nutrient's daily intake over a chosen span of days as bars, with a flat line at the
 * recommended intake, plus text views for the goal and the daily average. Two dropdowns drive it:
 * any text change in either runs afterTextChanged, which resets the date list and a zero-filled
 * intake list, picks the recommended value, fills intakes from stored Day records and posts a
 * chart rebuild. The dates and dailyIntakes lists are shared by every step and are read by the
 * same index, so they must stay the same length. Chart styling is applied once; only the data is
 * rebuilt on each change.
 */
package quanoren.dassem.com.quanoren.navigation.drawer;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import quanoren.dassem.com.quanoren.Database.RealmDayOperations;
import quanoren.dassem.com.quanoren.Database.RealmUserOperations;
import quanoren.dassem.com.quanoren.MainActivity;
import quanoren.dassem.com.quanoren.Model.Day;
import quanoren.dassem.com.quanoren.Model.RecommendedValues;
import quanoren.dassem.com.quanoren.R;
import quanoren.dassem.com.quanoren.utils.BetterSpinnerFix;
import quanoren.dassem.com.quanoren.utils.CalendarUtils;
import quanoren.dassem.com.quanoren.utils.CustomDate;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProgressFragment extends Fragment implements TextWatcher {
    private CombinedChart chart;
    private BetterSpinnerFix nutrient, dataRange;
    /**
     * Y value of the recommended line and the number in the goal view; for calories it comes from
     * the host activity, for other nutrients from the stored RecommendedValues.
     */
    private int recommendedIntake;
    private String[] nutrients;
    /**
     * Unit label for the goal and average views; its initial "cal" is only held until the first
     * dropdown change sets grams, kcal or milligrams.
     */
    private String measurement = "cal";
    private String[] dataRanges;
    private ArrayAdapter<String> nutrientArrayAdapter, dataRangeArrayAdapter;
    /**
     * One intake per entry of dates, in the same order; days with no record stay 0.
     */
    private List<Integer> dailyIntakes;
    private final String CALORIES = "calories";
    private final String FAT = "fat";
    private final String PROTEIN = "protein";
    private final String CARBS = "carbs";
    private final String SAT_FAT = "saturated fat";
    private final String FIBER = "fiber";
    private final String SODIUM = "sodium";
    private final String SUGAR = "sugar";
    /**
     * Built when the fragment is constructed, so the first view covers the last week.
     */
    private ArrayList<CustomDate> dates = CalendarUtils.getLastWeek();
    /**
     * Set in onAttach, which runs before onCreateView; used there for the adapters and cast to
     * MainActivity for the calorie goal.
     */
    private Context context;
    private RealmDayOperations realmDayOperations = new RealmDayOperations(Realm.getDefaultInstance());
    private TextView goal, measurementGoal, dailyAvg, measurementDailyAvg;


    /**
     * Fills dailyIntakes by position to match dates, so both lists must be the same length.
     * Days with no stored record keep their 0. A 0 is also left out of the daily average.
     */
    private void loadDailyIntakes(String item) {
        for (int j = 0; j < dates.size(); j++) {
            CustomDate date = dates.get(j);
            Day day = realmDayOperations.getDayByDate(date.getDate());
            if (day != null) {
                dailyIntakes.set(j, day.getNutrient(item));
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.progress_fragment, container, false);

        // Seven zeros to pair with the week of dates, and the list must exist before
        // loadDailyIntakes writes into it by position.
        dailyIntakes = new ArrayList<>(Collections.nCopies(7, 0));

        loadDailyIntakes(CALORIES);

        dataRange = (BetterSpinnerFix) rootView.findViewById(R.id.chart_data_range);
        dataRanges = getResources().getStringArray(R.array.data_ranges);
        dataRange.setText(dataRanges[0]);
        dataRangeArrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, dataRanges);
        dataRange.setAdapter(dataRangeArrayAdapter);
        // The listener is added only after setText above, so the initial text does not trigger
        // afterTextChanged; from here on both dropdowns share the same handler.
        dataRange.addTextChangedListener(this);

        nutrient = (BetterSpinnerFix) rootView.findViewById(R.id.nutrient);
        nutrients = getResources().getStringArray(R.array.nutrients);
        nutrient.setText(nutrients[0]);
        nutrientArrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, nutrients);
        nutrient.setAdapter(nutrientArrayAdapter);
        nutrient.addTextChangedListener(this);

        dailyAvg = (TextView) rootView.findViewById(R.id.daily_avg);
        goal = (TextView) rootView.findViewById(R.id.goal);
        measurementDailyAvg = (TextView) rootView.findViewById(R.id.daily_avg_measurement);
        measurementGoal = (TextView) rootView.findViewById(R.id.measurement_goal);

        // Assumes the fragment is hosted by MainActivity; this is the calorie goal shown on first
        // load.
        recommendedIntake = ((MainActivity) context).getCalories();

        chart = (CombinedChart) rootView.findViewById(R.id.chart);
        chart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE
        });


        initializeChart();

        return rootView;
    }


    /**
     * Builds one entry per date, all at recommendedIntake, so the line spans the same x indexes as
     * the bars and stays flat.
     */
    private LineData generateLineDataSet() {

        LineData lineData = new LineData();

        ArrayList<Entry> entries = new ArrayList<>();

        for (int index = 0; index < dates.size(); index++) {
            entries.add(new Entry(index, recommendedIntake));
        }

        LineDataSet lineDataSet = new LineDataSet(entries, "Recommended");
        lineDataSet.setDrawValues(false);
        int lineColor = Color.parseColor("#4DD0E1");
        lineDataSet.setColor(lineColor);
        lineDataSet.setLineWidth(2.5f);
        lineDataSet.setCircleColor(lineColor);
        lineDataSet.setCircleRadius(5f);
        lineDataSet.setFillColor(lineColor);
        lineDataSet.setMode(LineDataSet.Mode.LINEAR);
        lineDataSet.setValueTextSize(10f);
        lineDataSet.setValueTextColor(lineColor);
        // Tied to the right axis because the left axis is disabled in initializeChart, so both
        // data sets share one scale.
        lineDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);

        lineData.addDataSet(lineDataSet);

        return lineData;
    }

    /**
     * Also writes the average into dailyAvg as a side effect. Example: intakes 2001, 0, 1800 give
     * sum 3801 over 2 nonzero days, 1900.5, rounded to 1901.
     */
    private BarData generateBarDataAndCalculateDailyAvg() {
        ArrayList<BarEntry> entries = new ArrayList<>();
        int count = 0;
        int daily_avg = 0;

        for (int index = 0; index < dates.size(); index += 1) {
            entries.add(new BarEntry(index, dailyIntakes.get(index)));
            // Every day still gets a bar, even at 0, but only nonzero days count toward the
            // average.
            if (dailyIntakes.get(index) != 0) {
                daily_avg += dailyIntakes.get(index);
                count++;
            }
        }

        // With no nonzero day the count stays 0, so the zero string is shown instead of dividing
        // by zero.
        if (count != 0) {
            dailyAvg.setText(String.valueOf(Math.round((float) daily_avg / count)));
        } else {
            dailyAvg.setText(R.string.zero);
        }

        BarDataSet barDataSet = new BarDataSet(entries, "Consumed");
        barDataSet.setValueTextSize(10f);
        barDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        barDataSet.setColor(Color.parseColor("#81C784"));


        BarData dataSet = new BarData();
        dataSet.addDataSet(barDataSet);

        return dataSet;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Posted to the chart so it runs on the UI thread once the view is set up; it ends by calling
     * reloadChart, which posts again, so data is drawn only after this styling is in place.
     */
    private void initializeChart() {

        chart.post(new Runnable() {
            @Override
            public void run() {

                chart.animateY(1000);

                chart.getDescription().setEnabled(false);
                chart.setBackgroundColor(Color.WHITE);
                chart.setDrawGridBackground(false);
                chart.setDrawBarShadow(false);
                chart.setHighlightFullBarEnabled(false);
                chart.setDrawOrder(new CombinedChart.DrawOrder[]{
                        CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE
                });

                Legend legend = chart.getLegend();
                legend.setWordWrapEnabled(true);
                legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
                legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
                legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
                legend.setDrawInside(false);

                YAxis rightAxis = chart.getAxisRight();
                rightAxis.setDrawGridLines(false);
                rightAxis.setDrawGridLines(true);
                // Both axes start at 0 so bars and the recommended line grow from the baseline.
                rightAxis.setAxisMinimum(0f);

                YAxis leftAxis = chart.getAxisLeft();
                leftAxis.setDrawGridLines(false);
                leftAxis.setEnabled(false);
                leftAxis.setAxisMinimum(0f);


                XAxis xAxis = chart.getXAxis();
                xAxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);
                xAxis.setDrawAxisLine(false);
                xAxis.setDrawGridLines(false);
                xAxis.setGranularity(1f);
                xAxis.setValueFormatter(new IAxisValueFormatter() {

                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        // A value of -1 gets an empty label; any other value is truncated to an
                        // int and used as an index into dates, so it must stay within 0 to
                        // dates.size() - 1.
                        int val = (int) value;
                        return  val == -1 ? "" : dates.get(val).getLabel();
                    }

                });

                reloadChart();

            }
        });

    }

    /**
     * Rebuilds chart data from the current recommendedIntake, dates and dailyIntakes; callers must
     * set all three before calling, since the posted work reads them when it runs, not when it is
     * posted.
     */
    private void reloadChart() {
        chart.post(new Runnable() {
            @Override
            public void run() {

                chart.animateY(1000);

                // The goal text is updated here, not in afterTextChanged, so it changes together
                // with the chart.
                goal.setText(String.valueOf(recommendedIntake));

                CombinedData data = new CombinedData();
                LineData lineData = generateLineDataSet();
                data.setData(lineData);

                BarData barData = generateBarDataAndCalculateDailyAvg();
                data.setData(barData);

                data.setDrawValues(false);

                // Starting half a bar width left of 0 keeps the first bar from being clipped at
                // the edge.
                chart.getXAxis().setAxisMinimum(-barData.getBarWidth() / 2f);
                // With 7 dates the last index is 6, so the axis ends at 6.5, giving the last bar
                // the same margin as the first.
                chart.getXAxis().setAxisMaximum(data.getXMax() + 0.5f);
                chart.setData(data);
                chart.notifyDataSetChanged();

                chart.invalidate();
            }

        });
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    /**
     * Runs on a change in either dropdown and reads both current texts, so one path rebuilds for
     * any combination of range and nutrient.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        String nutrientItem = nutrient.getText().toString();
        String dataRangeItem = dataRange.getText().toString();
        // Grams is the default unit; the calorie and sodium branches override it below.
        measurement = getString(R.string.grams);

        // Each range swaps in new dates and a matching zero list before any loading, so values
        // from the previous range never carry over. Text matching no range keeps the current dates
        // and intakes.
        if (dataRangeItem.equalsIgnoreCase("week")) {
            dates = CalendarUtils.getLastWeek();
            dailyIntakes = new ArrayList<>(Collections.nCopies(7, 0));

        } else if (dataRangeItem.equalsIgnoreCase("month")) {
            dates = CalendarUtils.getLastMonth();
            dailyIntakes = new ArrayList<>(Collections.nCopies(30, 0));

        } else if (dataRangeItem.equalsIgnoreCase("year")) {
            dates = CalendarUtils.getLastYear();
            dailyIntakes = new ArrayList<>(Collections.nCopies(365, 0));

        }

        // The recommended values are read from the stored user data on every change, not cached.
        RealmUserOperations realmUserOperations = new RealmUserOperations(Realm.getDefaultInstance());
        RecommendedValues recommendedValues = realmUserOperations.getRecommendedValues();


        // Calories take their goal from the host activity rather than from RecommendedValues.
        if (nutrientItem.equalsIgnoreCase(CALORIES)) {
            recommendedIntake = ((MainActivity) context).getCalories();

            loadDailyIntakes(CALORIES);

            measurement = getString(R.string.kcal);
            reloadChart();
        } else if (nutrientItem.equalsIgnoreCase(FAT)) {
            recommendedIntake = recommendedValues.getFat();

            loadDailyIntakes(FAT);

            reloadChart();
        } else if (nutrientItem.equalsIgnoreCase(CARBS)) {
            recommendedIntake = recommendedValues.getCarbs();

            loadDailyIntakes(CARBS);

            reloadChart();
        } else if (nutrientItem.equalsIgnoreCase(PROTEIN)) {
            recommendedIntake = recommendedValues.getProtein();

            loadDailyIntakes(PROTEIN);

            reloadChart();
        } else if (nutrientItem.equalsIgnoreCase(SAT_FAT)) {
            recommendedIntake = recommendedValues.getSaturated_fat();

            loadDailyIntakes(SAT_FAT);

            reloadChart();
        } else if (nutrientItem.equalsIgnoreCase(FIBER)) {
            recommendedIntake = recommendedValues.getFiber();

            loadDailyIntakes(FIBER);

            reloadChart();
        } else if (nutrientItem.equalsIgnoreCase(SODIUM)) {
            recommendedIntake = recommendedValues.getSodium();

            // Sodium is the one nutrient shown in milligrams.
            measurement = getString(R.string.mgrams);

            loadDailyIntakes(SODIUM);

            reloadChart();
        } else if (nutrientItem.equalsIgnoreCase(SUGAR)) {
            recommendedIntake = recommendedValues.getSugar();

            loadDailyIntakes(SUGAR);

            reloadChart();
        }
        // Unit labels are set even if no nutrient matched, in which case they show grams while the
        // chart keeps its old data.
        measurementGoal.setText(measurement);
        measurementDailyAvg.setText(measurement);

    }
}
