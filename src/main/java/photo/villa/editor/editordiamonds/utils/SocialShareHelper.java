/*
 * Sends the app's share text to one chosen social app. Each public method passes a package name
 * and a display name to shareWith, which builds a plain-text ACTION_SEND intent limited to that
 * package.
 */
package photo.villa.editor.editordiamonds.utils;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

public class SocialShareHelper {

    public static void openFacebook(Activity activity) {
        shareWith(activity, "com.facebook.katana", "Facebook");
    }

    public static void openTwitter(Activity activity) {
        shareWith(activity, "com.twitter.android", "Twitter");
    }

    public static void openWhatsapp(Activity activity) {
        shareWith(activity, "com.whatsapp", "WhatsApp");
    }

    public static void openInstagram(Activity activity) {
        shareWith(activity, "com.instagram.android", "Instagram");
    }

    // Shares the app's share text through the given app, or tells that the app is not installed.
    private static void shareWith(Activity activity, String packageName, String appName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, AppConstants.shareText);
        intent.setPackage(packageName);
        // resolveActivity returns null when no installed activity in that package accepts the
        // intent. The toast then takes the place of a launch that would otherwise throw
        // ActivityNotFoundException.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, appName + " not installed", Toast.LENGTH_SHORT).show();
        }
    }
}
