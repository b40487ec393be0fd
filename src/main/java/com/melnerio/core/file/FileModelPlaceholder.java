/*
 * Empty final class in the file package, with no fields or methods.
 */
package com.melnerio.core.file;

public final class FileModelPlaceholder {
}
