package media;

import android.net.Uri;

/**
 * A media source read from a URI (a file, content or web address).
 */
public class UriSource {

    private final Uri uri;

    public UriSource(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
