/*
 * Stand-in for the BidMachine SDK's io.bidmachine.BidMachine. It keeps the last targeting params
 * it was handed, for the example and tests to read.
 */
package io.bidmachine;

public class BidMachine {
    /** The last params handed to setTargetingParams. */
    public static TargetingParams targetingParams;

    public static void setTargetingParams(TargetingParams params) {
        targetingParams = params;
    }
}
