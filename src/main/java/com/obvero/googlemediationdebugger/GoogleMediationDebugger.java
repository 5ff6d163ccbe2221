/*
 * Exposes two calls that hand Google Mobile Ads work to the Unity activity's UI thread: making one
 * device the test device, and opening the ad inspector. Each logs first and then posts a lambda,
 * so the caller returns before the SDK call runs.
 */
package com.obvero.googlemediationdebugger;

import com.google.android.gms.ads.MobileAds;
import com.obvero.logging.TDSLog;
import com.unity3d.player.UnityPlayer;

import java.util.Collections;

public class GoogleMediationDebugger {
    public void setTestDeviceId(String id) {
        TDSLog.info("[TDSSDK][Ads][Google] Registered Google test device \"" + id + "\"");

        // The singleton list replaces any earlier test device list, so only the latest id stays
        // registered, while toBuilder carries over the rest of the current request configuration.
        UnityPlayer.currentActivity.runOnUiThread(
                () -> MobileAds.setRequestConfiguration(
                        MobileAds.getRequestConfiguration()
                                .toBuilder()
                                .setTestDeviceIds(Collections.singletonList(id))
                                .build()
                ));
    }

    public void show() {
        TDSLog.info("[TDSSDK][Ads][Google] Show mediation debugger");

        UnityPlayer.currentActivity.runOnUiThread(
                () -> MobileAds.openAdInspector(
                        UnityPlayer.currentActivity,
                        adInspectorError -> {
                            // The callback gets null when the inspector opens, so only a real
                            // error is logged.
                            if (adInspectorError != null) {
                                TDSLog.error("[TDSSDK][Ads][Google] Failed to open mediation debugger: " + adInspectorError.getMessage());
                            }
                        }
                ));
    }
}
