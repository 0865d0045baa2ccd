/*
 * Renders ConsumedFood items as rows of name and a nutrient summary. getView reuses recycled row
 * views and caches their two TextViews in a ViewHolder stored as the view's tag, so findViewById
 * runs only when a row is first inflated.
 */
package quanoren.dassem.com.quanoren.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import quanoren.dassem.com.quanoren.Model.ConsumedFood;
import quanoren.dassem.com.quanoren.R;

import java.util.ArrayList;

public class CustomFoodListAdapter extends ArrayAdapter<ConsumedFood> {

    private Context context;
    private ArrayList<ConsumedFood> items;

    public CustomFoodListAdapter(Context context, ArrayList<ConsumedFood> consumedFoods) {
        super(context, R.layout.item_layout, consumedFoods);
        this.context = context;
        // The same list is given to the superclass, so items and the adapter's data are one list.
        this.items = consumedFoods;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_layout, parent, false);
            convertView.setTag(viewHolder);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.description = (TextView) convertView.findViewById(R.id.description);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ConsumedFood consumedFood = items.get(position);
        viewHolder.name.setText(consumedFood.getName());

        // With serving size "1 cup" and 200 calories, the text starts "Per 1 cup, Calories: 200
        // kcal | Fat: " and continues with the fat, carbs and protein values.
        String serving = "Per " + consumedFood.getServingSize() + ", Calories: " +
                consumedFood.getCalories() + " kcal | Fat: " + consumedFood.getFat() + " | Carbs: " +
                consumedFood.getCarbs() + " | Protein: " + consumedFood.getProtein();
        viewHolder.description.setText(serving);

        return convertView;
    }

    private static class ViewHolder {
        private TextView name;
        private TextView description;
    }
}
