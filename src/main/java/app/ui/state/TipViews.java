/*
 * Static helpers that build tip views in code. One makes a centered, single-line small text. The
 * other inflates an empty-state layout and swaps its hint for a fixed network-error message when
 * the device is not connected.
 */
package app.ui.state;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnerio.app.R;
import com.melnerio.library.utils.NetworkUtils;

/**
 * description: 提示控件帮助类
 */
public class TipViews {
    public static TextView createTipView(Context context, CharSequence tip) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor("#dcc3ff"));
        textView.setTextSize(11);
        textView.setSingleLine(true);
        textView.setText(tip);
        return textView;
    }

    public static View createEmptyView(Context context, String s) {
        String text = s;
        if (!NetworkUtils.isConnected(context)) {
            text = "网络异常,请检查网络再试~";
        }
        // Inflated with no parent, so the root's size attributes from the layout file are not
        // applied; explicit MATCH_PARENT params are set instead.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_ktv_empty, null);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        TextView tvHint = rootView.findViewById(R.id.tv_hint);
        tvHint.setText(text);
        return rootView;
    }
}
