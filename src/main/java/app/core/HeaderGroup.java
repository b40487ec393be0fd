package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * A request's headers in the order they are sent.
 */
public class HeaderGroup {
    public final List<HttpHeader> headerList = new ArrayList<>();
}
