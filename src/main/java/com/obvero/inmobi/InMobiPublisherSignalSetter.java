/*
 * Keeps one process-wide map of InMobi publisher signals behind a lazily created singleton. Each
 * typed setter stores a single key and then pushes the whole map to the SDK, and clearAll empties
 * both the local map and the SDK side. The unified id is sent separately as parsed JSON and is not
 * kept in the map.
 */
package com.obvero.inmobi;

import com.inmobi.sdk.InMobiSdk;
import com.obvero.logging.TDSLog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class InMobiPublisherSignalSetter {
    private final HashMap<String, Object> publisherSignals = new HashMap<>();

    public static InMobiPublisherSignalSetter getInstance() {
        return InstanceHolder.instance;
    }

    private void setSignal(String key, Object value) {
        TDSLog.verbose("[TDSSDK][Ads][Signals][InMobi] Set \"" + key + "\": \"" + value + "\"");
        // A repeated key overwrites its earlier value, and the map holds boxed values of mixed
        // types.
        publisherSignals.put(key, value);
        // A new copy of the full map goes to the SDK each time, so the SDK sees every signal and
        // not just this key, and later local changes don't alter the map handed over.
        InMobiSdk.PublisherSignals.INSTANCE.putPublisherSignals(new HashMap<>(publisherSignals));
    }

    public void clearAll() {
        TDSLog.verbose("[TDSSDK][Ads][Signals][InMobi] Cleared all publisher signals");
        publisherSignals.clear();
        InMobiSdk.PublisherSignals.INSTANCE.resetPublisherSignals();
    }

    public void set(String key, double value) {
        setSignal(key, value);
    }

    public void set(String key, int value) {
        setSignal(key, value);
    }

    public void set(String key, String value) {
        setSignal(key, value);
    }

    public void setUnifiedId(String value) {
        // A string that isn't a JSON object throws JSONException, which is logged, and nothing is
        // set.
        try {
            InMobiSdk.setPublisherProvidedUnifiedId(new JSONObject(value));
            TDSLog.verbose("[TDSSDK][Ads][Signals][InMobi] Set unified id: \"" + value + "\"");
        } catch (JSONException exception) {
            TDSLog.error("[TDSSDK][Ads][Signals][InMobi] Failed to parse unified id: \"" + value + "\"");
        }
    }

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * yields exactly one instance even with concurrent first calls.
     */
    private static final class InstanceHolder {
        static final InMobiPublisherSignalSetter instance = new InMobiPublisherSignalSetter();
    }
}
