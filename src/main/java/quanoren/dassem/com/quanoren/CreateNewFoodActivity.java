/*
 * Lets the user enter a custom food's name, serving size, calories and optional nutrients, then
 * save it. On the done action it builds a ConsumedFood and stores it with
 * GsonUtils.saveCustomFood. It then broadcasts the food as a "load_meal" event, which
 * MainActivity's receiver adds to the diary day. Finally it returns to MainActivity.
 */
package quanoren.dassem.com.quanoren;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import quanoren.dassem.com.quanoren.Model.ConsumedFood;
import quanoren.dassem.com.quanoren.utils.GsonUtils;

public class CreateNewFoodActivity extends AppCompatActivity {

    private EditText foodName, servingSize, calories, fat, carbs, protein, sodium, sugar, satFat, fiber;
    /**
     * Meal type from the launching intent's "mealType" extra; it is copied into every saved food
     * unchanged, so it may be null.
     */
    private String mealType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_new_food);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mealType = getIntent().getStringExtra("mealType");
        foodName = (EditText) findViewById(R.id.food_name);
        servingSize = (EditText) findViewById(R.id.serving);
        calories = (EditText) findViewById(R.id.calories);
        fat = (EditText) findViewById(R.id.fat);
        carbs = (EditText) findViewById(R.id.carbs);
        protein = (EditText) findViewById(R.id.protein);
        sodium = (EditText) findViewById(R.id.sodium);
        sugar = (EditText) findViewById(R.id.sugar);
        satFat = (EditText) findViewById(R.id.sat_fat);
        fiber = (EditText) findViewById(R.id.fiber);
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
            // Only name, serving size and calories are required. Because && short-circuits, only
            // the first empty field among them gets an error marker per tap.
            if(validate(foodName) && validate(servingSize) && validate(calories)){
                ConsumedFood consumedFood = new ConsumedFood();
                consumedFood.setServingSize(getText(servingSize));
                consumedFood.setName(getText(foodName));
                consumedFood.setCalories(getText(calories));
                consumedFood.setFat(getText(fat));
                consumedFood.setCarbs(getText(carbs));
                consumedFood.setProtein(getText(protein));
                consumedFood.setMealType(mealType);
                consumedFood.setSodium(getText(sodium));
                consumedFood.setSugar(getText(sugar));
                consumedFood.setSatFat(getText(satFat));
                consumedFood.setFiber(getText(fiber));
                // The custom food is persisted before the broadcast. MainActivity's receiver reads
                // the "consumed" extra and adds the food to the day its diary is showing.
                GsonUtils.saveCustomFood(consumedFood, this);
                Intent intent = new Intent(CreateNewFoodActivity.this, MainActivity.class);
                Intent saveFood = new Intent("load_meal");
                saveFood.putExtra("consumed", consumedFood);
                LocalBroadcastManager.getInstance(CreateNewFoodActivity.this).sendBroadcast(saveFood);
                startActivity(intent);
                finish();
                AddToMealActivity.finishActivity();
            }
        } else if (id == android.R.id.home) {
            finish();
        }

        // Every item, including done and home, still reaches the superclass handler.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Returns false and sets an inline error on the field when its text is empty. Whitespace-only
     * text counts as filled.
     */
    private boolean validate(EditText editText) {
        boolean valid = true;

        String text = editText.getText().toString();

        if (text.isEmpty()) {
            valid = false;
            editText.setError("The value should not be empty");
        }

        return valid;
    }

    private String getText(EditText editText){
        // Blank optional fields are stored as the string "0", so a left-empty fat box is saved as
        // fat "0" rather than as an empty string.
        return editText.getText().toString().isEmpty() ? "0" : editText.getText().toString();
    }

}
