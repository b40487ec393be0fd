package callback;

/**
 * Result of an asynchronous request: onSuccess with the data, or onFail with the server's or the
 * client's error code and message.
 */
public interface RequestCallback2<T> {
    void onSuccess(T data);

    void onFail(int code, String error);
}
