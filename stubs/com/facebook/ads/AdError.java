// Stand-in for the Facebook Audience Network SDK's AdError type.
package com.facebook.ads;

public class AdError {
}
