/*
 * Tests InMobiAdProvider's interstitial unit and the InMobiPublisherSignalSetter singleton. The
 * unit tests request with a CPM floor, idle the main looper for the load and the show, then
 * trigger a click and a close, reading both Unity messages and the revenue events handed to
 * received. The signal tests check what reaches InMobiSdk's publisher signals and unified id.
 * setUp clears the recorded messages, the shared signals and the unified id, so that tests do not
 * see each other's state.
 */
package com.obvero.inmobiadprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.inmobi.ads.InMobiAdRequestStatus.StatusCode;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.sdk.InMobiSdk;
import com.obvero.adprovider.AdUnit;
import com.obvero.inmobi.InMobiPublisherSignalSetter;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class InMobiAdProviderTest {
    private final List<String> received = new ArrayList<>();
    private final InMobiAdProvider provider = new InMobiAdProvider();
    private final InMobiPublisherSignalSetter signals = InMobiPublisherSignalSetter.getInstance();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        UnityPlayer.currentContext = activity;
        UnityPlayer.messages.clear();
        signals.clearAll();
        InMobiSdk.setPublisherProvidedUnifiedId(null);
        provider.configure("Ads", received::add, "{}");
    }

    private static JSONObject last() throws Exception {
        String line = UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
        return new JSONObject(line.substring(line.indexOf('{'), line.lastIndexOf('}') + 1));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void interstitial() throws Exception {
        AdUnit unit = provider.getInterstitialAdUnit("1234567890");
        unit.requestWithCpmFloor(1.5f, false);
        // The floor is passed as the floor_price extra in decimal text, together with auction_type
        // 2, before the looper runs the load.
        assertEquals(Map.of("floor_price", "1.5", "auction_type", "2"), InMobiInterstitial.lastExtras);
        idle();
        JSONObject loaded = last();
        assertEquals("OnInterstitialLoadedEvent", loaded.getString("name"));
        assertEquals("inmobi", loaded.getString("networkName"));
        assertEquals("creative-1234567890", loaded.getString("creativeId"));
        // The loaded event reports revenue as the floor divided by 1000: 1.5 / 1000 = 0.0015.
        assertEquals(0.0015, loaded.getDouble("revenue"), 1e-7);

        unit.show();
        // The revenue-paid event reaches the receiver only after the looper runs the show.
        idle();
        assertEquals("OnInterstitialAdRevenuePaidEvent", new JSONObject(received.get(0)).getString("name"));
        InMobiInterstitial.userClick();
        assertEquals("OnInterstitialClickedEvent", last().getString("name"));
        InMobiInterstitial.userClose();
        assertEquals("OnInterstitialHiddenEvent", last().getString("name"));
    }

    @Test
    public void signals() throws Exception {
        signals.set("age", 30);
        signals.set("score", 1.5);
        signals.set("tier", "gold");
        // Integer, double and string values keep their types in the signals map.
        assertEquals(Map.of("age", 30, "score", 1.5, "tier", "gold"), InMobiSdk.PublisherSignals.INSTANCE.getPublisherSignals());
        signals.setUnifiedId("{\"id\":\"u1\"}");
        // The unified id string is parsed as JSON before it reaches the SDK.
        assertEquals("u1", InMobiSdk.getPublisherProvidedUnifiedId().getString("id"));
    }

    @Test
    public void nonNumericIdFailsAtOnceAndShowIsExpired() throws Exception {
        AdUnit unit = provider.getInterstitialAdUnit("abc");
        // A non-numeric id fails at once, without idling, and leaves nothing to show.
        unit.requestWithCpmFloor(1.5f, false);
        assertEquals("OnInterstitialLoadFailedEvent", last().getString("name"));
        // Format errors use code -1 with a message that quotes the given id.
        assertEquals("(code=\"-1\", message=\"Given ad unit id: \"abc\" was not in the correct format\")", last().getString("errorMessage"));
        unit.show();
        assertEquals("OnInterstitialAdFailedToDisplayEvent", last().getString("name"));
        assertEquals("(code=\"-1\", message=\"Ad was expired\")", last().getString("errorMessage"));
    }

    @Test
    public void failedLoadGivesStatusOrdinal() throws Exception {
        InMobiInterstitial.failNextLoad(StatusCode.NO_FILL, "No fill");
        provider.getInterstitialAdUnit("42").requestWithCpmFloor(1f, false);
        idle();
        assertEquals("OnInterstitialLoadFailedEvent", last().getString("name"));
        // SDK load failures are reported as the status code's ordinal together with the SDK's
        // message.
        assertEquals("(code=\"" + StatusCode.NO_FILL.ordinal() + "\", message=\"No fill\")", last().getString("errorMessage"));
    }

    @Test
    public void invalidUnifiedIdIsOnlyLogged() {
        signals.setUnifiedId("not json");
        // Unparsable JSON leaves the unified id unset and does not throw.
        assertNull(InMobiSdk.getPublisherProvidedUnifiedId());
    }

    @Test
    public void clearThenSetSendsOnlyNewSignals() {
        signals.set("age", 30);
        signals.clearAll();
        // clearAll empties the SDK's signals, and later sets start again from that empty map.
        assertEquals(Map.of(), InMobiSdk.PublisherSignals.INSTANCE.getPublisherSignals());
        signals.set("tier", "gold");
        assertEquals(Map.of("tier", "gold"), InMobiSdk.PublisherSignals.INSTANCE.getPublisherSignals());
    }
}
