/*
 * Exercises GoogleAdProvider's interstitial and rewarded units end to end: a request with a CPM
 * floor, a load on the main looper, a show, then click, reward and close callbacks. It checks the
 * ordered event names sent to Unity and the revenue events handed to the receiver. setUp resets
 * FullScreenAd's last request and showing ad so that each test sees only its own. The helpers
 * parse recorded lines, list their names and read the rusd extra of the last ad request. Further
 * tests cover shows with no live ad, shows called from another thread, empty unit ids and the
 * network-name fallback.
 */
package com.obvero.googleadprovider;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.obvero.adprovider.InterstitialAdUnit;
import com.obvero.adprovider.RewardedVideoAdUnit;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GoogleAdProviderTest {
    private final GoogleAdProvider provider = new GoogleAdProvider();
    private final List<String> received = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        UnityPlayer.currentContext = activity;
        UnityPlayer.messages.clear();
        FullScreenAd.lastRequest = null;
        FullScreenAd.showing = null;
        // Revenue-paid events go to received, not to UnityPlayer.messages, so names() never lists
        // them.
        provider.configure("Ads", received::add, "{}");
    }

    private static JSONObject sent(int i) throws JSONException {
        String line = UnityPlayer.messages.get(i);
        // The JSON spans the first to the last brace of the recorded line.
        return new JSONObject(line.substring(line.indexOf('{'), line.lastIndexOf('}') + 1));
    }

    private static List<String> names() throws JSONException {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < UnityPlayer.messages.size(); i++) names.add(sent(i).getString("name"));
        return names;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String rusd() {
        // Reads the value that the provider placed in the AdMobAdapter network extras of the last
        // load request.
        return FullScreenAd.lastRequest.getNetworkExtrasBundle(AdMobAdapter.class).getString("rusd");
    }

    @Test
    public void interstitialLoadsShowsPaysAndReportsClickAndClose() throws JSONException {
        InterstitialAdUnit unit = provider.getInterstitialAdUnit("interstitial");
        unit.requestWithCpmFloor(2.5f, false);
        idle();
        // A floor of 2.5 becomes rusd 250, and the loaded event reports 2.5 / 1000 = 0.0025 as its
        // revenue.
        assertEquals("250", rusd());
        JSONObject loaded = sent(0);
        assertEquals("AdMobAdapter", loaded.getString("networkName"));
        assertEquals(0.0025, loaded.getDouble("revenue"), 1e-7);
        unit.show();
        // creativeId on the loaded event is the response id of the ad that is then shown.
        assertEquals(FullScreenAd.showing.getResponseInfo().getResponseId(), loaded.getString("creativeId"));
        JSONObject paid = new JSONObject(received.get(0));
        assertEquals("OnInterstitialAdRevenuePaidEvent", paid.getString("name"));
        assertEquals(0.0025, paid.getDouble("revenue"), 1e-7);
        FullScreenAd.playClick();
        FullScreenAd.playClose();
        // The list has no revenue event, because revenue goes to the receiver.
        assertEquals(List.of("OnInterstitialLoadedEvent", "OnInterstitialClickedEvent", "OnInterstitialHiddenEvent"), names());
    }

    @Test
    public void rewardedLoadsShowsPaysAndRewards() throws JSONException {
        RewardedVideoAdUnit unit = provider.getRewardedVideoAdUnit("rewarded");
        unit.requestWithCpmFloor(2.5f, false);
        idle();
        unit.show();
        assertEquals("OnRewardedAdRevenuePaidEvent", new JSONObject(received.get(0)).getString("name"));
        FullScreenAd.playClick();
        // playReward between click and close puts the received-reward event at that position in
        // the order.
        RewardedAd.playReward(10);
        FullScreenAd.playClose();
        assertEquals(List.of("OnRewardedAdLoadedEvent", "OnRewardedAdClickedEvent", "OnRewardedAdReceivedRewardEvent", "OnRewardedAdHiddenEvent"), names());
    }

    @Test
    public void rewardedClosedWithoutRewardSendsOnlyHidden() throws JSONException {
        RewardedVideoAdUnit unit = provider.getRewardedVideoAdUnit("rewarded");
        unit.requestWithCpmFloor(2.5f, false);
        idle();
        unit.show();
        FullScreenAd.playClose();
        // Without playReward, closing sends no reward event.
        assertEquals(List.of("OnRewardedAdLoadedEvent", "OnRewardedAdHiddenEvent"), names());
    }

    @Test
    public void showWithoutALiveAdReportsExpired() throws JSONException {
        InterstitialAdUnit interstitial = provider.getInterstitialAdUnit("interstitial");
        RewardedVideoAdUnit rewarded = provider.getRewardedVideoAdUnit("rewarded");
        interstitial.show(); // never loaded
        rewarded.requestWithCpmFloor(1f, false);
        idle();
        // No idle follows, so this second load never completes, yet the request alone already
        // drops the earlier loaded ad.
        rewarded.requestWithCpmFloor(1f, false);
        rewarded.show(); // the new request dropped the loaded ad
        assertEquals(List.of("OnInterstitialAdFailedToDisplayEvent", "OnRewardedAdLoadedEvent", "OnRewardedAdFailedToDisplayEvent"), names());
        // Messages 0 and 2 are the two display failures, and message 1 is the rewarded load.
        for (int i : new int[] {0, 2}) assertEquals("Ad was expired", sent(i).getString("errorMessage"));
    }

    @Test
    public void showThenNewRequestOffTheUiThreadShowsTheCheckedAd() throws Exception {
        InterstitialAdUnit interstitial = provider.getInterstitialAdUnit("interstitial");
        RewardedVideoAdUnit rewarded = provider.getRewardedVideoAdUnit("rewarded");
        // Both units are loaded before the game thread runs.
        interstitial.requestWithCpmFloor(1f, false);
        rewarded.requestWithCpmFloor(1f, false);
        idle();
        // Both shows are posted to the UI thread, which runs them after the new requests.
        Thread game = new Thread(() -> {
            interstitial.show();
            interstitial.requestWithCpmFloor(1f, false);
            rewarded.show();
            rewarded.requestWithCpmFloor(1f, false);
        });
        game.start();
        // join makes sure all four calls have run before the looper executes the posted shows.
        // Each show must still play the ad it checked, so both revenue events arrive.
        game.join();
        idle();
        // Revenue events follow the order of the shows: interstitial first, then rewarded.
        assertEquals("OnInterstitialAdRevenuePaidEvent", new JSONObject(received.get(0)).getString("name"));
        assertEquals("OnRewardedAdRevenuePaidEvent", new JSONObject(received.get(1)).getString("name"));
    }

    @Test
    public void failedLoadsReportTheError() throws JSONException {
        // An empty ad unit id fails each load with the same message once the looper runs.
        provider.getInterstitialAdUnit("").requestWithCpmFloor(1f, false);
        provider.getRewardedVideoAdUnit("").requestWithCpmFloor(1f, false);
        idle();
        assertEquals(List.of("OnInterstitialLoadFailedEvent", "OnRewardedAdLoadFailedEvent"), names());
        for (int i : new int[] {0, 1}) assertEquals("The ad unit id is empty", sent(i).getString("errorMessage"));
    }

    @Test
    public void resolveNetworkFallsBackToTheProviderName() {
        // With no adapter info, or with an adapter whose name is empty, the network falls back to
        // the provider name.
        assertEquals("Google AdMob", provider.resolveNetwork(new ResponseInfo("id", null)));
        assertEquals("Google AdMob", provider.resolveNetwork(new ResponseInfo("id", new AdapterResponseInfo(""))));
    }

    @Test
    public void floorIsTruncatedIntoRusdAndPaidFromIt() throws JSONException {
        InterstitialAdUnit unit = provider.getInterstitialAdUnit("interstitial");
        // rusd keeps whole hundredths, so 2.509 * 100 = 250.9 truncates to 250. The loaded event
        // still reports 2.509 / 1000 = 0.002509, while the paid event uses 250 / 100 / 1000 =
        // 0.0025.
        unit.requestWithCpmFloor(2.509f, false);
        idle();
        assertEquals("250", rusd());
        assertEquals(0.002509, sent(0).getDouble("revenue"), 1e-7);
        unit.show();
        assertEquals(0.0025, new JSONObject(received.get(0)).getDouble("revenue"), 1e-7);
    }
}
