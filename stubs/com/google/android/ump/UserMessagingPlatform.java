/*
 * Stand-in for Google's User Messaging Platform entry point
 * (com.google.android.ump.UserMessagingPlatform): the app's consent information and the loading
 * of its consent form, whose result arrives on the main looper.
 */
package com.google.android.ump;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UserMessagingPlatform {
    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }

    private static volatile FormError nextFormLoadError;

    /** Hook: the next loadConsentForm fails with this error. */
    public static void failNextFormLoad(int errorCode, String message) {
        nextFormLoadError = new FormError(errorCode, message);
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation(context);
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener successListener,
            OnConsentFormLoadFailureListener failureListener) {
        final FormError error = nextFormLoadError;
        nextFormLoadError = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                failureListener.onConsentFormLoadFailure(error);
            } else {
                successListener.onConsentFormLoadSuccess(new ConsentForm(context));
            }
        });
    }
}
