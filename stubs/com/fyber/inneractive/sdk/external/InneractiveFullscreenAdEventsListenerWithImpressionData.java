/*
 * Stand-in for the Digital Turbine (Fyber) SDK's fullscreen ad events listener with impression data.
 */
package com.fyber.inneractive.sdk.external;

public interface InneractiveFullscreenAdEventsListenerWithImpressionData {
    void onAdImpression(InneractiveAdSpot adSpot);

    void onAdImpression(InneractiveAdSpot adSpot, ImpressionData impressionData);

    void onAdClicked(InneractiveAdSpot adSpot);

    void onAdWillCloseInternalBrowser(InneractiveAdSpot adSpot);

    void onAdWillOpenExternalApp(InneractiveAdSpot adSpot);

    void onAdEnteredErrorState(InneractiveAdSpot adSpot, InneractiveUnitController.AdDisplayError error);

    void onAdDismissed(InneractiveAdSpot adSpot);
}
