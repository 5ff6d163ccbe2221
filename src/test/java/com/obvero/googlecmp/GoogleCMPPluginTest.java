/*
 * Tests GoogleCMPPlugin's startup consent flow against a local EligibilityServer that answers with
 * a given country code. The init helper points the plugin at that server through the
 * googlecmp.eligibilityUrl system property, calls GoogleCMPPlugin.init, and polls the main looper
 * for up to five seconds until one more Unity message arrives. The plugin keeps its state in
 * static fields, so setUp resets them by reflection before each test and tearDown stops every
 * server that was started. Tests cover the finished message, the form result string sent to Unity,
 * and the cases where no consent update runs.
 */
package com.obvero.googlecmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.unity3d.player.UnityPlayer;

import example.api.geoip.EligibilityServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoogleCMPPluginTest {
    private static final String CHECK = "/check_regulatory_eligibility";
    /**
     * The finished message carries an empty argument in every case tested, including a failed
     * update.
     */
    private static final String FINISHED = "UnitySendMessage(GoogleCMPCallback, OnRequestConsentInfoUpdateFinished, )";
    /**
     * The tests append the form result and the closing parenthesis to this prefix.
     */
    private static final String FORM = "UnitySendMessage(GoogleCMPCallback, OnFormPresentationFinished, ";
    private final List<EligibilityServer> servers = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        for (String name : new String[] {"initialized", "requestConsentInfoUpdateFinished", "consentRequired", "consentInfoUpdateError"}) {
            Field field = GoogleCMPPlugin.class.getDeclaredField(name);
            field.setAccessible(true);
            // Boolean fields go back to false and all others to null, the defaults a newly loaded
            // class would have.
            field.set(null, field.getType() == boolean.class ? false : null);
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        UnityPlayer.currentContext = activity;
        UnityPlayer.messages.clear();
    }

    @After
    public void tearDown() {
        servers.forEach(EligibilityServer::stop);
    }

    private String url(String country, String path) throws Exception {
        EligibilityServer server = EligibilityServer.start(country);
        servers.add(server);
        return server.baseUrl() + path;
    }

    private void init(String url) throws Exception {
        System.setProperty("googlecmp.eligibilityUrl", url);
        GoogleCMPPlugin.init(activity);
        // Waits for exactly one message beyond those already recorded, for at most 5000 ms.
        await(UnityPlayer.messages.size() + 1, 5000);
    }

    private static void await(int count, int millis) throws Exception {
        // Idles the main looper every 20 ms until count messages exist or millis have passed, and
        // a final idle runs work posted late. await(0, 0) therefore just idles once.
        for (int waited = 0; waited < millis && UnityPlayer.messages.size() < count; waited += 20) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initRunsConsentUpdateWhenRequiredAndOnlyOnce() throws Exception {
        // The FR answer makes consent required, so the consent update runs and then reports
        // finished.
        init(url("FR", CHECK));
        assertEquals(List.of(FINISHED), UnityPlayer.messages);
        assertTrue(GoogleCMPPlugin.getRequestConsentInfoUpdateFinished());
        assertTrue(GoogleCMPPlugin.getConsentRequired());
        assertTrue(GoogleCMPPlugin.validateIntegration());

        // A second init sends nothing more, even though the half-second wait gives it the chance
        // to.
        GoogleCMPPlugin.init(activity);
        await(2, 500);
        assertEquals(List.of(FINISHED), UnityPlayer.messages);
    }

    @Test
    public void showCMPPopupSendsTCStringOnceAnswered() throws Exception {
        init(url("DE", CHECK));
        // showCMPPopup and the answer each post work to the main looper, hence the idles between
        // them.
        GoogleCMPPlugin.showCMPPopup();
        await(0, 0);
        ConsentForm.answer("CPtcString");
        await(0, 0);
        assertEquals(List.of(FINISHED, FORM + "CPtcString)"), UnityPlayer.messages);
        // Answering the form clears consentRequired.
        assertFalse(GoogleCMPPlugin.getConsentRequired());
    }

    @Test
    public void formSendsEmptyWhenClosedOrNotLoadedAndNothingWhenNotRequired() throws Exception {
        // Before any init, the popup sends nothing at all.
        GoogleCMPPlugin.showCMPPopup();
        await(0, 0);
        assertTrue(UnityPlayer.messages.isEmpty());

        init(url("GB", CHECK));
        GoogleCMPPlugin.showCMPPopup();
        await(0, 0);
        // Closing the form without an answer and a failed form load each send an empty form
        // result, and consent stays required.
        ConsentForm.close();
        UserMessagingPlatform.failNextFormLoad(2, "offline");
        GoogleCMPPlugin.showCMPPopup();
        await(0, 0);
        assertEquals(List.of(FINISHED, FORM + ")", FORM + ")"), UnityPlayer.messages);
        assertTrue(GoogleCMPPlugin.getConsentRequired());
    }

    @Test
    public void validateIntegrationFailsAfterFailedConsentUpdate() throws Exception {
        // validateIntegration is true in the reset state and becomes false once a consent update
        // has failed, even though the finished message is still sent.
        assertTrue(GoogleCMPPlugin.validateIntegration());
        ConsentInformation.failNextUpdate(1, "internal");
        init(url("IT", CHECK));
        assertEquals(List.of(FINISHED), UnityPlayer.messages);
        assertFalse(GoogleCMPPlugin.validateIntegration());
    }

    @Test
    public void noConsentUpdateWhenNotRequiredOnErrorOrUnreachable() throws Exception {
        // A server that is started and then stopped gives a URL that nothing listens on.
        EligibilityServer gone = EligibilityServer.start("FR");
        String unreachable = gone.baseUrl() + CHECK;
        gone.stop();
        // The US answer, a path the server does not serve, and an unreachable server each still
        // send finished but leave the consent status UNKNOWN. setUp is rerun to reset the static
        // state between cases.
        for (String url : new String[] {url("US", CHECK), url("FR", "/other"), unreachable}) {
            setUp();
            init(url);
            assertEquals(url, List.of(FINISHED), UnityPlayer.messages);
            assertTrue(GoogleCMPPlugin.getRequestConsentInfoUpdateFinished());
            assertEquals(url, ConsentInformation.ConsentStatus.UNKNOWN,
                UserMessagingPlatform.getConsentInformation(activity).getConsentStatus());
        }
    }
}
