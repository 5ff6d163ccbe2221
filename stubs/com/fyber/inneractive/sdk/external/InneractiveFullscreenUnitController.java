/*
 * Stand-in for the Digital Turbine (Fyber) SDK's InneractiveFullscreenUnitController. show reports
 * the impression; click, dismiss and failToDisplay are hooks that play the user's actions and a
 * display error on the shown ad.
 */
package com.fyber.inneractive.sdk.external;

import android.app.Activity;

public class InneractiveFullscreenUnitController extends InneractiveUnitController {
    /** The controller whose ad is on screen, or null. */
    public static InneractiveFullscreenUnitController shown;
    /** Hook: the CPM that the impressions of shown ads are priced at. */
    public static double impressionCpm;
    private InneractiveFullscreenAdEventsListenerWithImpressionData eventsListener;

    public void addContentController(InneractiveFullscreenVideoContentController contentController) {
    }

    public void setEventsListener(InneractiveFullscreenAdEventsListenerWithImpressionData listener) {
        eventsListener = listener;
    }

    /** Uses up the spot's ad; the impression data's creative id is the loaded payload. */
    public void show(Activity activity) {
        var impressionData = new ImpressionData(adSpot.payload, new ImpressionData.Pricing(impressionCpm));
        adSpot.payload = null;
        shown = this;
        eventsListener.onAdImpression(adSpot);
        eventsListener.onAdImpression(adSpot, impressionData);
    }

    public void click() {
        eventsListener.onAdClicked(adSpot);
    }

    public void dismiss() {
        shown = null;
        eventsListener.onAdDismissed(adSpot);
    }

    public void failToDisplay(String message) {
        eventsListener.onAdEnteredErrorState(adSpot, new AdDisplayError(message));
    }
}
