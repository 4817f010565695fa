// Stand-in for the maker's currency server: serves GET /currency/download_currency.php?currency_code=CODE on 127.0.0.1.
package com.bellatia.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Answers with "last_build_date" and one rate per currency, in units per one CODE, computed from the
 * shipped table of euro reference rates. An unknown code gets 404.
 * Run: java -cp target/classes com.bellatia.server.CurrencyServer [port] (default 8080).
 */
public final class CurrencyServer {
    public static final String TABLE = "stubs/com/bellatia/server/rates.csv";

    public static HttpServer start(int port) throws IOException {
        Map<String, Double> perEuro = new LinkedHashMap<>();
        String date = "";
        for (String line : Files.readAllLines(Paths.get(TABLE), StandardCharsets.UTF_8)) {
            if (line.startsWith("#")) continue;
            int comma = line.indexOf(',');
            if (line.startsWith("date,")) date = line.substring(comma + 1);
            else perEuro.put(line.substring(0, comma), Double.parseDouble(line.substring(comma + 1)));
        }
        final String buildDate = date;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/currency/download_currency.php", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            String code = query == null ? "" : query.replaceFirst("^.*currency_code=([A-Za-z]+).*$", "$1").toUpperCase(Locale.US);
            Double base = perEuro.get(code);
            StringBuilder json = new StringBuilder();
            if (base != null) {
                json.append("{\"last_build_date\":\"").append(buildDate).append('"');
                for (Map.Entry<String, Double> e : perEuro.entrySet()) {
                    json.append(",\"").append(e.getKey()).append("\":").append(e.getValue() / base);
                }
                json.append('}');
            }
            byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(base == null ? 404 : 200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port);
        System.out.println("currency server stand-in on http://127.0.0.1:" + port);
    }
}
