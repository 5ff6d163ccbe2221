/*
 * Stand-in for Google's User Messaging Platform consent form (com.google.android.ump.ConsentForm).
 * The shown form waits for the user: answer(tcString) stores the TC string under IABTCF_TCString in
 * the default shared preferences and makes consent OBTAINED; close() leaves it as it was. Either
 * way the dismissed listener is called on the main looper.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

public class ConsentForm {
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    private static ConsentForm shown;

    private final Context context;
    private OnConsentFormDismissedListener listener;

    ConsentForm(Context context) {
        this.context = context;
    }

    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        this.listener = listener;
        shown = this;
    }

    /** Hook: the user answers the shown form, giving this TC string. */
    public static void answer(String tcString) {
        PreferenceManager.getDefaultSharedPreferences(shown.context).edit()
            .putString("IABTCF_TCString", tcString)
            .putInt(ConsentInformation.STATUS_KEY, ConsentInformation.ConsentStatus.OBTAINED)
            .apply();
        dismiss();
    }

    /** Hook: the user closes the shown form without answering. */
    public static void close() {
        dismiss();
    }

    private static void dismiss() {
        final OnConsentFormDismissedListener dismissedListener = shown.listener;
        shown = null;
        new Handler(Looper.getMainLooper()).post(() -> dismissedListener.onConsentFormDismissed(null));
    }
}
