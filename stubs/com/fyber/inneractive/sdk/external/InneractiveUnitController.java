/*
 * Stand-in for the Digital Turbine (Fyber) SDK's InneractiveUnitController, the base of the unit
 * controllers added to a spot.
 */
package com.fyber.inneractive.sdk.external;

public class InneractiveUnitController {
    InneractiveAdSpot adSpot;

    public static class AdDisplayError extends Exception {
        AdDisplayError(String message) {
            super(message);
        }
    }
}
