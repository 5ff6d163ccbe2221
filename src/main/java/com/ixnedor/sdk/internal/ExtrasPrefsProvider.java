/*
 * A Loader that opens the app-private "com.ixnedor.ads.extras" shared preferences and wraps them
 * in a PrefsStore. That store is paired with a PrefsLoadListener pointing back at this provider.
 * Each call builds a new store over the same named preferences file.
 */
package com.ixnedor.sdk.internal;

import android.content.Context;
import android.content.SharedPreferences;

public final class ExtrasPrefsProvider implements Loader {
    public final Context context;

    public ExtrasPrefsProvider(Context context) {
        this.context = context;
    }

    @Override
    public final Object call() {
        final SharedPreferences prefs = context.getSharedPreferences("com.ixnedor.ads.extras", Context.MODE_PRIVATE);
        return new PrefsStore(prefs, new PrefsLoadListener(this));
    }
}
