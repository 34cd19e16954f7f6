/*
 * Reads and writes boolean flags in the app's default shared preferences. Because putBoolean uses
 * apply, the write reaches disk in the background, but getBoolean sees it at once.
 */
package photo.villa.editor.editordiamonds.utils;

import android.content.Context;
import android.preference.PreferenceManager;

public class PrefsHelper {

    public static void putBoolean(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }
}
