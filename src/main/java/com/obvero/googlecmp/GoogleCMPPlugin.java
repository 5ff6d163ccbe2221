/*
 * Runs the consent flow for a Unity app through Google's User Messaging Platform, entirely through
 * static methods and static state. init runs once: it logs the current consent status and stored
 * IABTCF_ values, then starts a background HTTP check whose JSON flag consent_required decides
 * what happens next. If the flag is true, the UMP consent information update runs; otherwise the
 * flow ends at once. Both paths finish by setting requestConsentInfoUpdateFinished and sending
 * OnRequestConsentInfoUpdateFinished to the Unity object GoogleCMPCallback. Afterwards,
 * showCMPPopup can load and show the consent form when UMP reports consent as required, and it
 * returns the TC string to Unity.
 */
package com.obvero.googlecmp;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Map;

import org.json.JSONObject;

public class GoogleCMPPlugin {

    private final static String TAG = "Unity";

    /**
     * Guards init, so that the eligibility check and update start at most once per process.
     */
    private static boolean initialized;
    /**
     * Becomes true on each path that ends the startup flow, whether by success, failure or
     * skipping; Unity can poll it through the getter.
     */
    private static boolean requestConsentInfoUpdateFinished;
    /**
     * The server's consent_required flag. It stays false if the check fails, returns a non-200
     * code or omits the key.
     */
    private static boolean consentRequired;
    /**
     * Set only when the UMP update fails, and not reset anywhere in this class, so
     * validateIntegration keeps returning false once it is set.
     */
    private static FormError consentInfoUpdateError;

    public static boolean getConsentRequired() {
        // Both conditions must hold: UMP must report REQUIRED and the eligibility server must have
        // answered true. A required status with a false server flag returns false.
        return UserMessagingPlatform.getConsentInformation(UnityPlayer.currentActivity).getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED && consentRequired;
    }

    public static boolean getRequestConsentInfoUpdateFinished() {
        return requestConsentInfoUpdateFinished;
    }

    public static void init(final Activity activity) {
        if (initialized) {
            return;
        }

        Log.i(TAG, "[TDSSDK][GoogleCMP] Init");

        initialized = true;

        // Logs the status and TCF values as they stand before any network work.
        printStatus();

        requestRegulatoryEligibilityCheck(activity);
    }

    private static void printStatus() {
        // Returns silently when Unity has no current activity, so early calls log nothing instead
        // of failing.
        final Activity activity = UnityPlayer.currentActivity;

        if (activity == null) {
            return;
        }

        final ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(activity);

        switch (consentInformation.getConsentStatus()) {
            case ConsentInformation.ConsentStatus.OBTAINED: {
                Log.i(TAG, "[TDSSDK][GoogleCMP] Consent status Obtained");
            } break;
            case ConsentInformation.ConsentStatus.REQUIRED: {
                Log.i(TAG, "[TDSSDK][GoogleCMP] Consent status Required");
            } break;
            case ConsentInformation.ConsentStatus.NOT_REQUIRED: {
                Log.i(TAG, "[TDSSDK][GoogleCMP] Consent status NotRequired");
            } break;
            case ConsentInformation.ConsentStatus.UNKNOWN: {
                Log.i(TAG, "[TDSSDK][GoogleCMP] Consent status Unknown");
            } break;
            default: {
                Log.i(TAG, "[TDSSDK][GoogleCMP] Consent status " + consentInformation.getConsentStatus());
            } break;
        }

        printTCFStrings(activity);
    }

    private static void printTCFStrings(final Activity activity) {
        // Reads every entry in the app's default shared preferences; only keys with the IABTCF_
        // prefix are logged below.
        final Map<String, ?> preferences = PreferenceManager
            .getDefaultSharedPreferences(activity.getApplicationContext())
            .getAll();
        Log.i(TAG, "[TDSSDK][GoogleCMP] Now printing TCF strings (IABTCF_*), if any");
        for (Map.Entry<String, ?> entry : preferences.entrySet()) {
            if (entry.getKey().startsWith("IABTCF_")) {
                Log.i(TAG, "[TDSSDK][GoogleCMP] - \"" + entry.getKey() + "\" = \"" + entry.getValue() + "\"");
            }
        }
    }

