/*
 * Stand-in for the Vungle SDK's entry point com.vungle.ads.VungleAds: its first-party data and the
 * bidding token, which is computed from the app's package name and the time and handed over on the
 * main looper. The hook failNextToken makes the next collection fail with the given error.
 */
package com.vungle.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class VungleAds {
    public static final FirstPartyData firstPartyData = new FirstPartyData();
    private static String nextTokenError;

    /** Hook: the next getBiddingToken reports this error instead of a token. */
    public static void failNextToken(String error) {
        nextTokenError = error;
    }

    public static void getBiddingToken(Context context, BidTokenCallback callback) {
        String error = nextTokenError;
        nextTokenError = null;
        String token = Base64.getEncoder().encodeToString(
                (context.getPackageName() + ":" + System.currentTimeMillis()).getBytes(StandardCharsets.UTF_8));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                callback.onBidTokenError(error);
            } else {
                callback.onBidTokenCollected(token);
            }
        });
    }
}
