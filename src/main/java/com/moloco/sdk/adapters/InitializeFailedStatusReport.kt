/*
 * Reports a failed adapter initialization to the listener, and does nothing when the listener is
 * null.
 */
package com.moloco.sdk.adapters

internal class InitializeFailedStatusReport(private val listener: MolocoAdapterInitializationListener?) {
    fun report() {
        listener?.onAdapterInitializationStatus(
            MolocoAdapterStatus.FAILED,
        )
    }
}
