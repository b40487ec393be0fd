/*
 * Tells the user a higher noble level is needed and links to the noble introduction web page. When
 * all three constructor values are zero or empty, it shows fixed text about taking a seat as a
 * commoner. Otherwise it shows text about using a gift, with the required and current level names
 * taken from NobleUtil. Both buttons dismiss the dialog, and the open button first starts the web
 * page.
 */
package com.melnerio.app.ui.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.melnerio.app.R;
import com.melnerio.app.ui.webview.CommonWebViewActivity;
import com.melnerio.core.UriProvider;
import com.melnerio.core.noble.NobleUtil;

/**
 * <PRE>
 * desc   : 弹窗
 * </PRE>
 */
public class NobleOpenDialog extends AppCompatDialog implements View.OnClickListener {
    private TextView titleView;
    private TextView firstLineView;
    private TextView secondLineView;
    private int currentLevel;
    private int requiredLevel;
    /**
     * Only checked for emptiness to pick the seat wording; its text is not displayed.
     */
    private String nobleName;

    /**
     * 构造器
     *
     * @param context          上下文
     * @param requiredLevel    开通贵族id
     * @param currentLevel     当前贵族id
     * @param nobleName        贵族名字
     */
    public NobleOpenDialog(Context context, int currentLevel, int requiredLevel, String nobleName) {
        super(context, R.style.ErbanUserInfoDialog);
        this.currentLevel = currentLevel;
        this.requiredLevel = requiredLevel;
        this.nobleName = nobleName;
    }

    /**
     * 点击事件
     *
     * @param v 视图
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_close) {
            dismiss();
        } else if (id == R.id.btn_open_noble) {
            // A required level of 3, for example, appends ?nobleId=3; zero or negative levels open
            // the page without a query.
            String levelParams = requiredLevel <= 0 ? "" : "?nobleId=" + requiredLevel;
            CommonWebViewActivity.start(getContext(), UriProvider.getNobleIntro()+levelParams);
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_dialog_open_noble);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.btn_open_noble).setOnClickListener(this);

        titleView = findViewById(R.id.tv_title);
        firstLineView = findViewById(R.id.tv_first_line);
        secondLineView = findViewById(R.id.tv_second_line);

        if (currentLevel == 0 && requiredLevel == 0 && TextUtils.isEmpty(nobleName)) {
            titleView.setText("需开通贵族");
            firstLineView.setText("才可坐此座位");
            secondLineView.setText("·当前为平民·");
        } else {
            // Level names that NobleUtil returns empty fall back to the commoner and generic noble
            // wording.
            String currentName = TextUtils.isEmpty(NobleUtil.getNobleName(currentLevel)) ? "平民" : NobleUtil.getNobleName(currentLevel);
            String openNobleName = TextUtils.isEmpty(NobleUtil.getNobleName(requiredLevel)) ? "贵族" : NobleUtil.getNobleName(requiredLevel);
            // The string resources format the level names into the title and the second line.
            String secondLine = getContext().getResources().getString(R.string.noble_current_level, currentName);
            String firstLine = getContext().getResources().getString(R.string.noble_need_level, openNobleName);
            titleView.setText(firstLine);
            firstLineView.setText("才可使用该礼物");
            secondLineView.setText(secondLine);
        }
    }


}
