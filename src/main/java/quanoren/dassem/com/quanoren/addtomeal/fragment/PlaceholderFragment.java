/*
 * Builds one tab of the add-to-meal screen, choosing its layout from the section number that
 * newInstance stores in the arguments. Section 1 lists recently added foods. Section 2 shows the
 * user's own foods plus buttons to create a food or quick-add calories. Any other number shows a
 * plain layout. Lists are filled through GsonUtils using the hosting AddToMealActivity captured in
 * onAttach, and every click or item pick starts another activity carrying the host's meal type so
 * the next screen knows which meal it belongs to.
 */
package quanoren.dassem.com.quanoren.addtomeal.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import quanoren.dassem.com.quanoren.AddFoodActivity;
import quanoren.dassem.com.quanoren.AddToMealActivity;
import quanoren.dassem.com.quanoren.CreateNewFoodActivity;
import quanoren.dassem.com.quanoren.Model.ConsumedFood;
import quanoren.dassem.com.quanoren.QuickAddActivity;
import quanoren.dassem.com.quanoren.R;
import quanoren.dassem.com.quanoren.utils.CustomFoodListAdapter;
import quanoren.dassem.com.quanoren.utils.GsonUtils;
import quanoren.dassem.com.quanoren.utils.ItemListAdapter;
import quanoren.dassem.com.quanoren.utils.ListViewItem;

import java.util.ArrayList;

/**
 * A placeholder fragment containing a simple view.
 * Fragment for each of the tabs of the addToMeal screen
 */
public class PlaceholderFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * The fragment argument representing the section number for a
     * fragment.
     */
    private static final String SECTION = "sect";

    private Button createNewFood, quickAddCalories;
    /**
     * recentFoods is set only in section 1 and myFoods only in section 2, so in each tab one of
     * them stays null; onItemClick chooses between them by the clicked list's id.
     */
    private ListView recentFoods, myFoods;
    private AddToMealActivity activity;

    /**
     * The tab host uses this factory: the section number goes into the arguments Bundle so
     * onCreateView can read it back, and the framework keeps arguments when the fragment is
     * recreated.
     */
    public static PlaceholderFragment newInstance(int sectionNumber) {
        PlaceholderFragment fragment = new PlaceholderFragment();
        Bundle args = new Bundle();
        args.putInt(SECTION, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context activity) {
        // The cast requires the fragment to be hosted in AddToMealActivity, and any other host
        // throws ClassCastException here. The stored reference supplies the Context for the list
        // adapters and getMealType for every intent started below.
        this.activity = (AddToMealActivity) activity;
        super.onAttach(activity);
    }

    public PlaceholderFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;

        //if position == 1 get recently added food layout
        if (getArguments().getInt(SECTION) == 1) {
            rootView = inflater.inflate(R.layout.recent_food_fragment, container, false);
            recentFoods = (ListView) rootView.findViewById(R.id.recent_foods);
            recentFoods.setOnItemClickListener(this);

            // A null result from the loader leaves the list without an adapter, so the tab shows
            // an empty list rather than failing.
            ArrayList<ListViewItem> products = GsonUtils.initializeRecentlyAddedFoods(activity);
            if(products != null) {
                ItemListAdapter arrayAdapter = new ItemListAdapter(activity, products);
                recentFoods.setAdapter(arrayAdapter);
            }
        } else if (getArguments().getInt(SECTION) == 2) {                                                 //if position == 2 get my foods layout
            rootView = inflater.inflate(R.layout.create_new_food_fragment, container, false);

            createNewFood = (Button) rootView.findViewById(R.id.create_food);
            createNewFood.setOnClickListener(this);

            quickAddCalories = (Button) rootView.findViewById(R.id.add_calories);
            quickAddCalories.setOnClickListener(this);

            myFoods = (ListView) rootView.findViewById(R.id.my_foods);
            myFoods.setOnItemClickListener(this);

            // As with recent foods, a null list of custom foods simply leaves myFoods without an
            // adapter.
            ArrayList<ConsumedFood> consumedFoods = GsonUtils.initializeCustomFoods(activity);
            if(consumedFoods != null) {
                CustomFoodListAdapter arrayAdapter = new CustomFoodListAdapter(activity, consumedFoods);
                myFoods.setAdapter(arrayAdapter);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_main, container, false);
        }
        return rootView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // A switch body is one block, so intent, declared in this case, stays in scope in the
            // next case; that is why the second case assigns it without declaring it again.
            case R.id.create_food:
                Intent intent = new Intent(getActivity(), CreateNewFoodActivity.class);
                intent.putExtra("mealType", activity.getMealType());
                startActivity(intent);
                break;
            case R.id.add_calories:
                intent = new Intent(getActivity(), QuickAddActivity.class);
                intent.putExtra("mealType", activity.getMealType());
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Both lists share this listener, so the list's id decides the branch, and any list other
        // than recent_foods is treated as myFoods.
        if (adapterView.getId() == R.id.recent_foods) {
            view.setSelected(true);
            ListViewItem item = (ListViewItem) recentFoods.getItemAtPosition(position);
            Intent intent = new Intent(activity, AddFoodActivity.class);
            intent.putExtra("pickedProduct", item);
            intent.putExtra("mealType", activity.getMealType());
            startActivity(intent);
        } else {
            // A custom food is sent as "consumedFood" with newFood set to true, while a recent
            // item is sent as "pickedProduct" without that flag; these extras are what differ
            // between the two launches of AddFoodActivity.
            ConsumedFood item = (ConsumedFood) myFoods.getItemAtPosition(position);
            Intent intent = new Intent(activity, AddFoodActivity.class);
            intent.putExtra("consumedFood", item);
            intent.putExtra("mealType", activity.getMealType());
            intent.putExtra("newFood", true);
            startActivity(intent);
        }
    }
}
