/*
 * Describes one HTTP request: target URI, connect and read timeouts that both default to 10000, a
 * redirect flag, and a header group. Header names are matched case-insensitively in every lookup,
 * so "Accept" and "accept" count as the same header.
 */
package app.core;

import java.net.URI;

public final class HttpRequest {
    public URI uri;
    public int connectTimeout = 10000;
    public int readTimeout = 10000;
    public HeaderGroup headers;
    public boolean followRedirects;

    public HttpRequest(String url) {
        this.headers = new HeaderGroup();
        this.setUri(URI.create(url));

    }

    // Replaces the first header with the same name, otherwise appends the header.
    public void setHeader(final String name, final String value) {
        // Only the first matching header is replaced, so any later duplicates already in the list
        // stay as they are.
        RuntimeUtils.checkNotNull(name, "Header name");
        final HttpHeader header = new HttpHeader(name, value);
        for (int i = 0; i < this.headers.headerList.size(); i++) {
            if (this.headers.headerList.get(i).getName().equalsIgnoreCase(header.name)) {
                this.headers.headerList.set(i, header);
                return;
            }
        }
        this.headers.headerList.add(header);
    }

    public void setUri(URI uri) {
        this.uri = uri;
    }

    public boolean hasHeader(final String name) {
        // A null name returns false, because equalsIgnoreCase(null) is false.
        boolean found = false;
        for (int i = 0; i < this.headers.headerList.size(); i++) {
            if (this.headers.headerList.get(i).getName().equalsIgnoreCase(name)) {
                found = true;
                break;
            }
        }
        return found;
    }

    public void removeHeader(final String name) {
        // Unlike setHeader, this removes every header with a matching name, not just the first
        // one.
        final HeaderIterator iterator = new HeaderIterator(this.headers.headerList);
        while (iterator.hasNext()) {
            if (name.equalsIgnoreCase(iterator.nextHeader().getName())) {
                iterator.remove();
            }
        }
    }
}
