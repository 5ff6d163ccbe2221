/*
 * Stand-in for Google Mobile Ads' com.google.android.gms.ads.rewarded.RewardedAd; it loads and shows
 * as FullScreenAd describes, and a hook plays the user earning the reward.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd extends FullScreenAd {
    private OnUserEarnedRewardListener onUserEarnedRewardListener;

    private RewardedAd(AdRequest request) {
        super(request);
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        loadAd(adUnitId, request, callback, () -> new RewardedAd(request));
    }

    public void show(Activity activity, OnUserEarnedRewardListener onUserEarnedRewardListener) {
        this.onUserEarnedRewardListener = onUserEarnedRewardListener;
        present();
    }

    /** Hook: the user earns the reward of the rewarded ad on screen. */
    public static void playReward(int amount) {
        ((RewardedAd) showing).onUserEarnedRewardListener.onUserEarnedReward(new RewardItem(amount));
    }
}
