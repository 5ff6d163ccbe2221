/*
 * A Loader whose call returns the MetaData singleton's analytics config as it is at call time.
 */
package com.ixnedor.sdk.internal;

import com.ixnedor.sdk.adsbase.remoteconfig.MetaData;

public final class ConfigLoader implements Loader {
    @Override
    public final Object call() {
        return MetaData.getInstance().getAnalyticsConfig();
    }
}
