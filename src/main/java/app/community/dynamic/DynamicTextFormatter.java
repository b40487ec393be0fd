/*
 * Turns a dynamic's content into styled text through MessageView.SpanBuilder bound to the given
 * TextView.
 */
package app.community.dynamic;

import android.text.TextUtils;
import android.widget.TextView;

import com.melnerio.app.avroom.widget.MessageView;
import com.melnerio.core.community.bean.WorldDynamicBean;

public class DynamicTextFormatter {

    public static CharSequence buildContentText(WorldDynamicBean bean, TextView textView, int topicColor, int linkColor) {
        MessageView.SpanBuilder builder = new MessageView.SpanBuilder(textView);
        if (!TextUtils.isEmpty(bean.getContent())) {
            builder.appendText(bean.getContent());
        } else {
            builder.appendText(" ");
        }
        return builder.build();
    }
}
