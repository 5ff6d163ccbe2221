/*
 * Stand-in for Google's User Messaging Platform consent information
 * (com.google.android.ump.ConsentInformation). The consent status lives in the default shared
 * preferences; an update makes it REQUIRED until the user has answered the form (OBTAINED).
 * Update results arrive on the main looper.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

public class ConsentInformation {
    public interface ConsentStatus {
        int UNKNOWN = 0;
        int NOT_REQUIRED = 1;
        int REQUIRED = 2;
        int OBTAINED = 3;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    static final String STATUS_KEY = "UMP_consentStatus";

    private static volatile FormError nextUpdateError;

    private final SharedPreferences preferences;

    ConsentInformation(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** Hook: the next requestConsentInfoUpdate fails with this error and leaves the status as it was. */
    public static void failNextUpdate(int errorCode, String message) {
        nextUpdateError = new FormError(errorCode, message);
    }

    public int getConsentStatus() {
        return preferences.getInt(STATUS_KEY, ConsentStatus.UNKNOWN);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener successListener, OnConsentInfoUpdateFailureListener failureListener) {
        final FormError error = nextUpdateError;
        nextUpdateError = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                failureListener.onConsentInfoUpdateFailure(error);
                return;
            }
            if (getConsentStatus() != ConsentStatus.OBTAINED) {
                preferences.edit().putInt(STATUS_KEY, ConsentStatus.REQUIRED).apply();
            }
            successListener.onConsentInfoUpdateSuccess();
        });
    }
}
