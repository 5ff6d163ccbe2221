/*
 * Stand-in for the Digital Turbine (Fyber) SDK's InneractiveFullscreenVideoContentController.
 */
package com.fyber.inneractive.sdk.external;

public class InneractiveFullscreenVideoContentController {
}
