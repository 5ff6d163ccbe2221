/*
 * Receives two events: MRAID was detected, and a page finished loading with its content string.
 */
package com.ixnedor.sdk.internal;

public interface MraidListener {
    void onMraidDetected();

    void onPageFinished(String content);
}
