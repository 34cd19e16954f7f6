// Stand-in for the Facebook Audience Network SDK's Ad type (name as called).
package com.facebook.ads;

public interface b {
}
