/*
 * Robolectric tests of the settings screen: the recommended-apps list from the promotion server,
 * with click counting and a store page; the rate, more-apps and privacy links; the four social
 * share buttons; and the toolbar's back button. The server field is started only by the list test,
 * and tearDown passes it to AppTestSupport.stopPromo after every test, null included. Opened pages
 * are checked with AppTestSupport.assertStorePage.
 */
package photo.villa.editor.editordiamonds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import photo.villa.editor.editordiamonds.activity.SettingsActivity;
import photo.villa.editor.editordiamonds.utils.AppConstants;
import promo.PromoServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Null unless the list test started a server, and tearDown passes it on in either case.
     */
    private PromoServer server;

    @After
    public void tearDown() {
        AppTestSupport.stopPromo(server);
    }

    @Test
    public void recommendedAppsFillTheListAndATapCountsAndOpensTheStorePage() throws Exception {
        server = AppTestSupport.startPromo();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListView list = settings.findViewById(R.id.list_recommendedapps);
        // Waits until the recommended-apps section is visible and its list has rows, running the
        // main looper for up to 10000.
        assertTrue(AppTestSupport.idleUntil(() -> AppTestSupport.visible(settings.findViewById(R.id.layout_recommendedappST))
                && list.getChildCount() > 0, 10000));
        assertTrue(AppTestSupport.visible(settings.findViewById(R.id.layout_adstext)));
        // The settings screen asks with adtype=5 and its own package name, as the logged form
        // fields show.
        assertTrue(server.requests().contains("POST /getad.php {adtype=5, packagename=" + settings.getPackageName() + "}"));
        // Three recommended apps come back here, with "Sticker Camera" first.
        assertEquals(3, list.getAdapter().getCount());
        View first = list.getChildAt(0);
        assertEquals("Sticker Camera", ((TextView) first.findViewById(R.id.txt_grid_appname)).getText().toString());

        // performItemClick calls the list's item listener as a real tap would, which posts the
        // click count and then opens that app's store page.
        list.performItemClick(first, 0, list.getItemIdAtPosition(0));
        assertTrue(AppTestSupport.idleUntilRequestsDone());
        assertEquals(1, server.count("updatecount.php", "com.example.promo.stickercamera"));
        assertTrue(server.requests().contains("POST /updatecount.php {clickedpackagename=com.example.promo.stickercamera, frompackagename="
                + settings.getPackageName() + "}"));
        AppTestSupport.assertStorePage(settings, "market://details?id=com.example.promo.stickercamera");
    }

    @Test
    public void rateMoreAppsAndPrivacyOpenTheirPages() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.btn_ratenowST).performClick();
        AppTestSupport.assertStorePage(settings, "market://details?id=" + settings.getPackageName());
        settings.findViewById(R.id.btn_moreappsST).performClick();
        // More apps opens a store search for the publisher, with the space encoded as %20.
        AppTestSupport.assertStorePage(settings, "market://search?q=pub:Photo%20Villa");
        settings.findViewById(R.id.btn_privacyST).performClick();
        AppTestSupport.assertStorePage(settings, settings.getString(R.string.privacy_url));
    }

    @Test
    public void socialButtonsShareTheAppTextThroughTheirApps() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        int[] buttons = {R.id.btn_facebookST, R.id.btn_twitterST, R.id.btn_whatsappST, R.id.btn_instagramST};
        // apps[i] is the package that buttons[i] is expected to target; both arrays keep the same
        // order.
        String[] apps = {"com.facebook.katana", "com.twitter.android", "com.whatsapp", "com.instagram.android"};
        ShadowPackageManager packages = shadowOf(settings.getPackageManager());
        for (int i = 0; i < apps.length; i++) {
            ComponentName share = new ComponentName(apps[i], apps[i] + ".Share");
            // Each package gets a share activity with an ACTION_SEND, DEFAULT, text/plain filter,
            // so the package manager can resolve a plain-text send to it.
            packages.addActivityIfNotPresent(share);
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataType("text/plain");
            packages.addIntentFilterForActivity(share, filter);
        }
        for (int i = 0; i < apps.length; i++) {
            settings.findViewById(buttons[i]).performClick();
            Intent sent = shadowOf(settings).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            // The sent intent is aimed at the app's package through setPackage, not at a named
            // component.
            assertEquals(apps[i], sent.getPackage());
            assertEquals(AppConstants.shareText, sent.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void theToolbarBackClosesTheScreen() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ViewGroup toolbar = settings.findViewById(R.id.setting_toolbar);
        // The back button is found as an ImageButton child of the toolbar, and the last such child
        // wins; with none, back stays null and the click below throws.
        View back = null;
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                back = toolbar.getChildAt(i);
            }
        }
        back.performClick();
        // isFinishing proves that the back click called finish on the screen.
        assertTrue(settings.isFinishing());
    }
}
