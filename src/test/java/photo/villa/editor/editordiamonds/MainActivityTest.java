/*
 * Robolectric tests of the home screen: its seven buttons, the promoted-app grid filled from the
 * promotion server, the click count and store page a grid tap triggers, the download count posted
 * only on the first start, and the share chooser. Tests that need the server start it into the
 * server field, and tearDown passes that field to AppTestSupport.stopPromo after each test, even
 * when it is null. Counts are read from the server's request log, keyed by endpoint and package.
 */
package photo.villa.editor.editordiamonds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import photo.villa.editor.editordiamonds.activity.MainActivity;
import photo.villa.editor.editordiamonds.activity.SettingsActivity;
import photo.villa.editor.editordiamonds.utils.AppConstants;
import promo.PromoServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The app's own package name; the server counts requests under it, and it is sent as
     * frompackagename on a click.
     */
    private static final String PKG = "photo.villa.editor.editordiamonds";
    /**
     * Stays null in tests that start no server or that stop theirs early, and tearDown passes it
     * on as it is.
     */
    private PromoServer server;

    @After
    public void tearDown() {
        AppTestSupport.stopPromo(server);
    }

    @Test
    public void startShowsTheSevenButtons() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] buttons = {R.id.btn_cameraCS, R.id.btn_galleryCS, R.id.btn_mycreationCS, R.id.btn_settingsCS,
                R.id.img_hotApp, R.id.img_share, R.id.img_exit};
        for (int id : buttons) {
            View button = activity.findViewById(id);
            assertTrue(AppTestSupport.visible(button));
            assertTrue(button.hasOnClickListeners());
        }
        // No server is running in this test, so the promoted-app grid stays GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.ads_gridview).getVisibility());

        activity.findViewById(R.id.btn_settingsCS).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void promotedAppsFillTheGridAndAClickIsCountedAndOpensTheStorePage() throws Exception {
        server = AppTestSupport.startPromo();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.ads_gridview);
        // idleUntil keeps running the main looper until the grid is visible and has rows, or until
        // its 10000 limit is reached.
        assertTrue(AppTestSupport.idleUntil(() -> AppTestSupport.visible(grid) && grid.getChildCount() > 0, 10000));
        assertTrue(AppTestSupport.visible(activity.findViewById(R.id.layout_adstext)));
        assertEquals(1, server.count("getad.php", PKG));
        // The server offers five promoted apps here, and the first one, checked below, is "Bubble
        // Photo Frames".
        assertEquals(5, grid.getAdapter().getCount());

        View first = grid.getChildAt(0);
        assertEquals("Bubble Photo Frames", ((TextView) first.findViewById(R.id.txt_grid_appname)).getText());
        // performItemClick calls the grid's item listener with the view, its position and its id,
        // as a real tap would.
        grid.performItemClick(first, 0, grid.getItemIdAtPosition(0));
        assertTrue(AppTestSupport.idleUntilRequestsDone());
        assertEquals(1, server.count("updatecount.php", "com.example.promo.bubbleframes"));
        assertTrue(server.requests().contains(
                "POST /updatecount.php {clickedpackagename=com.example.promo.bubbleframes, frompackagename=" + PKG + "}"));
        AppTestSupport.assertStorePage(activity, "market://details?id=com.example.promo.bubbleframes");
    }

    @Test
    public void withTheServiceDownOrWithoutAppsTheGridStaysHidden() throws Exception {
        server = AppTestSupport.startPromo();
        server.stop();
        // Set to null because the server is already stopped; tearDown then gets null instead of
        // this stopped server.
        server = null;
        assertGridStaysHidden();

        // a service whose only grid app is this one answers success 0
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "promo");
        dir.mkdirs();
        Files.write(new File(dir, "ads.tsv").toPath(), ("1\tSelf\t" + PKG + "\tdiamonds.png\n").getBytes("UTF-8"));
        // The promo.dir property points startPromo at the ads.tsv just written, and it is cleared
        // in finally so a failed start cannot leave it set for later tests.
        System.setProperty("promo.dir", dir.getPath());
        try {
            server = AppTestSupport.startPromo();
        } finally {
            System.clearProperty("promo.dir");
        }
        assertGridStaysHidden();
        // The grid stays hidden even though the app did make its one getad.php request, so it is
        // the answer, not a missing request, that hides it.
        assertEquals(1, server.count("getad.php", PKG));
    }

    /**
     * Builds a fresh MainActivity, waits until no request is pending, then expects both the grid
     * and its heading to be GONE.
     */
    private static void assertGridStaysHidden() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(AppTestSupport.idleUntilRequestsDone());
        assertEquals(View.GONE, activity.findViewById(R.id.ads_gridview).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_adstext).getVisibility());
    }

    @Test
    public void onlyTheFirstStartPostsTheDownloadCount() throws Exception {
        server = AppTestSupport.startPromo();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(AppTestSupport.idleUntilRequestsDone());
        assertEquals(1, server.count("updatedownloadcount.php", PKG));

        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(AppTestSupport.idleUntilRequestsDone());
        // The second start asks for ads again, so getad.php reaches 2, but updatedownloadcount.php
        // stays at 1; that count is only posted when the state left by an earlier start is absent.
        assertEquals(2, server.count("getad.php", PKG));
        assertEquals(1, server.count("updatedownloadcount.php", PKG));
    }

    @Test
    public void shareOpensAChooserWithTheShareText() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.img_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(AppConstants.shareText, send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
