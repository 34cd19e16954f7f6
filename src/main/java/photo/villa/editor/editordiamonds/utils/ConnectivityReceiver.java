/*
 * Reports whether the device has a network that is connected or still connecting, asking the
 * system ConnectivityManager through the application context.
 */
package photo.villa.editor.editordiamonds.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import photo.villa.editor.editordiamonds.MitUtils.AdsGridServiceUtils.AppController;

public class ConnectivityReceiver {

    public static boolean isConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) AppController.getInstance()
                .getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // When there is no active network, the result is false.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }
}
