package photo.villa.editor.editordiamonds;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.util.concurrent.Callable;

import promo.PromoServer;

/** Shared helpers of the tests: the promotion-service stand-in on loopback and waiting for the app's network work. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Starts the promotion service on a free loopback port and points the native setting at it. */
    public static PromoServer startPromo() throws Exception {
        PromoServer server = PromoServer.start(0);
        System.setProperty("maksekure.url", server.baseUrl());
        return server;
    }

    /** Runs the main looper until the condition holds or the time is out; returns the condition's last value. */
    public static boolean idleUntil(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call() || System.currentTimeMillis() > end) {
                return condition.call();
            }
            Thread.sleep(20);
        }
    }

    public static boolean visible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }
}
