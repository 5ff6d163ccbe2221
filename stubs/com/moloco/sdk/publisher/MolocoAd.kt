/*
 * Stand-in for the Moloco SDK's result types in com.moloco.sdk.publisher: the loaded ad, the ad
 * error with its error types and create errors, and the initialization status.
 */
package com.moloco.sdk.publisher

class MolocoAd(val creativeId: String, val revenue: Float?)

class MolocoAdError(val adapterName: String, val adUnitId: String, val errorType: ErrorType, val description: String) {
    enum class ErrorType(val errorCode: Int, val description: String) {
        AD_LOAD_FAILED(1000, "Ad load failed"),
        AD_LOAD_FAILED_SDK_NOT_INIT(1001, "SDK is not initialized"),
        AD_SHOW_ERROR_NOT_LOADED(3001, "Ad is not loaded"),
    }

    enum class AdCreateError(val description: String) {
        SDK_INIT_WAS_NOT_COMPLETED_SUCCESSFULLY("SDK init was not completed successfully"),
    }
}

class MolocoInitStatus(val initialization: Initialization) {
    enum class Initialization { SUCCESS, FAILURE }
}
