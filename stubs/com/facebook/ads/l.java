// Stand-in for the Facebook Audience Network SDK's interstitial ad (name as called; InterstitialAd): never loads, shows nothing.
package com.facebook.ads;

import android.content.Context;

public class l {

    public l(Context context, String placementId) {
    }

    // loadAd
    public void a() {
    }

    // setAdListener
    public void a(n listener) {
    }

    // show
    public void e() {
    }
}
