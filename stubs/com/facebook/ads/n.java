// Stand-in for the Facebook Audience Network SDK's interstitial ad listener (name as called; InterstitialAdListener).
package com.facebook.ads;

public interface n {

    void a(b ad);

    void a(b ad, c error);

    void b(b ad);

    void c(b ad);

    void d(b ad);

    void e(b ad);
}
