/*
 * Exposes methods that JavaScript in a WebView can call on the SDK. closeAd runs the close
 * callback at most once per bridge, enableScroll forwards to an optional scroll listener, and two
 * deprecated entry points stay callable. The context passed to the constructor is not kept.
 */
package com.ixnedor.sdk.internal;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

public class AdJsBridge {
    public final Runnable closeCallback;
    /**
     * Set by the first closeAd call, so later calls return without running the callback again.
     */
    public boolean closed = false;
    public ScrollListener scrollListener = null;

    public AdJsBridge(Context context, Runnable closeCallback) {
        this.closeCallback = closeCallback;
    }

    @JavascriptInterface
    public void closeAd() {
        if (closed) {
            return;
        }
        closed = true;
        this.closeCallback.run();
    }

    @JavascriptInterface
    @Deprecated
    public void externalLinks(String parameters) {
        // These methods ignore their arguments and only log a warning.
        Log.println(Log.WARN, "IxnedorSDK", "Method externalLinks() has been deprecated");
    }

    @JavascriptInterface
    @Deprecated
    public void openApp(String url, String fallbackUrl, String parameters) {
        Log.println(Log.WARN, "IxnedorSDK", "Method openApp() has been deprecated");
    }

    @JavascriptInterface
    public void enableScroll(String options) {
        if (scrollListener != null) {
            scrollListener.run();
        }
    }
}
