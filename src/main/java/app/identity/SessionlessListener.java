/*
 * Listener that calls LogFileReader.finish with its token on both success and failure, and ignores
 * progress. The session holder, tag, business id, key reference and session key are kept as fields
 * for the listener's lifetime.
 */
package app.identity;

import util.LogFileReader;

final class SessionlessListener implements ResultListener {
    final
    SessionHolder owner;
    final
    String tag;
    final
    String bizId;

    final
    String keyRef;
    final
    String sessionKey;
    final
    String token;

    SessionlessListener(
            SessionHolder sessionHolder, String tag, String bizId, String keyRef, String sessionKey, String token) {
        super();
        this.owner = sessionHolder;
        this.tag = tag;
        this.bizId = bizId;
        this.keyRef = keyRef;
        this.sessionKey = sessionKey;
        this.token = token;
    }

    @Override
    public final void onSuccess(String bizId) {
        owner.config.getBundle().getBoolean("sessionless");
        LogFileReader.finish(token);
    }

    @Override
    public final void onFailure(String recordId) {
        LogFileReader.finish(token);
    }

    @Override
    public final void onProgress(long bytesWritten, long totalSize) {

    }
}
