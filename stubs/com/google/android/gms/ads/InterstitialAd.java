// Stand-in for the Google Mobile Ads SDK's InterstitialAd; only used as a field type.
package com.google.android.gms.ads;

public class InterstitialAd {
}
