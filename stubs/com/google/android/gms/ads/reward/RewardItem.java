// Stand-in for the Google Mobile Ads SDK's RewardItem.
package com.google.android.gms.ads.reward;

public interface RewardItem {

    int getAmount();
}
