/*
 * Sends the user to store pages through ACTION_VIEW intents. These are a page for one package,
 * this app's own page for rating, or the publisher's list of apps. Every public method ends in
 * openStore, which tries the store app's market URI first. It switches to the matching web address
 * only when no activity can handle that URI.
 */
package photo.villa.editor.editordiamonds.MitUtils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import photo.villa.editor.editordiamonds.R;

// Opens store pages: the Play Store app, or the store web site when that app is missing
public class AppPromoHelper {

    public static void openAppPage(Activity activity, String packageName) {
        openStore(activity, "market://details?id=" + packageName,
                "https://play.google.com/store/apps/details?id=" + packageName);
    }

    public static void rateApp(Activity activity) {
        openAppPage(activity, activity.getPackageName());
    }

    public static void openMoreApps(Activity activity) {
        // Uri.encode escapes spaces and reserved characters in the publisher name, so the name
        // stays a single query value in both addresses.
        String publisher = Uri.encode(activity.getString(R.string.publisher_name));
        openStore(activity, "market://search?q=pub:" + publisher,
                "https://play.google.com/store/apps/developer?id=" + publisher);
    }

    private static void openStore(Activity activity, String storeUrl, String webUrl) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)));
        }
    }
}
