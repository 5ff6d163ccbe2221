/*
 * Stand-in for the Moloco SDK's logger, com.moloco.sdk.internal.MolocoLogger: its switch and the
 * info and warn levels, written to Android's log while the switch is on.
 */
package com.moloco.sdk.internal

import android.util.Log

object MolocoLogger {
    var isEnabled = false
        private set

    fun setLogEnabled(enabled: Boolean) {
        isEnabled = enabled
    }

    fun info(tag: String, message: String) {
        if (isEnabled) Log.i(tag, message)
    }

    fun warn(tag: String, message: String) {
        if (isEnabled) Log.w(tag, message)
    }
}
