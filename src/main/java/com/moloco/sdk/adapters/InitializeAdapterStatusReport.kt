/*
 * Reads the adapter's current SDK init status, converts it, and reports it to an optional
 * initialization listener.
 */
package com.moloco.sdk.adapters

internal class InitializeAdapterStatusReport(
    private val listener: MolocoAdapterInitializationListener?,
    private val adapter: MolocoCrossPromoAdapter,
) {
    fun report() {
        listener?.onAdapterInitializationStatus(
            adapter.sdkInitStatus.toAdapterStatus(),
        )
    }
}
