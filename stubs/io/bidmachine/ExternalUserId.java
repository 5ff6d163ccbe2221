/*
 * Stand-in for the BidMachine SDK's io.bidmachine.ExternalUserId.
 */
package io.bidmachine;

public class ExternalUserId {
    public final String source;
    public final String value;

    public ExternalUserId(String source, String value) {
        this.source = source;
        this.value = value;
    }
}