    private static void requestConsentInfoUpdate(final Activity activity) {
        // Requests are sent with the under-age-of-consent tag set to false.
        final ConsentRequestParameters params = new ConsentRequestParameters
            .Builder()
            .setTagForUnderAgeOfConsent(false)
            .build();

        Log.i(TAG, "[TDSSDK][GoogleCMP] RequestConsentInfoUpdate started");

        final ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        // The listeners run printStatus and then report completion, so that the logged status
        // reflects the update's result.
        consentInformation.requestConsentInfoUpdate(
            activity,
            params,
            new ConsentInformation.OnConsentInfoUpdateSuccessListener() {

                @Override
                public void onConsentInfoUpdateSuccess() {
                    Log.i(TAG, "[TDSSDK][GoogleCMP] RequestConsentInfoUpdate finished successfully");
                    printStatus();
                    sendRequestConsentInfoUpdateFinished();
                }
            },
            new ConsentInformation.OnConsentInfoUpdateFailureListener() {

                @Override
                public void onConsentInfoUpdateFailure(final FormError error) {
                    // Stored for validateIntegration. Completion is still reported, so Unity is
                    // not left waiting after a failure.
                    consentInfoUpdateError = error;
                    Log.e(TAG, "[TDSSDK][GoogleCMP] RequestConsentInfoUpdate finished with error - code: " + consentInfoUpdateError.getErrorCode() + " message: " + consentInfoUpdateError.getMessage());
                    printStatus();
                    sendRequestConsentInfoUpdateFinished();
                }
            });
    }

