/*
 * Robolectric tests of the main screen's promotion dialogs against a loopback promotion server.
 * The hot-apps dialog asks for ad type 3, and a tap on an app posts a count and opens its store
 * page. The exit dialog, reached through the back key or the exit button, asks for ad type 2; No
 * keeps the activity, More opens the publisher's store search, and Yes finishes. Each test waits
 * on the main looper until the list has loaded before checking it.
 */
package photo.villa.editor.editordiamonds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import photo.villa.editor.editordiamonds.activity.MainActivity;
import promo.PromoServer;

@RunWith(RobolectricTestRunner.class)
public class AdsDialogsTest {

    private PromoServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Starts the server on a free loopback port and points the app's service address at it
        // through a system property.
        server = AppTestSupport.startPromo();
        // setup runs the activity through create, start and resume, so its views and click
        // listeners exist.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Stops the server and clears the property, so the next test starts a fresh one.
        AppTestSupport.stopPromo(server);
    }

    @Test
    public void hotAppsListsTheTrendingAppsAndATapCountsAndOpensTheStorePage() throws Exception {
        main.findViewById(R.id.img_hotApp).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = shownList(dialog);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Coffee Mug Frames", appName(list, 0));
        // The server logs each request as method, path and form fields; this proves the dialog
        // asked for ad type 3 with the app's package name.
        assertTrue(server.requests().contains("POST /getad.php {adtype=3, packagename=" + main.getPackageName() + "}"));

        // Taps the second row by position and id as a real click on the list would.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        // The count request goes through the app's Volley queue, so the looper is idled until the
        // queue is empty.
        assertTrue(AppTestSupport.idleUntilRequestsDone());
        // Exactly one count for the tapped app's package.
        assertEquals(1, server.count("updatecount.php", "com.example.promo.neontext"));
        // The tap also starts an ACTION_VIEW intent with the package's market URI.
        AppTestSupport.assertStorePage(main, "market://details?id=com.example.promo.neontext");

        dialog.findViewById(R.id.btn_yes_backadsdialog).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void exitFromBackAndFromItsButtonListsAppsAndYesFinishesNoStaysMoreOpensThePublisher() throws Exception {
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = shownList(dialog);
        // The exit dialog lists 4 apps, where the hot-apps dialog listed 3.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Bubble Photo Frames", appName(list, 0));
        assertTrue(server.requests().contains("POST /getad.php {adtype=2, packagename=" + main.getPackageName() + "}"));
        dialog.findViewById(R.id.btn_no_backadsdialog).performClick();
        assertFalse(dialog.isShowing());
        // No only closes the dialog; the activity keeps running.
        assertFalse(main.isFinishing());

        main.findViewById(R.id.img_exit).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // More opens the publisher search in the store without finishing.
        dialog.findViewById(R.id.btn_more_backadsdialog).performClick();
        AppTestSupport.assertStorePage(main, "market://search?q=pub:Photo%20Villa");
        assertFalse(main.isFinishing());

        main.findViewById(R.id.img_exit).performClick();
        // A fresh dialog is opened, and its Yes finishes the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes_backadsdialog).performClick();
        assertTrue(main.isFinishing());
    }

    private static ListView shownList(Dialog dialog) throws Exception {
        assertTrue(dialog.isShowing());
        ListView list = dialog.findViewById(R.id.list_adsview_backdialog);
        // The list loads from the network, so the looper runs for up to 10 s until the list is
        // visible with more than one row laid out.
        assertTrue(AppTestSupport.idleUntil(() -> AppTestSupport.visible(list) && list.getChildCount() > 1, 10000));
        // The heading above the list must be shown as well.
        assertTrue(AppTestSupport.visible(dialog.findViewById(R.id.layout_adstext)));
        return list;
    }

    private static String appName(ListView list, int position) {
        // Reads the app name from the row at that position.
        return ((TextView) list.getChildAt(position).findViewById(R.id.txt_grid_appname)).getText().toString();
    }
}
