// Stand-in for the app's backend API: one request as the endpoints read it.
package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.melnerio.core.utils.APIEncryptUtil;

import crypto.PasswordCoder;

/**
 * The request's method, path (without its leading '/'), parameters (query and form fields
 * together), headers and JSON body, and the user its ticket belongs to.
 */
public final class ApiCall {
    private final ApiServer server;
    private final String method;
    private final String path;
    private final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private JsonElement json;

    ApiCall(ApiServer server, String method, URI uri, Map<String, List<String>> headers, byte[] bytes) {
        this.server = server;
        this.method = method;
        this.path = uri.getRawPath().replaceFirst("^/+", "");
        headers.forEach((name, values) -> this.headers.put(name, values.isEmpty() ? "" : values.get(0)));
        if (uri.getRawQuery() != null) {
            readForm(uri.getRawQuery());
        }
        String type = header("Content-Type");
        String body = new String(bytes, StandardCharsets.UTF_8);
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            readForm(body);
        } else if (type != null && type.contains("json") && !body.isEmpty()) {
            json = JsonParser.parseString(body);
        } else if (type != null && type.startsWith("multipart/")) {
            readMultipart(type, bytes);
        }
    }

    private void readForm(String body) {
        try {
            params.putAll(APIEncryptUtil.urlEncodeToMap(body));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A multipart body: its text fields go into the parameters, its files into files. */
    private void readMultipart(String type, byte[] bytes) {
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return;
        }
        byte[] boundary = ("--" + type.substring(at + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(bytes, boundary, 0);
        while (start >= 0) {
            int headersStart = start + boundary.length + 2;
            int headersEnd = indexOf(bytes, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(bytes, boundary, headersStart);
            if (headersEnd < 0 || next < 0) {
                return;
            }
            String partHeaders = new String(bytes, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(bytes, headersEnd + 4, next - 2);
            String name = disposition(partHeaders, "name");
            String fileName = disposition(partHeaders, "filename");
            if (name != null && fileName != null) {
                files.put(name, content);
                params.put(name, fileName);
            } else if (name != null) {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static String disposition(String partHeaders, String field) {
        Matcher matcher = Pattern.compile("[; ]" + field + "=\"([^\"]*)\"").matcher(partHeaders);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static int indexOf(byte[] bytes, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= bytes.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (bytes[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** The content of an uploaded file field of a multipart request, or null. */
    public byte[] file(String name) {
        return files.get(name);
    }

    public String method() {
        return method;
    }

    public String path() {
        return path;
    }

    public ApiServer server() {
        return server;
    }

    public Store store() {
        return server.store();
    }

    public String header(String name) {
        return headers.get(name);
    }

    /** The JSON body of a @Body request; null for a form or query request. */
    public JsonElement json() {
        return json;
    }

    /** The parameter, or null when the request has none of that name. */
    public String param(String name) {
        return params.get(name);
    }

    public Map<String, String> params() {
        return params;
    }

    public String require(String name) {
        String value = params.get(name);
        if (value == null || value.isEmpty()) {
            throw new ApiError(ApiError.BAD_REQUEST, "缺少参数 " + name);
        }
        return value;
    }

    public long longParam(String name, long otherwise) {
        String value = params.get(name);
        try {
            return value == null || value.isEmpty() ? otherwise : Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw new ApiError(ApiError.BAD_REQUEST, "参数 " + name + " 不是数字");
        }
    }

    public int intParam(String name, int otherwise) {
        return (int) longParam(name, otherwise);
    }

    /**
     * A value the app encodes with PasswordCoder before sending (phone numbers, passwords): its
     * plain text. A phone number sent as plain digits is taken as it is.
     */
    public String plain(String name) {
        String value = params.get(name);
        if (value == null || value.isEmpty() || value.matches("\\d+")) {
            return value;
        }
        try {
            return PasswordCoder.decrypt(value);
        } catch (RuntimeException e) {
            throw new ApiError(ApiError.BAD_REQUEST, "参数 " + name + " 无法解析");
        }
    }

    /** The ticket the request carries: the pub_ticket header, else a ticket parameter. */
    public String ticket() {
        String ticket = header("pub_ticket");
        return ticket != null && !ticket.isEmpty() ? ticket : param("ticket");
    }

    /** The uid of the logged-in user this request's ticket belongs to; 401 when it has none that is valid. */
    public long uid() {
        return server.sessions().uidForTicket(ticket());
    }
}
