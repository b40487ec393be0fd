/*
 * Declares a single conversion from a Format to a display string.
 */
package captions;

import com.google.android.exoplayer2.Format;

public interface CaptionFormatter {
    String format(Format format);
}
