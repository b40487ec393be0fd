/*
 * Subclasses FileProvider without adding any behavior.
 */
package com.melnerio.app.utils;

import androidx.core.content.FileProvider;

public class BuglyFileProvider extends FileProvider {
}
