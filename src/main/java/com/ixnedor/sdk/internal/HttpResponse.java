/*
 * A plain holder for a response's body text, content type and raw header map.
 */
package com.ixnedor.sdk.internal;

import java.util.Map;

public final class HttpResponse {
    public String body;
    public String contentType;
    public Map headers;
}
