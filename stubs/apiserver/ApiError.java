// Stand-in for the app's backend API: a failed answer (the envelope's code and message, and any extra top-level fields).
package apiserver;

import com.google.gson.JsonObject;

/** Thrown by an endpoint: the server answers {"code": code, "message": message, ...extra}. */
public class ApiError extends RuntimeException {
    public static final int BAD_REQUEST = 400;
    /** No ticket, or one that expired or was never issued: the caller must log in again. */
    public static final int TICKET_INVALID = 401;
    public static final int NOT_FOUND = 404;

    final int code;
    final JsonObject extra = new JsonObject();

    public ApiError(int code, String message) {
        super(message);
        this.code = code;
    }

    /** Adds a field next to code and message (e.g. a ban's reason and date). */
    public ApiError with(String name, Object value) {
        extra.add(name, ApiServer.GSON.toJsonTree(value));
        return this;
    }
}
