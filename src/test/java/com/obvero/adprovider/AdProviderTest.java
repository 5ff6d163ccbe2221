/*
 * Checks two behaviours of the base AdProvider: configure keeps its earlier settings when the JSON
 * argument is null, empty or unparsable, and the event senders never throw, whether there is no
 * receiver yet or the receiver itself throws. UnityPlayer.messages records each line sent to
 * Unity, so setUp clears it to keep the message counts per test.
 */
package com.obvero.adprovider;

import static org.junit.Assert.*;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdProviderTest {
    @Before
    public void setUp() {
        UnityPlayer.messages.clear();
    }

    @Test
    public void configureKeepsSettingsWhenJsonIsMissingOrInvalid() throws Exception {
        AdProvider provider = new AdProvider();
        // The first valid JSON sets floor to 2, and each of the three calls below must leave it at
        // 2.
        provider.configure("Ads", message -> {}, "{\"floor\": 2}");
        assertEquals(2, provider.settings.getInt("floor"));

        provider.configure("Ads", message -> {}, null);
        provider.configure("Ads", message -> {}, "");
        provider.configure("Ads", message -> {}, "{not json");
        assertEquals(2, provider.settings.getInt("floor"));
    }

    @Test
    public void unitWithoutNetworkTakesProvidersAndFailuresAreNotThrown() throws Exception {
        // The instance initializer sets networkName, which the load-failure message must carry.
        AdProvider provider = new AdProvider() {{ networkName = "provider-net"; }};
        AdUnit unit = new AdUnit("unit-1");
        // Before configure there is no receiver: the failure is logged only.
        provider.sendRewardedVideoRevenuePaid(unit);

        // The receiver throws, yet the two calls below must still return normally.
        provider.configure("Ads", message -> { throw new IllegalStateException("receiver broke"); }, null);
        provider.sendInterstitialRevenuePaid(unit);
        provider.sendRewardedVideoFailedToLoad(unit, "no fill");

        String line = UnityPlayer.messages.get(0);
        assertTrue(line.startsWith("UnitySendMessage(Ads, MessageFromNative, {"));
        // The JSON payload runs from the first brace to just before the closing parenthesis of the
        // recorded line.
        JSONObject json = new JSONObject(line.substring(line.indexOf('{'), line.length() - 1));
        assertEquals("OnRewardedAdLoadFailedEvent", json.getString("name"));
        assertEquals("unit-1", json.getString("adUnitId"));
        assertEquals("provider-net", json.getString("networkName"));
        assertEquals("no fill", json.getString("errorMessage"));
        // Only one line is recorded: neither revenue event, before or after configure, reaches
        // UnityPlayer.messages.
        assertEquals(1, UnityPlayer.messages.size());
    }
}
