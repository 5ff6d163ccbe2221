/*
 * Converts the initialization value of the init status to an adapter status and passes it to the
 * listener, if there is one.
 */
package com.moloco.sdk.adapters

import com.moloco.sdk.publisher.MolocoInitStatus

internal class InitializationStatusReport(
    private val listener: MolocoAdapterInitializationListener?,
    private val initStatus: MolocoInitStatus,
) {
    fun report() {
        listener?.onAdapterInitializationStatus(
            initStatus.initialization.toAdapterStatus(),
        )
    }
}
