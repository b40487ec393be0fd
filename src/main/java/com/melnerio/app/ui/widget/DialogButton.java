/*
 * Holds the settings for one custom dialog button: text, text color, style, layout resource and a
 * click callback, plus an id and an extra tag. The two-argument constructor fills in zero for
 * color and style and uses the common popup dialog button layout.
 */
package com.melnerio.app.ui.widget;

import com.melnerio.app.R;

/**
 * 描述：自定义窗口  配置项
 */

public class DialogButton {

    public int id;//按钮的id
    public int tag = -1;//按钮额外的信息
    public String text;//按钮文字
    public int textColor;//按钮文字颜色
    public ButtonClickListener listener;//点击事件
    public int style;
    public int layoutId;

    public DialogButton() {
    }

    public int getId() {
        return id;
    }

    public DialogButton(String text, ButtonClickListener listener) {
        this(text, 0, 0, R.layout.layout_common_popup_dialog_button, listener);
    }

    public DialogButton(String text, int textColor, int style, int layoutId, ButtonClickListener listener) {
        this.text = text;
        this.textColor = textColor;
        this.listener = listener;
        this.style = style;
        this.layoutId = layoutId;
    }

    /**
     * 按钮点击事件监听
     */
    public interface ButtonClickListener {
        void onClick();
    }

}
