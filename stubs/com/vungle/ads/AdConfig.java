/*
 * Stand-in for the Vungle SDK's com.vungle.ads.AdConfig, the options of an ad. The plug-in passes
 * the defaults, so it holds nothing.
 */
package com.vungle.ads;

public class AdConfig {
}
