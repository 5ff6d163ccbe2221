/*
 * Passes each MediaPlayer buffering percentage to whatever progress listener the owning
 * VideoController holds when the update arrives.
 */
package com.ixnedor.sdk.internal;

import android.media.MediaPlayer;

public final class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    public final VideoController owner;

    public BufferingListener(final VideoController vc) {
        this.owner = vc;
    }

    @Override
    public final void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        // Copied to a local so the null check and the call use the same listener.
        final ProgressListener listener = owner.progressListener;
        if (listener != null) {
            listener.onProgress(percent);
        }
    }
}
