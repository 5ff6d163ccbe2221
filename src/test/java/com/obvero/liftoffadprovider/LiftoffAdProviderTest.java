/*
 * Tests LiftoffAdProvider's bidding interstitial flow: token collection, a load from a bid
 * payload, a show, and the click and close callbacks. It checks the JSON sent to Unity and the
 * revenue events passed to received. It also checks LiftoffPublisherSignalSetter against
 * VungleAds.firstPartyData. setUp disarms any token failure and clears the shared signal setter,
 * then configures a new provider and gets the placement unit that each test uses. Most steps need
 * the main looper idled before their message appears.
 */
package com.obvero.liftoffadprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.obvero.adprovider.AdUnit;
import com.obvero.liftoff.LiftoffPublisherSignalSetter;
import com.unity3d.player.UnityPlayer;
import com.vungle.ads.InterstitialAd;
import com.vungle.ads.VungleAds;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LiftoffAdProviderTest {
    private final List<String> received = new ArrayList<>();
    private AdUnit unit;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        UnityPlayer.currentContext = activity;
        UnityPlayer.messages.clear();
        // Passing null arms no token failure, undoing any failure an earlier test left behind.
        VungleAds.failNextToken(null);
        LiftoffPublisherSignalSetter.getInstance().clearAll();
        LiftoffAdProvider provider = new LiftoffAdProvider();
        provider.configure("Ads", received::add, "{}");
        unit = provider.getInterstitialAdUnit("placement");
    }

    private static JSONObject last() throws Exception {
        String line = UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
        return new JSONObject(line.substring(line.indexOf('{'), line.lastIndexOf('}') + 1));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void biddingInterstitial() throws Exception {
        unit.requestBiddingToken();
        idle();
        assertEquals("OnTokenCollected", last().getString("name"));
        // The token is Base64 text whose decoded form begins with the app package name and a
        // colon.
        String token = new String(Base64.getDecoder().decode(last().getString("token")));
        assertTrue(token.startsWith(UnityPlayer.currentContext.getPackageName() + ":"));

        unit.requestWithBidPayload("payload", false);
        idle();
        JSONObject loaded = last();
        assertEquals("OnInterstitialLoadedEvent", loaded.getString("name"));
        assertEquals("liftoff", loaded.getString("networkName"));
        // creativeId here is crid- followed by the hex hash of the payload text.
        assertEquals("crid-" + Integer.toHexString("payload".hashCode()), loaded.getString("creativeId"));

        unit.show();
        idle();
        JSONObject paid = new JSONObject(received.get(0));
        assertEquals("OnInterstitialAdRevenuePaidEvent", paid.getString("name"));
        // Here the paid event reports revenue of exactly -1 rather than a value derived from a
        // floor.
        assertEquals(-1, paid.getDouble("revenue"), 0);
        InterstitialAd.userClick();
        assertEquals("OnInterstitialClickedEvent", last().getString("name"));
        InterstitialAd.userClose();
        assertEquals("OnInterstitialHiddenEvent", last().getString("name"));
    }

    @Test
    public void signals() {
        LiftoffPublisherSignalSetter signals = LiftoffPublisherSignalSetter.getInstance();
        signals.setCustomData("level", "3");
        // A repeated key replaces its earlier value.
        signals.setCustomData("level", "4");
        signals.setLast30DaysUserPltvUsd(2.5);
        assertEquals(Map.of("level", "4"), VungleAds.firstPartyData.getCustomData());
        // The double 2.5 is stored as a float in the revenue data.
        assertEquals(2.5f, VungleAds.firstPartyData.getRevenue().getLast30DaysUserPltvUsd(), 0);

        signals.clearAll();
        assertTrue(VungleAds.firstPartyData.getCustomData().isEmpty());
        // clearAll empties the custom data and unsets the 30-day value instead of setting it to
        // zero.
        assertNull(VungleAds.firstPartyData.getRevenue().getLast30DaysUserPltvUsd());
    }

    @Test
    public void tokenFailureReachesUnity() throws Exception {
        VungleAds.failNextToken("No network");
        unit.requestBiddingToken();
        idle();
        assertEquals("OnTokenFailedToCollect", last().getString("name"));
        // The SDK's failure text is passed through unchanged as errorMessage.
        assertEquals("No network", last().getString("errorMessage"));
    }

    @Test
    public void emptyPayloadFailsToLoad() throws Exception {
        unit.requestWithBidPayload("", false);
        idle();
        assertEquals("OnInterstitialLoadFailedEvent", last().getString("name"));
        // An empty payload fails with code 10001 and its own message, not the -1 expired code.
        assertEquals("(code=\"10001\", message=\"Bid payload is empty\")", last().getString("errorMessage"));
    }

    @Test
    public void showWithNothingPlayableIsExpired() throws Exception {
        String expired = "(code=\"-1\", message=\"Ad was expired\")";
        unit.show();
        assertEquals(expired, last().getString("errorMessage"));

        // Still loading: the SDK cannot play it yet.
        unit.requestWithBidPayload("payload", false);
        // Clearing first ensures that the asserted line comes from this show rather than the
        // earlier one.
        UnityPlayer.messages.clear();
        // No idle has run, so the load is still pending and show fails as expired.
        unit.show();
        assertEquals("OnInterstitialAdFailedToDisplayEvent", last().getString("name"));
        assertEquals(expired, last().getString("errorMessage"));
    }
}
