/*
 * Opens AddToMealActivity from one shared click listener, passing the meal type chosen by the
 * clicked view's id as the "meal" extra.
 */
package quanoren.dassem.com.quanoren.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import quanoren.dassem.com.quanoren.AddToMealActivity;
import quanoren.dassem.com.quanoren.R;

public class CustomOnClickListener implements View.OnClickListener {

    private Context context;

    public CustomOnClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        Intent intent = new Intent(context, AddToMealActivity.class);
        // Stays empty when the id matches none of the four add buttons, and the activity is still
        // started.
        String mealType = "";
        if (id == R.id.add_breakfast)
            mealType = "Breakfast";
        else if (id == R.id.add_lunch)
            mealType = "Lunch";
        else if (id == R.id.add_dinner)
            mealType = "Dinner";
        else if (id == R.id.add_snack)
            mealType = "Snack";
        intent.putExtra("meal", mealType);
        context.startActivity(intent);
    }
}
