/*
 * Stand-in for the Digital Turbine (Fyber) SDK's InneractiveAdSpot: one ad loaded from a bid
 * payload, ready until it is shown or destroyed.
 */
package com.fyber.inneractive.sdk.external;

import android.os.Handler;
import android.os.Looper;

public class InneractiveAdSpot {
    private InneractiveUnitController unitController;
    private RequestListener requestListener;
    private boolean destroyed;
    /** The loaded payload; null while no ad is ready. */
    String payload;

    public void addUnitController(InneractiveUnitController controller) {
        unitController = controller;
        controller.adSpot = this;
    }

    public void setRequestListener(RequestListener listener) {
        requestListener = listener;
    }

    /** Calls back on the main looper: an empty payload fails, any other makes the ad ready. */
    public void loadAd(String payload) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) return;
            if (payload == null || payload.isEmpty()) {
                requestListener.onInneractiveFailedAdRequest(this, InneractiveErrorCode.INVALID_INPUT);
                return;
            }
            this.payload = payload;
            requestListener.onInneractiveSuccessfulAdRequest(this);
        });
    }

    public boolean isReady() {
        return payload != null;
    }

    public void destroy() {
        destroyed = true;
        payload = null;
    }

    public InneractiveUnitController getSelectedUnitController() {
        return unitController;
    }

    public interface RequestListener {
        void onInneractiveSuccessfulAdRequest(InneractiveAdSpot adSpot);

        void onInneractiveFailedAdRequest(InneractiveAdSpot adSpot, InneractiveErrorCode errorCode);
    }
}
