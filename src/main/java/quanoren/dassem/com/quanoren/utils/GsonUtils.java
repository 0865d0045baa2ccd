package quanoren.dassem.com.quanoren.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import quanoren.dassem.com.quanoren.Model.ConsumedFood;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.realm.Realm;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class GsonUtils {

    private static final String KEY_RECENT = "RECENT";
    private static final String KEY_CUSTOM = "CUSTOM";

    /**
     * Reads saved recently added foods from SharedPreferences using GSON
     * @param activity - current activity
     * @return ArrayList of ListViewItem objects
     */
    public static ArrayList<ListViewItem> initializeRecentlyAddedFoods(Activity activity) {

        Context context = activity.getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences("recent", Context.MODE_PRIVATE);
        // Returns null when nothing has been saved yet.
        String jsonRecent = prefs.getString(KEY_RECENT, null);
        Type type = new TypeToken<ArrayList<ListViewItem>>() {}.getType();
        Gson gson = new Gson();
        return gson.fromJson(jsonRecent, type);
    }

    /**
     * Adds food to recently added list
     * Stores using GSON
     * @param product ListViewItem object
     * @param recent ArrayList of ListViewItem objects (foods)
     * @param activity Activity
     */
    public static void saveRecentlyConsumedFood(ListViewItem product, ArrayList<ListViewItem> recent, Activity activity) {

        SharedPreferences prefs = activity.getSharedPreferences("recent", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // check if foods are already in recents
        for (ListViewItem item : recent) {
            // A product already in the list leaves both the list and its order unchanged. getId
            // must not be null.
            if (item.getId().equals(product.getId())) {
                return;
            }
        }

        // When the list is full, the oldest (last) entry is dropped before the new one goes in at
        // the front.
        if (recent.size() >= 5) {
            recent.remove(recent.get(recent.size() - 1));
        }
        recent.add(0, product);

        Gson gson = new Gson();
        String jsonFoods = gson.toJson(recent);

        editor.putString(KEY_RECENT, jsonFoods);
        // apply writes in the background, so a read right after may still see older data.
        editor.apply();
    }

    /**
     * Adds food to custom foods list
     * Stores using GSON
     * @param consumedFood ConsumedFood object
     * @param activity Activity
     */
    public static void saveCustomFood(ConsumedFood consumedFood, Activity activity) {

        SharedPreferences prefs = activity.getSharedPreferences("custom", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        ArrayList<ConsumedFood> customFoods = initializeCustomFoods(activity);

        // Nothing has been saved yet, so the list starts empty.
        if (customFoods == null) {
            customFoods = new ArrayList<>();
        }

        // check if food is already in custom foods
        for (ConsumedFood item : customFoods) {
            // Duplicates are detected by uniqueID alone. Any other changes in the matching food
            // are discarded.
            if (item.getUniqueID() == consumedFood.getUniqueID()) {
                return;
            }
        }

        customFoods.add(0, consumedFood);

        Gson gson = new Gson();
        String jsonFoods = gson.toJson(customFoods);

        editor.putString(KEY_CUSTOM, jsonFoods);
        editor.apply();
    }

    /**
     * Reads saved custom added foods from SharedPreferences using GSON
     * @param activity - current activity
     * @return ArrayList of ConsumedFood Realm objects
     */
    public static ArrayList<ConsumedFood> initializeCustomFoods(Activity activity) {
        Context context = activity.getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences("custom", Context.MODE_PRIVATE);
        String jsonCustom = prefs.getString(KEY_CUSTOM, null);
        Type type = new TypeToken<ArrayList<ConsumedFood>>() {
        }.getType();
        Gson gson = new Gson();

        return gson.fromJson(jsonCustom, type);
    }

    /**
     * Overwrites default.realm in the app files folder with the chosen file. A copy failure is
     * only logged, not thrown.
     */
    public static void restoreProgress(File file, Context context) throws IOException {

        GsonUtils.copyBundledRealmFile(file.getAbsolutePath(), context);
    }

    private static String copyBundledRealmFile(String oldFilePath, Context context) {
        try {

            // Writes under the name Realm's default configuration opens, so the restored data is
            // read from here.
            File file = new File(context.getFilesDir(), "default.realm");
            Log.d("ContentValues", "context.getFilesDir() = " + context.getFilesDir().toString());
            // The chosen file is opened first, so one that is missing or unreadable leaves
            // default.realm as it was. Both streams are closed, also when the copy fails.
            try (FileInputStream inputStream = new FileInputStream(new File(oldFilePath));
                 FileOutputStream outputStream = new FileOutputStream(file)) {
                byte[] buf = new byte[1024];
                int bytesRead;
                // Copies in 1024-byte chunks until read returns -1 at end of file.
                while ((bytesRead = inputStream.read(buf)) > 0) {
                    outputStream.write(buf, 0, bytesRead);
                }
            }
            return file.getAbsolutePath();

        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after an IOException while copying.
        return null;
    }


    private static void saveUserInfo(Object obj, Context context) {
        SharedPreferences prefs = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // The list is expected in the order calories, goal, gender, age, physical_activity. The
        // first entry must parse as an int.
        ArrayList<String> infoArray = (ArrayList<String>) obj;
        editor.putInt("calories", Integer.parseInt(infoArray.get(0)));
        editor.putString("goal", infoArray.get(1));
        editor.putString("gender", infoArray.get(2));
        editor.putString("age", infoArray.get(3));
        editor.putString("physical_activity", infoArray.get(4));
        editor.apply();
    }


    /**
     * Writes a copy of the default Realm to the file. It returns false and shows a toast when
     * writeCopyTo rejects the target.
     */
    public static boolean backUpFoods(File file, Context context) throws IOException {


        boolean success = false;
        Realm orgRealm = Realm.getDefaultInstance();
        try {
            // Realm throws IllegalArgumentException here when the destination file already exists.
            orgRealm.writeCopyTo(file.getAbsoluteFile());
            success = true;
        } catch (IllegalArgumentException e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            orgRealm.close();
        }
        return success;
    }
}
