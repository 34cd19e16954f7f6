// Stand-in for the Facebook Audience Network SDK's AdError type (name as called).
package com.facebook.ads;

public class c {
}
