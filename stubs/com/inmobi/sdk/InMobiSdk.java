/*
 * Stand-in for the InMobi SDK's entry point com.inmobi.sdk.InMobiSdk: it keeps the publisher
 * signals and the publisher-provided unified id it was handed, where tests can read them.
 */
package com.inmobi.sdk;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class InMobiSdk {
    private static JSONObject publisherProvidedUnifiedId;

    public static JSONObject getPublisherProvidedUnifiedId() {
        return publisherProvidedUnifiedId;
    }

    public static void setPublisherProvidedUnifiedId(JSONObject unifiedId) {
        publisherProvidedUnifiedId = unifiedId;
    }

    public static class PublisherSignals {
        public static final PublisherSignals INSTANCE = new PublisherSignals();
        private Map<String, Object> signals = new HashMap<>();

        public Map<String, Object> getPublisherSignals() {
            return signals;
        }

        public void putPublisherSignals(Map<String, Object> signals) {
            this.signals = signals;
        }

        public void resetPublisherSignals() {
            signals = new HashMap<>();
        }
    }
}