    private static void requestRegulatoryEligibilityCheck(final Activity activity) {
        Log.i(TAG, "[TDSSDK][GoogleCMP] CheckRegulatoryEligibility started");

        // The HTTP call runs on a new thread so that it does not block the caller. The decision in
        // the finally block runs on that same thread.
        new Thread(() -> {
            HttpURLConnection connection = null;
            try {
                // Getting connection
                //noinspection deprecation
                connection = (HttpURLConnection) new URL(System.getProperty("googlecmp.eligibilityUrl", "https://geoip.api.example/check_regulatory_eligibility")).openConnection();
                // Connect and read each time out after 60,000 ms, so a stalled server can delay
                // completion by up to about two minutes.
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setConnectTimeout(60000);
                connection.setReadTimeout(60000);

                // Getting response code
                final int responseCode = connection.getResponseCode();
                // Only a 200 response is parsed. Any other code is logged at verbose level and
                // leaves consentRequired false.
                switch (responseCode) {
                    case 200: {               // Success
                        // Getting JSON as a string
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                        StringBuilder stringBuilder = new StringBuilder();
                        // Lines are joined without separators, so the whole body reaches the JSON
                        // parser as one string.
                        for (String line = bufferedReader.readLine(); line != null; line = bufferedReader.readLine()) {
                            stringBuilder.append(line);
                        }
                        bufferedReader.close();

                        // Parsing response
                        final JSONObject json = new JSONObject(stringBuilder.toString());
                        // optBoolean yields false for a missing key or a value it cannot read as a
                        // boolean.
                        consentRequired = json.optBoolean("consent_required");

                        Log.i(TAG, "[TDSSDK][GoogleCMP] CheckRegulatoryEligibility finished with result: \"" + consentRequired + "\"");
                    } break;
                    default: {
                        Log.v(TAG, "[TDSSDK][GoogleCMP] CheckRegulatoryEligibility failed with code " + responseCode);
                    } break;
                }
            } catch (UnknownHostException error) {
                // A host lookup failure gets its own warning. Like every other exception here, it
                // leaves consentRequired false.
                Log.w(TAG, "[TDSSDK][GoogleCMP] CheckRegulatoryEligibility failed with exception: \"UnknownHostException\"");       // User is offline
            } catch (Exception error) {
                Log.e(TAG, "[TDSSDK][GoogleCMP] CheckRegulatoryEligibility failed with exception", error);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }

                // Placed in finally so that exactly one of the two continuations runs even after
                // an exception. Example: a 500 response skips parsing, consentRequired stays
                // false, and the flow ends without a UMP update.
                if (consentRequired) {
                    Log.i(TAG, "[TDSSDK][GoogleCMP] CheckRegulatoryEligibility proceeding to RequestConsentInfoUpdate");
                    requestConsentInfoUpdate(activity);
                } else {
                    Log.i(TAG, "[TDSSDK][GoogleCMP] CheckRegulatoryEligibility not proceeding to RequestConsentInfoUpdate.");
                    sendRequestConsentInfoUpdateFinished();
                }
            }
        }).start();
    }

    private static void sendRequestConsentInfoUpdateFinished() {
        // Set before the message is sent, so that a Unity handler that checks the getter already
        // sees true.
        requestConsentInfoUpdateFinished = true;
        // Sends method OnRequestConsentInfoUpdateFinished to the Unity object GoogleCMPCallback
        // with an empty message.
        UnityPlayer.UnitySendMessage(
                "GoogleCMPCallback",
                "OnRequestConsentInfoUpdateFinished",
                "");
    }

    public static void showCMPPopup() {
        Log.i(TAG, "[TDSSDK][GoogleCMP] ShowCMPPopup");

        printStatus();

        final Activity activity = UnityPlayer.currentActivity;
        final ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(activity);

        // Returns without sending any message to Unity when the status is not REQUIRED, so callers
        // get no OnFormPresentationFinished in that case.
        if (consentInformation.getConsentStatus() != ConsentInformation.ConsentStatus.REQUIRED) {
            Log.i(TAG, "[TDSSDK][GoogleCMP] Consent status != required");
            return;
        }

        Log.i(TAG, "[TDSSDK][GoogleCMP] Form load started");

        // Load and show the form on the main thread
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // Loading and showing the form are posted to the main looper. The ConsentInformation
        // captured above is read again when the form is dismissed.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                UserMessagingPlatform.loadConsentForm(
                    UnityPlayer.currentActivity,
                    new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {

                        @Override
                        public void onConsentFormLoadSuccess(final ConsentForm consentForm) {
                            Log.i(TAG, "Form load finished successfully");

                            consentForm.show(UnityPlayer.currentActivity, new ConsentForm.OnConsentFormDismissedListener() {

                                @Override
                                public void onConsentFormDismissed(FormError error) {
                                    if (error == null) {
                                        Log.i(TAG, "[TDSSDK][GoogleCMP] Form shown successfully");
                                    } else {
                                        Log.i(TAG, "[TDSSDK][GoogleCMP] Form shown with error - code: " + error.getErrorCode() + " message: " + error.getMessage());
                                    }

                                    printStatus();

                                    // The TC string is sent only when status is OBTAINED after
                                    // dismissal; otherwise, or when the key is absent, Unity
                                    // receives an empty string.
                                    UnityPlayer.UnitySendMessage(
                                        "GoogleCMPCallback",
                                        "OnFormPresentationFinished",
                                        consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED
                                            ? PreferenceManager.getDefaultSharedPreferences(UnityPlayer.currentActivity.getApplicationContext()).getString("IABTCF_TCString", "")
                                            : "");
                                }
                            });
                        }
                    },
                    new UserMessagingPlatform.OnConsentFormLoadFailureListener() {

                        @Override
                        public void onConsentFormLoadFailure(final FormError error) {
                            Log.i(TAG, "[TDSSDK][GoogleCMP] Form load finished with error - code: " + error.getErrorCode() + " message: " + error.getMessage());

                            // A load failure also sends OnFormPresentationFinished with an empty
                            // message, so Unity gets a completion event either way.
                            UnityPlayer.UnitySendMessage(
                                "GoogleCMPCallback",
                                "OnFormPresentationFinished",
                                "");
                        }
                    }
                );
            }
        });
    }

    public static boolean validateIntegration() {
        // Only a stored UMP update error makes the integration invalid. A failed or skipped
        // eligibility check does not.
        if (consentInfoUpdateError != null) {
            Log.e(TAG, "[TDSSDK][GoogleCMP] Integration is not valid. Error - code: " + consentInfoUpdateError.getErrorCode() + " message: " + consentInfoUpdateError.getMessage());
            return false;
        }

        return true;
    }
}
