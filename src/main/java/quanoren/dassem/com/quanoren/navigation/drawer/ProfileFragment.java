/*
 * Builds the profile screen where the user enters gender, age, current and goal weight, activity
 * level and a goal type, then turns them into a daily calorie goal and recommended macro grams
 * stored through RealmUserOperations. On creation it parses two tab-separated asset tables, one
 * per gender, restores saved values and only then registers itself as text watcher for all six
 * inputs, so restoring the fields does not fire the watcher. Each later edit runs
 * calculateIntakes, which either finds a table row by age, picks a calorie column by activity,
 * adds the goal's offset and saves, or for the Custom goal uses a number typed into a dialog. The
 * calories and macro fraction fields are shared by all these paths.
 */
package quanoren.dassem.com.quanoren.navigation.drawer;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import quanoren.dassem.com.quanoren.Database.RealmUserOperations;
import quanoren.dassem.com.quanoren.Model.User;
import quanoren.dassem.com.quanoren.R;
import quanoren.dassem.com.quanoren.utils.CaloricIntake;

import com.afollestad.materialdialogs.MaterialDialog;
import com.weiwangcn.betterspinner.library.BetterSpinner;

import io.realm.Realm;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Picks a daily calorie goal from the bundled intake tables based on gender, age,
 * physical activity and goal type, and derives recommended daily macro values from it.
 */
public class ProfileFragment extends Fragment implements TextWatcher {

    /**
     * calorieDiff, weight, goals and plan_difficulty are indexed in step with goal_types: for goal
     * index i, calorieDiff[i] is added to the table calories and the other three fill the plan
     * text, with index 0 the custom entry and no offset.
     */
    private int[] calorieDiff;
    private String[] weight;
    private String[] goals;
    private String[] plan_difficulty;
    private String[] goal_types;
    /**
     * Rows parsed from the males and females assets, searched in file order by age; an unreadable
     * file leaves only the rows read before the error.
     */
    private ArrayList<CaloricIntake> maleCaloricIntakes;
    private ArrayList<CaloricIntake> femaleCaloricIntakes;

    private TextView header, bodyText;
    private CardView plan;

    /**
     * Current daily calorie figure; 2000 until a stored user, table row or custom goal replaces
     * it, and the base of every macro computation.
     */
    private int calories = 2000;
    /**
     * Default shares of calories for fat, carbs and protein, replaced by saved percentages in
     * loadSavedData; saturated fat always uses the fixed 7%.
     */
    private double fatPercent = .2;
    private double carbsPercent = .55;
    private double proteinPercent = .25;
    private final double SAT_FAT_PERCENT = .07;

    private Context activity;

    private EditText mAge, mCurrentWeight, mGoalWeight;
    private BetterSpinner personType, physical_activity, goalType;

    /**
     * Calories per gram, used to turn a calorie share into grams.
     */
    private final int FAT_CALORIES = 9, CARBS_CALORIES = 4, PROTEIN_CALORIES = 4;
    private final int RDA_SODIUM = 2300;
    private final int RDA_FIBER = 30;
    private final int RDA_SUGAR = 90;

    private ArrayAdapter<String> mUserTypes;
    private ArrayAdapter<String> mPhysicalActivity;
    private ArrayAdapter<String> mGoalType;

    private String customGoal;

