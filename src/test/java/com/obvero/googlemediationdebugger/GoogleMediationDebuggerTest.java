/*
 * Checks GoogleMediationDebugger: setTestDeviceId replaces the test device list in MobileAds'
 * request configuration while keeping its other settings, and show opens the ad inspector. When no
 * test device has been set, show instead logs an error under the Unity tag. setUp closes any open
 * inspector, installs a configuration that has only a content rating, and clears the log.
 */
package com.obvero.googlemediationdebugger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GoogleMediationDebuggerTest {
    private final GoogleMediationDebugger debugger = new GoogleMediationDebugger();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        UnityPlayer.currentContext = activity;
        MobileAds.closeAdInspector();
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setMaxAdContentRating("G").build());
        ShadowLog.clear();
    }

    private static boolean errorLogged() {
        // An error-level entry under the Unity tag marks a failed show.
        return ShadowLog.getLogsForTag("Unity").stream().anyMatch(log -> log.type == Log.ERROR);
    }

    @Test
    public void testDeviceIdReplacesTheListAndOpensTheAdInspector() {
        debugger.setTestDeviceId("device-1");
        debugger.setTestDeviceId("device-2");
        RequestConfiguration configuration = MobileAds.getRequestConfiguration();
        assertEquals(List.of("device-2"), configuration.getTestDeviceIds());
        // The G rating from setUp survives, so the setter changes the existing configuration
        // rather than replacing it.
        assertEquals("G", configuration.getMaxAdContentRating());
        debugger.show();
        // closeAdInspector returning true shows that the inspector was open.
        assertTrue(MobileAds.closeAdInspector());
        assertFalse(errorLogged());
    }

    @Test
    public void showWithoutTestDeviceLogsTheError() {
        debugger.show();
        assertFalse(MobileAds.closeAdInspector());
        assertTrue(errorLogged());
    }
}
