/*
 * Lets the user log or edit a Quick Add entry made of a calorie count plus optional fat, carbs and
 * protein. If the launching Intent carries a ConsumedFood, the fields are filled from it and a
 * delete button appears; otherwise a new entry is built for the given meal type. Confirming checks
 * the calories and broadcasts the entry as "consumed" on the local "load_meal" action. It then
 * starts MainActivity and closes both this screen and AddToMealActivity. Deleting, after a
 * confirmation dialog, sends the same action with a "delete" extra instead. While the user types,
 * each field is checked against its own range.
 */
package quanoren.dassem.com.quanoren;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import quanoren.dassem.com.quanoren.Model.ConsumedFood;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Style;

public class QuickAddActivity extends AppCompatActivity implements TextWatcher, View.OnClickListener {
    private Button deleteEntry;
    private EditText calories_input;
    private EditText fat_input;
    private EditText carbs_input;
    private EditText protein_input;
    /**
     * Null for a new entry. Otherwise it holds the copy unparcelled from the Intent, which Realm
     * does not manage, so its setters can be called without a transaction.
     */
    private ConsumedFood consumedFood;
    /**
     * Applied only to newly created entries. An edited entry keeps the meal type it arrived with.
     */
    private String mealType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_add);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        calories_input = (EditText) findViewById(R.id.calories);
        carbs_input = (EditText) findViewById(R.id.carbs);
        fat_input = (EditText) findViewById(R.id.fat);
        protein_input = (EditText) findViewById(R.id.protein);

        deleteEntry = (Button) findViewById(R.id.delete);
        deleteEntry.setOnClickListener(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // If the extras are missing, both fields stay null, which is the new-entry case.
        consumedFood = getIntent().getParcelableExtra("consumedFood");
        mealType = getIntent().getStringExtra("mealType");
        if (consumedFood != null)
        {
            calories_input.setText(consumedFood.getCalories());
            setText(fat_input, consumedFood.getFat());
            setText(carbs_input, consumedFood.getCarbs());
            setText(protein_input, consumedFood.getProtein());
            deleteEntry.setVisibility(View.VISIBLE);
        }
        // Listeners are attached after prefilling, so loading existing values does not run the
        // range checks.
        calories_input.addTextChangedListener(this);
        fat_input.addTextChangedListener(this);
        carbs_input.addTextChangedListener(this);
        protein_input.addTextChangedListener(this);
    }

    private void setText(EditText field, String data)
    {
        // Null or empty values leave the field untouched.
        if (data != null && !data.isEmpty())
            field.setText(data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.create_food_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.done) {
            if (isValid()) {
                String calories = calories_input.getText().toString();
                String fat = fat_input.getText().toString();
                String carbs = carbs_input.getText().toString();
                String protein = protein_input.getText().toString();

                // A new entry gets its meal type here. An existing entry only has its calories
                // replaced and keeps its name, meal type and key.
                if (consumedFood == null)
                {
                    consumedFood = new ConsumedFood(calories);
                    consumedFood.setMealType(mealType);
                }
                else
                    consumedFood.setCalories(calories);

                // The nutrient values are copied exactly as typed, so an empty field stores an
                // empty string.
                consumedFood.setFat(fat);
                consumedFood.setCarbs(carbs);
                consumedFood.setProtein(protein);

                Intent intent = new Intent(this, MainActivity.class);
                Intent saveFood = new Intent("load_meal");
                saveFood.putExtra("consumed", consumedFood);
                // The broadcast is sent before MainActivity starts. A receiver registered for
                // "load_meal" gets the entry under the "consumed" key.
                LocalBroadcastManager.getInstance(this).sendBroadcast(saveFood);

                startActivity(intent);
                finish();
                AddToMealActivity.finishActivity();
            }
        } else if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private boolean isValid()
    {
        // Only a parsable, nonzero calorie count passes. For example, "250" is valid. "" fails to
        // parse, leaves calories at 0, and so also gets the error message.
        boolean valid = true;
        int calories = 0;
        try
        {
            calories = Integer.parseInt(calories_input.getText().toString());
        }catch (NumberFormatException exc)
        {
            exc.printStackTrace();
            valid = false;
        }

        if (calories == 0)
        {
            valid = false;
            calories_input.setError("Number of calories must be bigger than 0");
        }
        return valid;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Finds which field changed by comparing the hash of each field's current text with the
        // hash of the changed Editable. It then applies that field's upper limit: 9000 for
        // calories, 999 for the others.
        if (calories_input.getText().hashCode() == s.hashCode())
            checkAllowedRanges(calories_input, 9000);
        else if (fat_input.getText().hashCode() == s.hashCode())
            checkAllowedRanges(fat_input, 999);
        else if (carbs_input.getText().hashCode() == s.hashCode())
            checkAllowedRanges(carbs_input, 999);
        else if (protein_input.getText().hashCode() == s.hashCode())
            checkAllowedRanges(protein_input, 999);
    }

    private void checkAllowedRanges(EditText etInput, int max)
    {
        try
        {
            int value = Integer.parseInt(etInput.getText().toString());
            if (value < 0 || value > max)
            {
                etInput.setError("Please use a number between 0 and " +max);
                // Resetting the text to "0" fires afterTextChanged again, but 0 is in range, so
                // the check stops there. For example, 1200 typed into fat exceeds 999 and is
                // replaced by 0.
                etInput.setText("0");
            }

        }catch (NumberFormatException exc)
        {
            // Empty or non-numeric text, such as a cleared field, is ignored here. For calories,
            // isValid catches it when the user confirms.
            exc.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // The delete button is the only view given this listener, so any click here opens the
        // confirmation.
        displayDeleteDialog();
    }

    private void displayDeleteDialog()
    {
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
                }).show();
    }

    private void deleteFoodEntry()
    {
        Intent intent = new Intent(this, MainActivity.class);
        Intent deleteFood = new Intent("load_meal");
        // Sends the entry as it was received from the Intent, under the "delete" key. The delete
        // button is only visible when an entry was passed in.
        deleteFood.putExtra("delete", consumedFood);
        LocalBroadcastManager.getInstance(this).sendBroadcast(deleteFood);
        startActivity(intent);
        finish();
        AddToMealActivity.finishActivity();
    }
}
