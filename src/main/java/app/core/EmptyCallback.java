/*
 * Implements RequestFactory without adding or overriding any members.
 */
package app.core;

import sdk.RequestFactory;

public class EmptyCallback implements RequestFactory {}
