package app.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * Builds a styled text piece by piece: each appended part may carry a span (a colour, a size, an
 * image) over just that part.
 */
public class SpanTextBuilder {

    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    public SpanTextBuilder append(CharSequence text) {
        if (text != null) {
            builder.append(text);
        }
        return this;
    }

    public SpanTextBuilder append(CharSequence text, Object span) {
        if (text == null) {
            return this;
        }
        int start = builder.length();
        builder.append(text);
        if (span != null) {
            builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public SpanTextBuilder appendSpan(CharSequence text, Object span) {
        return append(text, span);
    }

    public SpanTextBuilder appendWithSpan(CharSequence text, Object span) {
        return append(text, span);
    }

    public SpannableStringBuilder build() {
        return builder;
    }
}
