/*
 * Sends one request to the URL in its options and reports whether any response came back. It
 * returns 3 when no URL is set, 1 when execute returned a response, and 0 when execute threw or
 * returned null.
 */
package com.ixnedor.sdk.internal;

import com.ixnedor.sdk.common.SDKException;

public final class PingTask extends BaseCheck {
    public final ClientProvider provider;

    public PingTask(final ClientProvider provider,
                    final Logger logger,
                    final TaskListener listener,
                    final TaskOptions options) {
        super(logger, listener, options);
        this.provider = provider;
    }

    @Override
    public final int runCheck() throws SDKException {
        final String url = options.url;
        if (url == null) {
            return 3;
        }

        // A client is fetched from the provider on every run. The URL is passed through the
        // encoder first, and the headers use that encoder's content type.
        final HttpClient client = (HttpClient) provider.get();
        final TextEncoder encoder = new TextEncoderImpl();
        final String encodedUrl = encoder.encode(url);
        final HttpRequest request = new HttpRequest(client, encodedUrl);
        HttpResponse response = null;
        request.body = null;
        request.headers = client.buildHeaders(encoder.contentType);
        try {
            response = client.execute(request);
        } catch (Throwable e) {
            if (client.isLogEnabled(1)) {
                Logger.logException(e);
            }
        }
        // Any non-null response counts as success, whatever its body holds.
        return response != null ? 1 : 0;
    }
}
