// Stand-in for the Facebook Audience Network SDK's NativeAd type; only used as a field type.
package com.facebook.ads;

public class NativeAd {
}
