/*
 * A one-shot timer for an AdController. schedule posts a TimerTask after a delay chosen by the
 * subclass, if the subclass reports the timer as active. onTimeout either retries the ad load or
 * tells the controller's timeout listener. startedAt keeps the time of the first schedule since
 * the last timeout or cancel, and scheduled blocks duplicate posts.
 */
package com.ixnedor.sdk.internal;

import android.os.Handler;
import android.os.Looper;

import com.ixnedor.sdk.adsbase.remoteconfig.MetaData;

public abstract class RefreshTimer {
    public final AdController owner;
    public Handler handler = null;
    public Long startedAt = null;
    public boolean scheduled = false;

    public RefreshTimer(final AdController controller) {
        this.owner = controller;
    }

    public abstract long getDelay();

    public abstract boolean isActive();

    public void onTimeout() {
        startedAt = null;
        scheduled = false;

        AdController c = this.owner;

        // retry the load while the remote config still allows it, otherwise notify the listener
        MetaData config = MetaData.getInstance();
        // Starting from a count of 0 with a max of 2, two timeouts retry and the third goes to the
        // listener. retryCount is never reset in this class.
        if (config.isRetryEnabled() && c.retryCount < config.getMaxRetries()) {
            c.retryCount++;
            c.loadAd(null, null, true, false, null);
        } else if (c.timeoutListener != null) {
            c.timeoutListener.onTimeout(c);
        }
    }

    public final void schedule() {
        if (scheduled) {
            return;
        }

        // Recorded even when isActive is false, so a later active schedule keeps the earlier start
        // time.
        if (startedAt == null) {
            startedAt = System.currentTimeMillis();
        }

        if (!isActive()) {
            return;
        }

        // Bound once to the first caller's looper, or to the main looper when that thread has
        // none.
        if (handler == null) {
            Looper looper = Looper.myLooper();
            handler = new Handler(looper == null ? Looper.getMainLooper() : looper);
        }

        final long delay = getDelay();
        // A negative delay leaves scheduled false, so a later schedule call can try again.
        if (delay >= 0) {
            scheduled = true;
            handler.postDelayed(new TimerTask(this), delay);
        }
    }

    public final void cancel() {
        if (handler != null) {
            // Removes every pending callback and message on this handler, not only the timer task.
            handler.removeCallbacksAndMessages(null);
        }
        startedAt = null;
        scheduled = false;
    }
}
