/*
 * Charts one weight value per day over a chosen span of recent days and lets the user enter a new
 * weight through a dialog. Two parallel lists drive the chart: timeFrame holds the dates, oldest
 * first, and weights holds one value per date. Because of this, x position i is both
 * weights.get(i) and the label of timeFrame.get(i). Picking a span in the spinner, or saving a
 * weight, refills weights and then posts a chart rebuild. The host context is cast to
 * MainActivity, which supplies the fallback weight and receives new entries.
 */
package quanoren.dassem.com.quanoren.navigation.drawer;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import quanoren.dassem.com.quanoren.Database.RealmDayOperations;
import quanoren.dassem.com.quanoren.Database.RealmUserOperations;
import quanoren.dassem.com.quanoren.MainActivity;
import quanoren.dassem.com.quanoren.Model.Day;
import quanoren.dassem.com.quanoren.R;
import quanoren.dassem.com.quanoren.utils.CalendarUtils;
import quanoren.dassem.com.quanoren.utils.CustomDate;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.weiwangcn.betterspinner.library.BetterSpinner;

import io.realm.Realm;

import java.util.ArrayList;

/**
 * Listens to its own floating button, which opens the weight dialog, and to the range spinner's
 * text, which switches the span.
 */
public class WeightFragment extends Fragment implements View.OnClickListener, TextWatcher {

    /**
     * Starts as the last 30 days; afterTextChanged replaces it, and the x-axis formatter reads
     * this field at draw time, so labels follow the current span.
     */
    private ArrayList<CustomDate> timeFrame = CalendarUtils.getLastMonth();
    private CombinedChart chart;
    private TextView currentWeight;
    /**
     * Refilled by initializeWeight to the same length as timeFrame; generateLineData reads it by
     * the same positions.
     */
    private ArrayList<Float> weights = new ArrayList<>();
    private Context context;
    /**
     * Weight shown in the header text; read from MainActivity when the view is created and
     * replaced by each parsed dialog entry.
     */
    private int current_weight;
    /**
     * Both helpers open the default Realm when the fragment object is constructed, so they hold
     * the Realm of the thread that creates the fragment.
     */
    private RealmDayOperations realmDayOperations = new RealmDayOperations(Realm.getDefaultInstance());
    private RealmUserOperations realmUserOperations = new RealmUserOperations(Realm.getDefaultInstance());
    private FloatingActionButton floatingActionButton;
    private BetterSpinner mTimeFrame;
    private String[] dataRanges;
    private ArrayAdapter<String> timeFrameAdapter;

