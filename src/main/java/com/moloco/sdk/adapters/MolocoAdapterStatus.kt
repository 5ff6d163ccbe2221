/*
 * Defines the three initialization states reported to adapter listeners, and maps the SDK's
 * initialization result onto them.
 */
package com.moloco.sdk.adapters

import com.moloco.sdk.publisher.MolocoInitStatus

enum class MolocoAdapterStatus { NOT_INITIALIZED, INITIALIZED, FAILED }

/**
 * A single-method interface, so Kotlin callers can pass a lambda.
 */
fun interface MolocoAdapterInitializationListener {
    fun onAdapterInitializationStatus(status: MolocoAdapterStatus)
}

/**
 * No initialization state yet (null) maps to NOT_INITIALIZED.
 */
internal fun MolocoInitStatus.Initialization?.toAdapterStatus(): MolocoAdapterStatus = when (this) {
    MolocoInitStatus.Initialization.SUCCESS -> MolocoAdapterStatus.INITIALIZED
    MolocoInitStatus.Initialization.FAILURE -> MolocoAdapterStatus.FAILED
    null -> MolocoAdapterStatus.NOT_INITIALIZED
}
