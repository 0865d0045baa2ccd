/*
 * Drawer page with two buttons, each of which starts its own goal-setting activity. The fragment
 * keeps no state and takes no result back.
 */
package quanoren.dassem.com.quanoren.navigation.drawer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import quanoren.dassem.com.quanoren.CaloricGoalActivity;
import quanoren.dassem.com.quanoren.MacroNutrientActivity;
import quanoren.dassem.com.quanoren.R;

/**
 * Drawer page that opens the caloric goal and the macro goal screens.
 */
public class GoalsFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.goals_fragment, container, false);
        rootView.findViewById(R.id.caloric_goal_button).setOnClickListener(this);
        rootView.findViewById(R.id.macro_goal_button).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        // Views other than the two buttons fall through the switch and do nothing.
        switch (view.getId()) {
            case R.id.caloric_goal_button:
                startActivity(new Intent(getActivity(), CaloricGoalActivity.class));
                break;
            case R.id.macro_goal_button:
                startActivity(new Intent(getActivity(), MacroNutrientActivity.class));
                break;
        }
    }
}
