package com.ixnedor.sdk.internal;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

import java.util.WeakHashMap;

public class AdJsBridge {
    public final Runnable closeCallback;
    public boolean closed = false;
    public ScrollListener scrollListener = null;

    public AdJsBridge(Context context, Runnable closeCallback) {
        this.closeCallback = closeCallback;
    }

    @JavascriptInterface
    public void closeAd() {
        // closed is never reset here, so the callback runs at most once per bridge.
        if (closed) {
            return;
        }
        closed = true;
        this.closeCallback.run();
    }

    @JavascriptInterface
    @Deprecated
    public void externalLinks(String parameters) {
        // These methods ignore their arguments and only log a warning (priority 5).
        WeakHashMap registry = JsBridge.registry;
        Log.println(5, "IxnedorSDK", "Method externalLinks() has been deprecated");
    }

    @JavascriptInterface
    @Deprecated
    public void openApp(String url, String fallbackUrl, String parameters) {
        WeakHashMap registry = JsBridge.registry;
        Log.println(5, "IxnedorSDK", "Method openApp() has been deprecated");
    }

    @JavascriptInterface
    public void enableScroll(String options) {
        if (scrollListener != null) {
            scrollListener.run();
        }
    }
}
