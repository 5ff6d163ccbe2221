/*
 * Drives DigitalTurbineAdProvider's interstitial unit through a bidding token, a load from a bid
 * payload, a show and the later display events, checking the JSON that each step sends to Unity.
 * Each setUp builds a Robolectric activity for UnityPlayer, clears the recorded messages, and
 * resets InneractiveAdManager and the last shown controller. It then configures a new provider
 * whose receiver collects revenue events into received. Loads finish only once the main looper is
 * idled, while token, show and failure messages appear at once.
 */
package com.obvero.digitalturbineadprovider;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController;
import com.obvero.adprovider.AdUnit;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DigitalTurbineAdProviderTest {
    private final List<String> received = new ArrayList<>();
    private DigitalTurbineAdProvider provider;
    private AdUnit unit;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        UnityPlayer.currentContext = activity;
        UnityPlayer.messages.clear();
        InneractiveAdManager.destroy();
        InneractiveFullscreenUnitController.shown = null;
        provider = new DigitalTurbineAdProvider();
        // Revenue events go to this receiver rather than to UnityPlayer.messages, so tests read
        // them from received.
        provider.configure("Ads", received::add, "{}");
        unit = provider.getInterstitialAdUnit("dt-1");
    }

    /** The last message to Unity, as JSON. */
    private JSONObject last() throws Exception {
        var line = UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
        return new JSONObject(line.substring(line.indexOf('{'), line.length() - 1));
    }

    private void assertLast(String name, String errorMessage) throws Exception {
        var json = last();
        assertEquals(name, json.getString("name"));
        assertEquals("dt-1", json.getString("adUnitId"));
        // optString with a null default lets success events, which carry no errorMessage, be
        // checked against null.
        assertEquals(errorMessage, json.optString("errorMessage", null));
    }

    @Test
    public void tokenLoadShowAndEvents() throws Exception {
        // The token is only available after initialization; noTokenBeforeInitialize covers the
        // opposite case.
        InneractiveAdManager.initialize(UnityPlayer.currentContext, "app-7");
        assertTrue(provider.isInitialized());
        assertEquals(InneractiveAdManager.getVersion(), DigitalTurbineAdProvider.getNativeSdkVersion());

        unit.requestBiddingToken();
        assertLast("OnTokenCollected", null);
        assertFalse(last().getString("token").isEmpty());

        unit.requestWithBidPayload("payload-1", false);
        // Right after the request, before the looper runs the load, the unit reports itself as
        // expired.
        assertTrue(unit.isExpired());
        shadowOf(Looper.getMainLooper()).idle();
        assertLast("OnInterstitialLoadedEvent", null);
        assertEquals("digitalturbine", last().getString("networkName"));

        // With impressionCpm at 2.5, the paid revenue is 2.5 / 1000 = 0.0025, the per-impression
        // value asserted below.
        InneractiveFullscreenUnitController.impressionCpm = 2.5;
        unit.show();
        var revenue = new JSONObject(received.get(0));
        assertEquals(1, received.size());
        assertEquals("OnInterstitialAdRevenuePaidEvent", revenue.getString("name"));
        // creativeId is the bid payload that was passed to requestWithBidPayload.
        assertEquals("payload-1", revenue.getString("creativeId"));
        assertEquals(0.0025, revenue.getDouble("revenue"), 1e-7);

        var shown = InneractiveFullscreenUnitController.shown;
        shown.click();
        assertLast("OnInterstitialClickedEvent", null);
        assertEquals("payload-1", last().getString("creativeId"));
        // A display failure after show uses code -1 and wraps the SDK text in the same (code,
        // message) form that load failures use.
        shown.failToDisplay("video broke");
        assertLast("OnInterstitialAdFailedToDisplayEvent", "(code=\"-1\", message=\"video broke\")");
        shown.dismiss();
        assertLast("OnInterstitialHiddenEvent", null);
    }

    @Test
    public void noTokenBeforeInitialize() throws Exception {
        assertFalse(provider.isInitialized());
        unit.requestBiddingToken();
        assertLast("OnTokenFailedToCollect", "Error during token collection");
    }

    @Test
    public void failedRequestAndShowWithNoReadySpot() throws Exception {
        // With nothing loaded, show fails at once with code -1, and no controller is shown.
        unit.show();
        assertLast("OnInterstitialAdFailedToDisplayEvent", "(code=\"-1\", message=\"Ad was expired\")");

        // An empty payload fails the load with INVALID_INPUT, which is reported as its enum
        // ordinal and its name.
        unit.requestWithBidPayload("", false);
        shadowOf(Looper.getMainLooper()).idle();
        var code = InneractiveErrorCode.INVALID_INPUT;
        assertLast("OnInterstitialLoadFailedEvent", "(code=\"" + code.ordinal() + "\", message=\"" + code.name() + "\")");

        // A failed load leaves nothing to show, so this show fails the same way and no revenue
        // reaches the receiver.
        unit.show();
        assertLast("OnInterstitialAdFailedToDisplayEvent", "(code=\"-1\", message=\"Ad was expired\")");
        assertNull(InneractiveFullscreenUnitController.shown);
        assertTrue(received.isEmpty());
    }
}
