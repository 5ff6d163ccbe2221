/*
 * A Runnable that reloads its Reloader with the state value the Reloader holds when run, not when
 * constructed.
 */
package com.ixnedor.sdk.internal;

public final class DeferredCallback implements Runnable {
    public final Reloader target;

    public DeferredCallback(final Reloader target) {
        this.target = target;
    }

    @Override
    public final void run() {
        target.reload(target.state);
    }
}
