/*
 * Robolectric tests that drive MolocoAdProvider's interstitial unit and check the events it
 * reports. setUp builds a real activity, points UnityPlayer's current activity and context at it
 * and clears UnityPlayer.messages, which the tests parse back as JSON through message(i). Revenue
 * events are expected in the received list handed to configure instead. request sets the app key,
 * asks for unit "u" at a 2.5 floor and drains the main looper, so that callbacks posted there have
 * run before any assertion. The tests cover a full load, show, click and close cycle, an empty
 * key, a failed initialization and a second show of a used ad.
 */
package com.obvero.molocoadprovider;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.moloco.sdk.publisher.Moloco;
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
public class MolocoAdProviderTest {
    /**
     * Collects each string the provider passes to the callback given to configure; the paid event
     * is read from here, not from UnityPlayer.messages.
     */
    private final List<String> received = new ArrayList<>();
    private MolocoAdProvider provider;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        UnityPlayer.currentContext = activity;
        // The message list is static and outlives a test, so it is cleared here to keep message(0)
        // the first event of the current test.
        UnityPlayer.messages.clear();
        provider = new MolocoAdProvider();
        provider.configure("Ads", received::add, null);
    }

    private static void idle() {
        // Runs everything queued on the main looper; without this, posted callbacks would not have
        // reached the lists yet.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static JSONObject message(int i) throws Exception {
        String line = UnityPlayer.messages.get(i);
        // Keeps the text from the first '{' to the last '}', which drops any text around the JSON
        // payload.
        return new JSONObject(line.substring(line.indexOf('{'), line.lastIndexOf('}') + 1));
    }

    private AdUnit request(String appKey) {
        provider.setAppKey(appKey);
        AdUnit unit = provider.getInterstitialAdUnit("u");
        unit.requestWithCpmFloor(2.5f, false);
        idle();
        return unit;
    }

    @Test
    public void interstitialLoadsShowsAndReportsEvents() throws Exception {
        AdUnit unit = request("k");
        JSONObject loaded = message(0);
        assertEquals("OnInterstitialLoadedEvent", loaded.getString("name"));
        assertEquals("u", loaded.getString("adUnitId"));
        assertEquals("moloco", loaded.getString("networkName"));
        assertEquals("crp-u", loaded.getString("creativeId"));
        // The 2.5 floor comes back as 0.0025, which is 2.5 / 1000, the share of a CPM that one
        // impression pays.
        assertEquals(0.0025, loaded.getDouble("revenue"), 1e-6);

        unit.show();
        idle();
        JSONObject paid = new JSONObject(received.get(0));
        assertEquals("OnInterstitialAdRevenuePaidEvent", paid.getString("name"));
        assertEquals("crp-u", paid.getString("creativeId"));
        assertEquals(0.0025, paid.getDouble("revenue"), 1e-6);

        Moloco.clickShownAd();
        idle();
        Moloco.closeShownAd();
        idle();
        assertEquals("OnInterstitialClickedEvent", message(1).getString("name"));
        assertEquals("OnInterstitialHiddenEvent", message(2).getString("name"));
        assertEquals("moloco", message(2).getString("networkName"));
        // The paid event went to received, so messages holds exactly three events: loaded, clicked
        // and hidden.
        assertEquals(3, UnityPlayer.messages.size());
    }

    @Test
    public void emptyAppKeyFailsTheLoadAndTheShow() throws Exception {
        // There is no idle after show, so the display failure must be reported synchronously,
        // after the load failure.
        request("").show();
        assertEquals("OnInterstitialLoadFailedEvent", message(0).getString("name"));
        assertEquals("(code=\"-1\", message=\"Adapter will not initialize, app key was empty\")", message(0).getString("errorMessage"));
        assertEquals("OnInterstitialAdFailedToDisplayEvent", message(1).getString("name"));
    }

    @Test
    public void failedInitializationFailsTheLoad() throws Exception {
        // The SDK refuses a key of spaces; without a context its initialize throws.
        request("   ");
        UnityPlayer.currentContext = null;
        request("k");
        // Both requests must fail with the same message, so messages 0 and 1 are checked alike.
        for (int i = 0; i < 2; i++) {
            assertEquals("OnInterstitialLoadFailedEvent", message(i).getString("name"));
            assertEquals("(code=\"-1\", message=\"Adapter failed to initialize\")", message(i).getString("errorMessage"));
        }
    }

    @Test
    public void showWithNothingLoadedFailsToDisplay() throws Exception {
        AdUnit unit = request("k");
        unit.show();
        idle();
        // The first show used up the ad, so a second show without a new load must fail; message(1)
        // is this failure because the paid event went to received.
        unit.show();
        assertEquals("OnInterstitialAdFailedToDisplayEvent", message(1).getString("name"));
        assertEquals("(code=\"-1\", message=\"Ad was not ready\")", message(1).getString("errorMessage"));
    }
}
