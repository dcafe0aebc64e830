package app.prefs;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the app's default SharedPreferences, where the ids of the wallpapers unlocked by a reward
 * are kept as one comma-separated value. MyApplication publishes the instance on start.
 */
public final class PrefsHolder {
    public static final String UNLOCKED_IDS = "unlocked_ids";
    public static PrefsHolder instance;
    public SharedPreferences preferences;

    /** A new list on every call, in the order saved; empty when nothing is unlocked. */
    public static ArrayList<Integer> getUnlockedIds() {
        ArrayList<Integer> ids = new ArrayList<>();
        // instance must be published first; an unset value yields an empty list, as the
        // empty-piece check skips it.
        for (String id : instance.preferences.getString(UNLOCKED_IDS, "").split(",")) {
            if (!id.isEmpty()) {
                // A piece that is not a whole number throws NumberFormatException.
                ids.add(Integer.parseInt(id));
            }
        }
        return ids;
    }

    public static void saveUnlockedIds(List<Integer> ids) {
        // [3, 7, 9] is stored as "3,7,9"; apply updates the in-memory value at once, so the next
        // read sees it.
        instance.preferences.edit().putString(UNLOCKED_IDS, TextUtils.join(",", ids)).apply();
    }
}
