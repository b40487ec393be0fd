package app.core;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One request or response header.
 */
public class HttpHeader {
    public final String name;
    public final String value;

    public HttpHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    /** The response headers of the connection, one entry per value (the status line left out). */
    public static HttpHeader[] getHeaders(HttpURLConnection connection) {
        List<HttpHeader> headers = new ArrayList<>();
        for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
            if (field.getKey() != null) {
                for (String value : field.getValue()) {
                    headers.add(new HttpHeader(field.getKey(), value));
                }
            }
        }
        return headers.toArray(new HttpHeader[0]);
    }
}
