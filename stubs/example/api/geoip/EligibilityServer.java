/*
 * Stand-in for the regulatory eligibility service at https://geoip.api.example, which can't be
 * reached here: a JDK HTTP server on a loopback port that answers as if the caller were in the
 * country it was started for. GET /check_regulatory_eligibility gives 200
 * {"consent_required": true|false}, true for the EU/EEA states and the UK; other paths give 404.
 */
package example.api.geoip;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Set;

public class EligibilityServer {
    private static final Set<String> CONSENT_COUNTRIES = Set.of(
        "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT",
        "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", // EU
        "IS", "LI", "NO", // rest of the EEA
        "GB");

    private final HttpServer server;

    private EligibilityServer(HttpServer server) {
        this.server = server;
    }

    /** Starts a server on a free loopback port for the given ISO country code, e.g. "FR" or "US". */
    public static EligibilityServer start(String country) throws IOException {
        final boolean consentRequired = CONSENT_COUNTRIES.contains(country.toUpperCase(Locale.ROOT));
        final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            if ("GET".equals(exchange.getRequestMethod())
                    && "/check_regulatory_eligibility".equals(exchange.getRequestURI().getPath())) {
                final byte[] body = ("{\"consent_required\": " + consentRequired + "}").getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        return new EligibilityServer(server);
    }

    /** http://127.0.0.1:port, to which the check's path is appended. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
