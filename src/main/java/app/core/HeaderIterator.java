package app.core;

import java.util.Iterator;
import java.util.List;

/**
 * Walks a header list and can remove the header last returned.
 */
public class HeaderIterator {
    private final Iterator<HttpHeader> iterator;

    public HeaderIterator(List<HttpHeader> headers) {
        this.iterator = headers.iterator();
    }

    public boolean hasNext() {
        return iterator.hasNext();
    }

    public HttpHeader nextHeader() {
        return iterator.next();
    }

    public void remove() {
        iterator.remove();
    }
}
