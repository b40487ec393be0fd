/*
 * Builds and shows a success dialog for a make-up sign-in. It inflates a custom layout and sets a
 * fixed title. It shows the reward line highlighted in the app color, or hides that line when
 * there is no reward. The view then goes to the dialog with a fixed confirm button.
 */
package sign;

import android.content.Context;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.melnerio.app.R;

import app.util.SpanTextBuilder;

import app.dialog3.CommonDialog;

/**
 * 补签相关对话框工具类
 */
public class SupplementSignHelper {

    /**
     * 显示补签成功对话框
     *
     * @param context 上下文
     * @param dialog  已有对话框实例，为空时自动创建
     * @param reward  奖励内容，为空则不显示
     */
    public static void showSupplementSuccess(Context context, CommonDialog dialog, String reward) {
        // A passed-in dialog is reused. Only null creates a new one, and the caller does not get
        // that new dialog back.
        if (dialog == null) {
            dialog = new CommonDialog(context);
        }
        // 加载自定义弹窗视图
        View view = View.inflate(context, R.layout.dialog_supplement_sign_success, null);
        // 设置标题
        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText("补签成功");
        // 设置副标题（奖励文字），为空时隐藏
        TextView tvContent = view.findViewById(R.id.tv_content);
        // TextUtils.isEmpty treats null and an empty string alike, so either one hides the reward
        // line.
        if (!TextUtils.isEmpty(reward)) {
            tvContent.setVisibility(View.VISIBLE);
            // 高亮奖励文字
            SpanTextBuilder builder = new SpanTextBuilder();
            // Only the reward text carries the color span and the prefix keeps the default color;
            // for a reward of "10 coins", just "10 coins" is colored.
            builder.append("获得 ").appendSpan(reward, new ForegroundColorSpan(context.getResources().getColor(R.color.appColor)));
            tvContent.setText(builder.build());
        } else {
            tvContent.setVisibility(View.GONE);
        }

        // 显示对话框
        dialog.showCustomView(view, "确定", null, true, null);
    }
}
