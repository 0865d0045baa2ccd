/*
 * Shows the nutrition of one food, lets the user choose a serving size and amount, and saves or
 * deletes a meal entry. onCreate reads the intent extras. A food with an id is looked up through
 * AsyncGetFoodByID, and setServings loads the resulting Serving list into the spinner. A food
 * without an id is a custom food, scaled from the stored copy with the same name. The spinner and
 * amount listeners write scaled values into the text views. The done action and the delete button
 * read those views back, or send the stored entry, as a "load_meal" local broadcast before
 * returning to MainActivity.
 */
package quanoren.dassem.com.quanoren;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import quanoren.dassem.com.quanoren.Model.ConsumedFood;
import quanoren.dassem.com.quanoren.utils.AsyncGetFoodByID;
import quanoren.dassem.com.quanoren.utils.ConnectivityUtils;
import quanoren.dassem.com.quanoren.utils.GsonUtils;
import quanoren.dassem.com.quanoren.utils.ListViewItem;
import quanoren.dassem.com.quanoren.utils.Serving;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Style;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.weiwangcn.betterspinner.library.BetterSpinner;

import java.util.ArrayList;
import java.util.List;

public class AddFoodActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The chosen product. If the intent carries none, onCreate builds one from consumedFood's name
     * and id, so later code can always read its id and name.
     */
    private ListViewItem pickedProduct;

    /**
     * Per-serving nutrition for a looked-up food. It stays empty until setServings replaces it,
     * and updateNutrInfo(String) searches it by description.
     */
    private ArrayList<Serving> servings;
    /**
     * Spinner labels, kept in the same order as servings. setServings appends to this list.
     */
    private ArrayList<String> servingDescriptions;
    private BetterSpinner servingSizeSpinner;

    /**
     * Views of the detailed nutrition panel, filled with two decimals (calories as a whole number)
     * by both updateNutrInfo overloads.
     */
    private TextView satFat;
    private TextView sodium;
    private TextView sugar;
    private TextView protein;
    private TextView fiber;
    private TextView totalCarbs;
    private TextView totalFat;
    private TextView totalCalories;

    /**
     * Summary numbers above the chart. collectNutValues reads calories, carbs, fat and protein
     * from these, not from the panel.
     */
    private TextView calorieNumber;
    private TextView carbNumber;
    private TextView proteinNumber;
    private TextView fatNumber;
    private EditText servingAmount;
    private PieChart pieChart;
    private String mealType;
    private ConsumedFood consumedFood;
    private Button deleteEntry;

    /**
     * Allowed range for the amount field. The text watcher rejects values outside it and resets
     * the field to 1.
     */
    private final double MIN = 0;
    private final double MAX = 99;
    /**
     * Set once onCreate takes the no-id path. It makes the amount watcher rescale consumedFood
     * instead of looking up a serving by spinner text.
     */
    private boolean customFood = false;
    /**
     * When true, collectNutrientValues builds a fresh ConsumedFood from consumedFood's name
     * instead of editing consumedFood in place.
     */
    private boolean newFood = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_food);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        // consumedFood is present when an existing entry or a custom food is opened; pickedProduct
        // is present when a product came from search.
        consumedFood = getIntent().getParcelableExtra("consumedFood");
        pickedProduct = getIntent().getParcelableExtra("pickedProduct");
        newFood = getIntent().getBooleanExtra("newFood", false);

        // The two empty strings fill the ListViewItem fields this screen never reads; only the
        // name and id are used below.
        if (pickedProduct == null)
            pickedProduct = new ListViewItem(consumedFood.getName(), "", "", consumedFood.getId());

        mealType = getIntent().getStringExtra("mealType");
        servingAmount = (EditText)findViewById(R.id.serving_amount);
        servingSizeSpinner = (BetterSpinner)findViewById(R.id.serving_size);

        // Must follow the two findViewById calls above, because it attaches listeners to
        // servingAmount and servingSizeSpinner.
        setListeners();

        String id = pickedProduct.getId();
        String name = pickedProduct.getName();

        // Only foods looked up by id need the network. If the check fails, the dialog's dismiss
        // listener closes this screen.
        if (id != null)
            checkForInternetConnection();

        deleteEntry = (Button)findViewById(R.id.delete);
        deleteEntry.setOnClickListener(this);

        // Upper-cases only the first character; for example, "apple pie" becomes "Apple pie".
        toolbar.setTitle(name.substring(0, 1).toUpperCase() + name.substring(1, name.length()));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        calorieNumber = (TextView)findViewById(R.id.calorieNumber);
        fatNumber = (TextView)findViewById(R.id.fatNumber);
        carbNumber = (TextView)findViewById(R.id.carbNumber);
        proteinNumber = (TextView)findViewById(R.id.proteinNumber);

        pieChart = (PieChart) findViewById(R.id.pieChart);

        // The panel views must exist before any updateNutrInfo call, which the custom-food branch
        // below makes right away.
        initializeNutPanelViews();

        // Both lists exist before the lookup starts, so setServings can append descriptions to
        // servingDescriptions.
        servingDescriptions = new ArrayList<>();
        servings = new ArrayList<>();

        if (id != null)
            new AsyncGetFoodByID(id, this).execute();
        else {
            // initializeSpinner sets the amount text, which fires the watcher while customFood is
            // still false. That pass searches the empty servings list and changes nothing, so the
            // explicit updateNutrInfo(consumedFood) call is what fills the values.
            initializeSpinner();
            updateNutrInfo(consumedFood);
            customFood = true;
            deleteEntry.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a titled alert only when there is no connectivity. Closing the alert in any way
     * finishes the activity.
     */
    private void checkForInternetConnection() {
        if (!ConnectivityUtils.hasConnectivity(this)) {
            AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .create();
            alertDialog.setTitle("No Network Connection");
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
            alertDialog.setMessage("Internet access is necessary for the use of this app.");
            alertDialog.show();
        }
    }

    private void initializeNutPanelViews() {
        totalCalories = (TextView)findViewById(R.id.totalCalories);
        totalFat = (TextView)findViewById(R.id.totalFat);
        satFat = (TextView)findViewById(R.id.sat_fat);
        totalCarbs = (TextView)findViewById(R.id.totalCarbs);
        sugar = (TextView)findViewById(R.id.sugar);
        fiber = (TextView)findViewById(R.id.fiber);
        protein = (TextView)findViewById(R.id.proteinCount);
        sodium = (TextView)findViewById(R.id.sodium);
    }

    /**
     * A custom food has a single serving size, so the spinner offers only that one. The amount is
     * the stored amount, or "1" when none is stored.
     */
    private void initializeSpinner() {
        ArrayList<String> serving = new ArrayList<>();
        serving.add(consumedFood.getServingSize());
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, serving);
        servingSizeSpinner.setAdapter(adapter);
        servingSizeSpinner.setText(consumedFood.getServingSize());
        String amount = consumedFood.getAmount();
        if (amount != null)
            servingAmount.setText(amount);
        else
        servingAmount.setText("1");
    }

    /**
     * Finds the stored custom food with the same name and multiplies each of its values by the
     * amount field. For example, stored calories "250" with amount 2 gives "500" in calorieNumber
     * and "500.00" in totalCalories. Nothing changes when no stored food matches, and an
     * unparseable amount counts as 1.0.
     */
    private void updateNutrInfo(ConsumedFood consumedFood) {
        ConsumedFood original = getOriginalConsumedFood(consumedFood);

        if (original != null) {
            double input = 1.0;

            try {
                input = Double.parseDouble(servingAmount.getText().toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // The summary views use whole-number format, which truncates: 2.5 × 13 = 32.5 shows as
            // "32". The panel below keeps two decimals.
            setText(calorieNumber, original.getCalories(), input, false);

            setText(carbNumber, original.getCarbs(), input, false);

            setText(fatNumber, original.getFat(), input, false);

            setText(proteinNumber, original.getProtein(), input, false);

            setText(totalCalories, original.getCalories(), input, true);

            setText(totalFat, original.getFat(), input, true);

            setText(satFat, original.getSatFat(), input, true);

            setText(totalCarbs, original.getCarbs(), input, true);

            setText(sugar, original.getSugar(), input, true);

            setText(fiber, original.getFiber(), input, true);

            setText(protein, original.getProtein(), input, true);

            setText(sodium, original.getSodium(), input, true);
        }

    }

    /**
     * Linear search by exact, case-sensitive name over the custom foods loaded by GsonUtils. It
     * returns the first match, or null when none matches.
     */
    private ConsumedFood getOriginalConsumedFood(ConsumedFood consumedFood) {
        ArrayList<ConsumedFood> consumedFoods = GsonUtils.initializeCustomFoods(this);
        for (ConsumedFood food : consumedFoods) {
            if (food.getName().equals(consumedFood.getName()))
                return food;
        }
        return null;
    }

    /**
     * Parses number and writes input × value, either as "%.2f" or truncated to an int. For
     * example, "12.5" × 3 gives "37.50" or "37". An unparseable number leaves the view unchanged.
     */
    private void setText(@NonNull TextView edittext, String number, double input, boolean isDouble) {
        try {
            double value = Double.parseDouble(number);
            if (isDouble)
                edittext.setText(String.format("%.2f", input * value));
            else
                edittext.setText(String.format("%d", (int)(input * value)));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private void setListeners() {
        // Picking a serving rescales all views from that serving's values and the current amount.
        servingSizeSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String item = parent.getItemAtPosition(position).toString();
                updateNutrInfo(item);
            }
        });

        servingAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            // An empty or non-numeric amount throws NumberFormatException; it is caught and the
            // last values stay shown. An out-of-range value such as 150 sets the error and the
            // text "1". That edit re-enters this watcher with a valid value and recomputes.
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    Double input = Double.parseDouble(s.toString());
                    if (input < MIN || input > MAX) {
                        servingAmount.setError("Please use a number between " + MIN + " and " + MAX);
                        servingAmount.setText("1");
                    } else if (customFood) {
                        if (consumedFood != null)
                            updateNutrInfo(consumedFood);
                    } else
                        updateNutrInfo(servingSizeSpinner.getText().toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Applies every serving whose description equals the given text, ignoring case; if several
     * match, the last one's values stay shown. Calories are truncated to an int, so 95.7 × 2 =
     * 191.4 shows "191". The other values keep two decimals.
     */
    private void updateNutrInfo(String serving_description) {
        if (servings != null) {
            for (Serving size : servings) {
                if (size.getServing_description().equalsIgnoreCase(serving_description)) {

                    double input = 1.0;
                    try {
                        input = Double.parseDouble(servingAmount.getText().toString());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    calorieNumber.setText(String.format("%d", (int)(size.getCalories() * input)));

                    carbNumber.setText(String.format("%.2f", size.getCarbohydrates() * input));

                    fatNumber.setText(String.format("%.2f", size.getFat() * input));

                    proteinNumber.setText(String.format("%.2f", size.getProtein() * input));

                    // Also update nutrition panel
                    totalCalories.setText(String.format("%d", (int)(size.getCalories() * input)));

                    totalFat.setText(String.format("%.2f", size.getFat() * input));

                    satFat.setText(String.format("%.2f", size.getSaturated_fat() * input));

                    totalCarbs.setText(String.format("%.2f", size.getCarbohydrates() * input));

                    sugar.setText(String.format("%.2f", size.getSugar() * input));

                    fiber.setText(String.format("%.2f", size.getFiber() * input));

                    protein.setText(String.format("%.2f", size.getProtein() * input));

                    sodium.setText(String.format("%.2f", size.getSodium() * input));
                }
            }
        }
    }

    /**
     * The chart stays hidden until this runs. With 10 g fat, 20 g carbs and 5 g protein, the
     * entries are 90, 80 and 20, so the slices read about 47.4%, 42.1% and 10.5%.
     */
    private void showPieChart(Serving ingredients) {

        pieChart.setVisibility(View.VISIBLE);
        List<PieEntry> entries = new ArrayList<>();
        entries.add(new PieEntry((float) ingredients.getFat() * 9, "Fats"));
        entries.add(new PieEntry((float) ingredients.getCarbohydrates() * 4, "Carbs"));
        entries.add(new PieEntry((float) ingredients.getProtein() * 4, "Protein"));

        // Grams times kcal per gram (9, 4, 4), so PercentFormatter with usePercentValues shows
        // each macro's share of the calories.
        PieDataSet set = new PieDataSet(entries, "");
        set.setColors(ColorTemplate.MATERIAL_COLORS);
        PieData data = new PieData(set);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(14f);
        data.setValueTextColor(Color.WHITE);

        pieChart.setEntryLabelTypeface(Typeface.DEFAULT_BOLD);
        pieChart.setEntryLabelTextSize(15);
        pieChart.setData(data);

        Description description = new Description();
        description.setText("% of Calories");
        description.setTextColor(Color.GRAY);
        description.setTextSize(15);

        pieChart.setDescription(description);
        pieChart.setCenterTextSize(12f);
        pieChart.setUsePercentValues(true);
        pieChart.setDrawEntryLabels(false);
        pieChart.invalidate();
    }

    /**
     * Replaces servings, appends their descriptions to the spinner labels, and rebinds the
     * adapter. When an existing entry was passed, it restores that entry's amount and serving
     * size, recomputes the values, and shows the delete button.
     */
    public void setServings(ArrayList<Serving> servings) {
        this.servings = servings;

        for (Serving size : servings) {
            servingDescriptions.add(size.getServing_description());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, servingDescriptions);
        servingSizeSpinner.setAdapter(adapter);

        if (consumedFood != null) {
            // Setting the amount fires the watcher while the spinner still holds its old text. The
            // explicit updateNutrInfo call after the spinner text is set is what applies the saved
            // serving.
            servingAmount.setText(consumedFood.getAmount());
            servingSizeSpinner.setText(consumedFood.getServingSize());
            updateNutrInfo(consumedFood.getServingSize());
            deleteEntry.setVisibility(View.VISIBLE);
        }

        // The chart always uses the first serving, whichever size is selected.
        if (!servings.isEmpty())
            showPieChart(servings.get(0));
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow only closes this screen. The done item builds the entry, broadcasts it with
        // the product as "load_meal", opens MainActivity, and closes this screen and the two
        // search screens.
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.done) {
            ConsumedFood consumedFood = collectNutrientValues();

            Intent intent = new Intent(this, MainActivity.class);

            Intent saveFood = new Intent("load_meal");
            saveFood.putExtra("consumed", consumedFood);
            saveFood.putExtra("product", pickedProduct);
            LocalBroadcastManager.getInstance(this).sendBroadcast(saveFood);
            startActivity(intent);
            finish();
            // Both calls go through static references to the live search screens; each does
            // nothing when its screen is gone.
            AddToMealActivity.finishActivity();
            PickFoodActivity.finishActivity();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * There are three cases. With no consumedFood, a new entry is built from the product,
     * including its id. With newFood set, a new entry is built from consumedFood's name with no
     * id. Otherwise consumedFood itself is updated with the current size and amount. Each case
     * then copies the displayed values.
     */
    @NonNull
    private ConsumedFood collectNutrientValues() {
        ConsumedFood currentFood;

        if (consumedFood == null) {
            currentFood = new ConsumedFood(pickedProduct.getName(), servingSizeSpinner.getText().toString(), servingAmount.getText().toString(), pickedProduct.getId());
            return collectNutValues(currentFood);
        } else if (newFood) {
            currentFood = new ConsumedFood(consumedFood.getName(), servingSizeSpinner.getText().toString(), servingAmount.getText().toString());
            return collectNutValues(currentFood);
        } else {
            currentFood = consumedFood;
            currentFood.setServingSize(servingSizeSpinner.getText().toString());
            currentFood.setAmount(servingAmount.getText().toString());
        }

        return collectNutValues(currentFood);
    }

    /**
     * Stores the text of the views, so the values are the rounded strings shown. Calories are
     * truncated, and for custom foods carbs, protein and fat are whole numbers too.
     */
    private ConsumedFood collectNutValues(ConsumedFood currentFood) {
        currentFood.setCalories(getStringFromTextView(calorieNumber));

        currentFood.setCarbs(getStringFromTextView(carbNumber));

        currentFood.setProtein(getStringFromTextView(proteinNumber));

        currentFood.setFat(getStringFromTextView(fatNumber));

        currentFood.setSatFat(getStringFromTextView(satFat));

        currentFood.setSugar(getStringFromTextView(sugar));

        currentFood.setFiber(getStringFromTextView(fiber));

        currentFood.setSodium(getStringFromTextView(sodium));

        currentFood.setMealType(mealType);

        return currentFood;
    }

    @NonNull
    private String getStringFromTextView(TextView textView) {
        return textView.getText().toString();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_add_food_menu, menu);
        return true;
    }

    /**
     * Only the delete button registers this listener, so any click here means a delete request.
     */
    @Override
    public void onClick(View view) {
        displayDeleteDialog();
    }

    /**
     * Only OK deletes. CANCEL, back or tapping outside just closes the dialog.
     */
    private void displayDeleteDialog() {
        new MaterialStyledDialog.Builder(this)
                .setIcon(R.drawable.ic_delete_white_48dp)
                .setStyle(Style.HEADER_WITH_ICON)
                .setDescription("Are you sure you want to delete this entry?")
                .setCancelable(true)
                .setPositiveText("OK")
                .setNegativeText("CANCEL")
                .onPositive(new MaterialDialog.SingleButtonCallback() {

                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        deleteFoodEntry();
                    }
                })
                .show();
    }

    /**
     * Broadcasts the entry under the "delete" extra on the same "load_meal" action used for
     * saving. It returns to MainActivity and closes this screen and AddToMealActivity.
     */
    private void deleteFoodEntry() {

        Intent intent = new Intent(this, MainActivity.class);

        Intent saveFood = new Intent("load_meal");
        saveFood.putExtra("delete", consumedFood);
        LocalBroadcastManager.getInstance(this).sendBroadcast(saveFood);
        startActivity(intent);
        finish();
        AddToMealActivity.finishActivity();
    }
}
