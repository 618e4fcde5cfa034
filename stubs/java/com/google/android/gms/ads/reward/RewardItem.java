// Stand-in for Google Mobile Ads (com.google.android.gms.ads.reward.RewardItem): the reward
// that a watched video grants; the stand-in grants none.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
