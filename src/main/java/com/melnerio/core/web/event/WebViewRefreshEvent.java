/*
 * A fieldless event; posting an instance signals that a web view should reload.
 */
package com.melnerio.core.web.event;

public class WebViewRefreshEvent {
}
