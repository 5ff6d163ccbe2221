/*
 * Ad unit id plus load floor; banner requests carry only the id.
 */
package com.moloco.sdk.adapters

class MolocoAdRequestParams(val adUnitId: String, val floor: Float)

class MolocoBannerAdRequestParams(val adUnitId: String)