    public WeightFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_weight, container, false);
        chart = (CombinedChart) rootView.findViewById(R.id.lineChart);
        currentWeight = (TextView) rootView.findViewById(R.id.current_weight);
        // context is already set because onAttach runs before onCreateView; the host must be a
        // MainActivity or this cast throws ClassCastException.
        current_weight = ((MainActivity) context).getWeight();
        currentWeight.setText(String.valueOf(current_weight));
        floatingActionButton = (FloatingActionButton) rootView.findViewById(R.id.fab);
        floatingActionButton.setOnClickListener(this);
        mTimeFrame = (BetterSpinner) rootView.findViewById(R.id.time_frame);
        // The watcher is registered before setText below, so setting the initial range already
        // fires afterTextChanged, which loads weights and posts a reload before initializeChart
        // runs.
        mTimeFrame.addTextChangedListener(this);
        dataRanges = getResources().getStringArray(R.array.data_ranges);
        mTimeFrame.setText(dataRanges[0]);
        timeFrameAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, dataRanges);
        mTimeFrame.setAdapter(timeFrameAdapter);
        initializeWeight();
        initializeChart();
        return rootView;
    }

    /**
     * Applies the chart styling, installs the x-axis date formatter, then loads data, all inside a
     * Runnable posted to the chart so it runs on the UI thread.
     */
    private void initializeChart() {
        // Make sure UI operations are ran on the UI thread
        chart.post(new Runnable() {
            @Override
            public void run() {
                // Animate the chart onLoad
                chart.animateY(1000);
                // Disable long description
                chart.getDescription().setEnabled(false);
                // Set background color to white
                chart.setBackgroundColor(Color.WHITE);
                // Disable grid background
                chart.setDrawGridBackground(false);
                chart.setDrawBarShadow(false);
                chart.setHighlightFullBarEnabled(false);
                // Draw bars BEHIND line graph
                chart.setDrawOrder(new CombinedChart.DrawOrder[]{
                        CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE
                });
                // Configure Legend
                Legend l = chart.getLegend();
                l.setWordWrapEnabled(true);
                l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
                l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
                l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
                l.setDrawInside(false);
                // Configure Y-right-axis
                YAxis rightAxis = chart.getAxisRight();
                rightAxis.setDrawGridLines(false);
                rightAxis.setDrawGridLines(true);
                // The line is bound to the right axis, so this floor makes the y scale start at
                // zero rather than near the lowest weight.
                rightAxis.setAxisMinimum(0f);
                // Configure Y-left-axis
                YAxis leftAxis = chart.getAxisLeft();
                leftAxis.setDrawGridLines(false);
                leftAxis.setEnabled(false);
                leftAxis.setAxisMinimum(0f);
                // Configure X-axis
                XAxis xAxis = chart.getXAxis();
                xAxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);
                xAxis.setDrawAxisLine(false);
                xAxis.setDrawGridLines(false);
                xAxis.setGranularity(1f); // only intervals of 1 day
                xAxis.setValueFormatter(new IAxisValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        // Entries sit at whole-number x positions 0 to timeFrame.size()-1, so
                        // truncating gives the list index; for example, value 3.0 yields the label
                        // of the fourth date. Negative positions get an empty label.
                        int val = (int) value;
                        return val < 0 ? "" : timeFrame.get(val).getLabel();
                    }
                });
                reloadChart();
            }
        });
    }

    /**
     * Rebuilds chart data from weights and redraws it, posted to the chart's queue. The Runnable
     * reads the list when it runs, not when it is posted, so callers must refill weights first.
     */
    private void reloadChart() {
        // Make sure UI operations are ran on the UI thread
        chart.post(new Runnable() {
            @Override
            public void run() {
                CombinedData data = new CombinedData();
                data.setData(generateLineData());
                data.setDrawValues(false);
                // Set the x-axis maximum to be the same as the data as defined by the generator
                chart.getXAxis().setAxisMaximum(data.getXMax() + 0.5f);
                // With a 7-day span the last entry is at x 6, so the maximum set above is 6.5,
                // leaving half a unit past the final point.
                chart.setData(data);
                chart.notifyDataSetChanged();
                chart.invalidate();
            }
        });
    }

    /**
     * Refills weights with one value per date in timeFrame: the stored Day weight when a Day
     * exists for that date, otherwise the weight MainActivity reports. For example, in a 7-day
     * span where two days have a stored Day, the other five points all take the activity's weight.
     * Also refreshes the header from current_weight.
     */
    private void initializeWeight() {
        currentWeight.setText(String.valueOf(current_weight));
        // Cleared first so that repeated calls, such as after each span change, do not append to
        // the previous values.
        weights.clear();
        int weight = ((MainActivity) context).getWeight();
        for (CustomDate customDate : timeFrame) {
            boolean added = false;
            // A null result means nothing is stored under this date string.
            Day day = realmDayOperations.getDayByDate(customDate.getDate());
            if (day != null) {
                weights.add((float) day.getWeight());
                added = true;
            }
            if (!added)
                weights.add((float) weight);
        }
    }

    /**
     * Turns weights into one line data set with x as the list index and y as the weight. weights
     * must hold at least timeFrame.size() values, or get throws IndexOutOfBoundsException.
     */
    private LineData generateLineData() {
        LineData lineData = new LineData();
        ArrayList<Entry> entries = new ArrayList<>();
        for (int index = 0; index < timeFrame.size(); index++) {
            entries.add(new Entry(index, weights.get(index)));
        }
        LineDataSet lineDataSet = new LineDataSet(entries, "Weight");
        lineDataSet.setDrawValues(false);
        int lineColor = Color.parseColor("#E57373");
        lineDataSet.setColor(lineColor);
        lineDataSet.setLineWidth(2.5f);
        lineDataSet.setCircleColor(lineColor);
        lineDataSet.setCircleRadius(3f);
        lineDataSet.setFillColor(lineColor);
        lineDataSet.setMode(LineDataSet.Mode.LINEAR);
        lineDataSet.setValueTextSize(10f);
        lineDataSet.setValueTextColor(lineColor);
        // Binds the line to the right axis, the only y axis left enabled.
        lineDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        lineData.addDataSet(lineDataSet);
        return lineData;
    }

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    /**
     * Shows a numeric input dialog. An empty entry shows a toast and saves nothing; any other
     * entry goes to saveWeight.
     */
    private void displayAddWeightDialog() {
        new MaterialDialog.Builder(context)
                .content(R.string.add_weight)
                .title(R.string.weight)
                .inputType(InputType.TYPE_CLASS_NUMBER)
                .input(R.string.current_weight, R.string.default_weight, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        if (!input.toString().isEmpty()) {
                            String weight = input.toString();
                            saveWeight(weight);
                        } else {
                            Toast.makeText(context, "Invalid input", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .show();
    }

    /**
     * Parses the entry as a whole number. If parsing fails, for example on a value too large for
     * an int, it returns and changes nothing. Otherwise it passes the value to MainActivity,
     * updates the field, then refills weights and reloads the chart in that order.
     */
    private void saveWeight(String weight) {
        int current_weight;
        try {
            current_weight = Integer.parseInt(weight);
        } catch (NumberFormatException e) {
            return;
        }
        ((MainActivity) context).updateCurrentDay(current_weight);
        // Set before initializeWeight because that method writes this field into the header text.
        this.current_weight = current_weight;
        initializeWeight();
        reloadChart();
    }

    @Override
    public void onClick(View view) {
        displayAddWeightDialog();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Maps the spinner text to a span, ignoring case: "week" gives 7 days, "month" 30 and "year"
     * 365. Any other text keeps the current timeFrame, but weights are still refilled and the
     * chart reloaded.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String time_frame = s.toString();
        if (time_frame.equalsIgnoreCase("week")) {
            timeFrame = CalendarUtils.getLastWeek();
        } else if (time_frame.equalsIgnoreCase("month")) {
            timeFrame = CalendarUtils.getLastMonth();
        } else if (time_frame.equalsIgnoreCase("year"))
            timeFrame = CalendarUtils.getLastYear();
        initializeWeight();
        reloadChart();
    }
}
