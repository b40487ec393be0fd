package app.core;

import java.io.IOException;

/**
 * The server answered with a status other than 200, 203 or 206.
 */
public class HttpStatusException extends IOException {
}