    private RealmUserOperations realmUserOperations = new RealmUserOperations(Realm.getDefaultInstance());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.profile_fragment, container, false);

        personType = (BetterSpinner) rootView.findViewById(R.id.person_type);

        String[] types = getResources().getStringArray(R.array.user_types);
        mUserTypes = new ArrayAdapter<>(activity, android.R.layout.simple_dropdown_item_1line, types);

        mAge = (EditText) rootView.findViewById(R.id.age);
        mCurrentWeight = (EditText) rootView.findViewById(R.id.current_weight);
        mGoalWeight = (EditText) rootView.findViewById(R.id.goal_weight);

        physical_activity = (BetterSpinner) rootView.findViewById(R.id.physical_activity);
        String[] physcActLevel = getResources().getStringArray(R.array.physical_activity_level);
        mPhysicalActivity = new ArrayAdapter<>(activity, android.R.layout.simple_dropdown_item_1line, physcActLevel);

        goalType = (BetterSpinner) rootView.findViewById(R.id.goal_type_input);
        goal_types = getResources().getStringArray(R.array.goal_type);
        mGoalType = new ArrayAdapter<>(activity, android.R.layout.simple_dropdown_item_1line, goal_types);
        goalType.setAdapter(mGoalType);

        // Example: goal index 1 subtracts 500 from the table value and labels the plan Easy with
        // goal lose and weight 0.5.
        calorieDiff = new int[]{0, -500, -250, 0, 250, 500};
        weight = new String[]{"", "0.5", "0.25", "0", "0.25", "0.5"};
        goals = new String[]{"custom", "lose", "lose", "maintain", "gain", "gain"};
        plan_difficulty = new String[]{"Custom", "Easy", "Easy", "Easy", "Moderate", "Moderate"};

        header = (TextView) rootView.findViewById(R.id.header);
        bodyText = (TextView) rootView.findViewById(R.id.bodyText);
        plan = (CardView) rootView.findViewById(R.id.plan);

        // Parsing both tables needs activity, which onAttach has set before onCreateView runs.
        maleCaloricIntakes = loadFile("males");
        femaleCaloricIntakes = loadFile("females");

        // Restored before listeners are attached so the setText calls inside do not trigger
        // afterTextChanged.
        loadSavedData();

        setOnTextChangedListeners();
        personType.setAdapter(mUserTypes);
        physical_activity.setAdapter(mPhysicalActivity);

        return rootView;
    }

    /**
     * Reads macro percentages from the user_info preferences and the stored user from Realm, fills
     * the inputs with the stored values and recomputes the plan if a goal type was saved.
     */
    private void loadSavedData() {

        SharedPreferences shared = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        User user = realmUserOperations.getUserData();

        //load saved macro percentages
        int fat = shared.getInt("percent_fat", 0);
        int carbs = shared.getInt("percent_carbs", 0);
        int protein = shared.getInt("percent_protein", 0);

        // A stored 0 means no saved value, so the default fraction stays.
        fatPercent = calculateNutrientPercentages(fat, fatPercent);

        carbsPercent = calculateNutrientPercentages(carbs, carbsPercent);

        proteinPercent = calculateNutrientPercentages(protein, proteinPercent);

        if (user != null) {

            calories = user.getCalories();

            String savedGoalType = user.getGoal();
            goalType.setText(savedGoalType);

            //check if user previously saved custom calorie goal
            if (savedGoalType.equals("Custom")) {
                // For a saved Custom goal the card is shown from the stored calories without
                // parsing customGoal or saving again.
                showCustomCalorieGoal(true);
            }
            personType.setText(user.getGender());
            mAge.setText(user.getAge());
            mGoalWeight.setText(user.getGoal_weight());
            mCurrentWeight.setText(user.getWeight());
            physical_activity.setText(user.getPhysical_activity());

            if (!savedGoalType.isEmpty()) {
                // This runs the full lookup and save path again; for a Custom goal customGoal is
                // still unset, so its parse in showCustomCalorieGoal fails, is caught, and the
                // card from the load call stays.
                calculateIntakes();
            }
        }

    }

    /**
     * Converts a saved whole-number percent to a fraction, e.g. 30 becomes 0.3; 0 returns the
     * given default.
     */
    private double calculateNutrientPercentages(int nutrient, double rda) {
        return (nutrient != 0) ? nutrient / 100.0 : rda;
    }

    /**
     * Re-applies the goal-type adapter; called when the custom dialog gets empty input.
     */
    private void reloadGoalTypeAdapter() {
        goalType.setAdapter(mGoalType);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = context;
    }

    /**
     * Reads the asset named filename plus .txt line by line and splits each line on tabs into a
     * CaloricIntake built from its first four fields, the first being the age or age range. Only
     * IOException is caught, so a missing file returns the rows read so far, while a line with
     * fewer than four fields throws ArrayIndexOutOfBoundsException.
     */
    private ArrayList<CaloricIntake> loadFile(String filename) {

        AssetManager am = activity.getAssets();
        ArrayList<CaloricIntake> caloricIntakes = new ArrayList<>();

        try {
            InputStream is = am.open(filename + ".txt");
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));

            String str;
            while ((str = reader.readLine()) != null) {
                String[] values = str.split("\t");
                caloricIntakes.add(new CaloricIntake(values[0], values[1], values[2], values[3]));
            }

            is.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return caloricIntakes;
    }

    /**
     * All six inputs share this fragment as their watcher, so afterTextChanged cannot tell which
     * field changed and treats any text equal to Custom as the goal choice.
     */
    private void setOnTextChangedListeners() {
        // register this fragment as text watcher
        mCurrentWeight.addTextChangedListener(this);
        mGoalWeight.addTextChangedListener(this);
        mAge.addTextChangedListener(this);
        physical_activity.addTextChangedListener(this);
        personType.addTextChangedListener(this);
        goalType.addTextChangedListener(this);
    }

    /**
     * Scans the gender's rows in order and uses the first whose age field matches: one or two
     * characters must equal the age exactly, while longer fields are read as two two-digit
     * inclusive bounds at positions 0-1 and 3-4. For age 25 and a row 19-30 the bounds are 19 and
     * 30, so that row is chosen; if no row matches, calories and the card stay unchanged and
     * nothing is saved.
     */
    private void chooseCaloricIntakeBasedOnAge(boolean man) {
        ArrayList<CaloricIntake> caloricIntakes;

        if (man) {
            caloricIntakes = maleCaloricIntakes;
        } else {
            caloricIntakes = femaleCaloricIntakes;
        }

        int age = Integer.parseInt(mAge.getText().toString());
        String tempAge;
        for (CaloricIntake caloricIntake : caloricIntakes) {
            tempAge = caloricIntake.getAge();
            if ((tempAge.length() == 1 || tempAge.length() == 2) && tempAge.equalsIgnoreCase("" + age)) {
                chooseCaloricIntakeBasedOnPhysActivity(caloricIntake);
                break;
            }else{
                // Empty age fields are skipped; the range parse needs at least five characters.
                if (tempAge.length() < 3)
                    continue;
                int lowerBoundary = Integer.parseInt(tempAge.substring(0, 2));
                int upperBoundary = Integer.parseInt(tempAge.substring(3, 5));
                if (age >= lowerBoundary && age <= upperBoundary) {
                    chooseCaloricIntakeBasedOnPhysActivity(caloricIntake);
                    break;
                }
            }
        }
    }

    /**
     * Picks the row's calorie column by activity level, applies the goal offset, updates the plan
     * card and saves everything with the derived macros.
     */
    private void chooseCaloricIntakeBasedOnPhysActivity(CaloricIntake caloricIntake){
        String physicalActivity = physical_activity.getText().toString();

        // An empty activity falls back to the moderate column.
        if (physicalActivity.isEmpty() || physicalActivity.equalsIgnoreCase("Moderately active")) {
            calories = Integer.parseInt(caloricIntake.getModPhysicalActivity());
        } else if (physicalActivity.equalsIgnoreCase("Sedentary")) {
            calories = Integer.parseInt(caloricIntake.getSedPhysicalActivity());
        } else if (physicalActivity.equalsIgnoreCase("Active")) {
            calories = Integer.parseInt(caloricIntake.getActPhysicalActivity());
        }

        //update plan
        String selection = goalType.getText().toString();
        // The offset is found by matching the goal text against goal_types, so calorieDiff must
        // stay aligned with that resource array. Example: a table value of 2200 with the goal at
        // index 1 becomes 1700.
        for (int i = 0; i < goal_types.length; i++) {
            if (goal_types[i].equals(selection)) {
                if (!selection.equalsIgnoreCase("custom")) {

                    calories += calorieDiff[i];

                    header.setText(getResources().getString(R.string.header, plan_difficulty[i], calories));
                    // Any goal text containing Maintain uses the maintain string, which takes only
                    // the calorie figure.
                    if (!selection.contains("Maintain")) {
                        bodyText.setText(getResources().getString(R.string.body_text_lose_or_gain, goals[i], weight[i], calories));
                    } else {
                        bodyText.setText(getResources().getString(R.string.body_text_maintain, calories));
                    }
                    plan.setVisibility(View.VISIBLE);
                } else {
                    showCustomCalorieGoal(false);
                }
            }
        }

        String gender = personType.getText().toString();
        String age = mAge.getText().toString();
        String currentWeight = mCurrentWeight.getText().toString();
        String goalWeight = mGoalWeight.getText().toString();

        // Saves even when no goal matched, then with the table calories and no offset.
        saveUserInfo(calories, gender, age, physicalActivity, selection, currentWeight, goalWeight);
    }

    /**
     * Stores the entries and calorie goal, then grams per macro: calories times its fraction,
     * rounded, then integer-divided by calories per gram. At 2000 calories with default fractions
     * this gives protein 500/4 = 125, carbs 1100/4 = 275, fat 400/9 = 44 and saturated fat 140/9 =
     * 15; the three fixed values are passed unchanged.
     */
    private void saveUserInfo(int calories, String gender, String age, String physicalActivity, String selection, String currentWeight, String goalWeight) {
        realmUserOperations.saveUserData(calories, currentWeight, age, gender, goalWeight, physicalActivity, selection);
        realmUserOperations.saveRecommendedValues(
                (int) Math.round(calories * proteinPercent) / PROTEIN_CALORIES,
                (int) Math.round(calories * carbsPercent) / CARBS_CALORIES,
                (int) Math.round(calories * fatPercent) / FAT_CALORIES,
                (int) Math.round(calories * SAT_FAT_PERCENT) / FAT_CALORIES,
                RDA_SODIUM, RDA_FIBER, RDA_SUGAR);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Runs after any watched field changes; empty text is ignored, the text Custom opens the
     * dialog and anything else recalculates.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        String selectedItem = editable.toString();

        if (!selectedItem.isEmpty()) {
            if (selectedItem.equals("Custom")) {
                displayCustomGoalDialog();
            } else {
                calculateIntakes();
            }
        }
    }

    /**
     * A non-empty number becomes customGoal and recalculates, which reaches
     * showCustomCalorieGoal(false) only when all five details are filled and the goal reads
     * custom.
     */
    private void displayCustomGoalDialog() {
        // prompt to set up custom calorie goal
        new MaterialDialog.Builder(activity)
                .title(R.string.custom)
                .content("Manually Set Calories")
                .inputType(InputType.TYPE_CLASS_NUMBER)
                .input(R.string.calorie_goal, R.string.def, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        if (!input.toString().isEmpty()) {
                            customGoal = input.toString();
                            calculateIntakes();
                        } else {
                            // Empty input leaves customGoal as it was.
                            Toast.makeText(activity, "Invalid input", Toast.LENGTH_SHORT).show();
                            reloadGoalTypeAdapter();
                        }
                    }
                }).show();
    }

    /**
     * Does nothing until gender, age, activity and both weights are non-empty. The custom check
     * ignores case; gender is compared to man ignoring case, and any other text uses the female
     * table.
     */
    private void calculateIntakes() {
        // user details
        String gender = personType.getText().toString();
        String age = mAge.getText().toString();
        String physicalActivity = physical_activity.getText().toString();
        String goalWeight = mGoalWeight.getText().toString();
        String currentWeight = mCurrentWeight.getText().toString();

        boolean man;

        if (!gender.isEmpty() && !age.isEmpty() && !physicalActivity.isEmpty() && !goalWeight.isEmpty() && !currentWeight.isEmpty()) {

            String selection = goalType.getText().toString();
            if (!selection.equalsIgnoreCase("custom")) {

                man = gender.equalsIgnoreCase("man");
                chooseCaloricIntakeBasedOnAge(man);
            } else {
                showCustomCalorieGoal(false);
            }
        }
    }

    /**
     * With load true it shows the stored calories without parsing or saving; with load false it
     * parses customGoal, shows the card and saves with goal Custom. A null or out-of-int-range
     * customGoal throws NumberFormatException before anything is shown, which is caught, leaving
     * calories and the card unchanged.
     */
    private void showCustomCalorieGoal(boolean load) {

        try {
            if (!load) {
                calories = Integer.parseInt(customGoal);
            }

            header.setText(getResources().getString(R.string.header, "Custom", calories));
            bodyText.setText(getResources().getString(R.string.body_text_custom));
            plan.setVisibility(View.VISIBLE);
            if (!load) {
                String gender = personType.getText().toString();
                String age = mAge.getText().toString();
                String goalWeight = mGoalWeight.getText().toString();
                String currentWeight = mCurrentWeight.getText().toString();
                String physicalActivity = physical_activity.getText().toString();

                saveUserInfo(calories, gender, age, physicalActivity, "Custom", currentWeight, goalWeight);
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
