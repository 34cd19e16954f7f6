// Stand-in for the Facebook Audience Network SDK's native ad type (name as called); only used as a field type.
package com.facebook.ads;

public class v {
}
