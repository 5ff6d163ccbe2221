/*
 * Stand-in for the InMobi SDK's com.inmobi.ads.InMobiAdRequestStatus, why a load failed: a status
 * code and a message.
 */
package com.inmobi.ads;

public class InMobiAdRequestStatus {
    private final StatusCode statusCode;
    private final String message;

    public InMobiAdRequestStatus(StatusCode statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public enum StatusCode {
        NO_ERROR, NETWORK_UNREACHABLE, NO_FILL, REQUEST_TIMED_OUT, INTERNAL_ERROR
    }
}
