/*
 * Fragment that shows a box-message toggle icon and three text views whose clicks are posted to
 * EventBus as ViewClickEvent for a subscriber to handle. newInstance stores the required wealth
 * level in the arguments. init reads that level back, decides whether the current account may use
 * the toggle, and wires the clicks. The toggle's on/off state lives in DemoCache, so it outlasts
 * this fragment.
 */
package app.dialog2;

import android.os.Bundle;
import android.view.View;

import app.databinding.DialogBoxMoreBinding;

import com.melnerio.app.R;
import com.melnerio.app.base.BaseViewBindingFragment;
import com.melnerio.core.DemoCache;
import com.melnerio.library.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import annotation.TypeId;
import event.ViewClickEvent;
import app.util.AccountHelper;

/**
 * 宝箱更多设置页面
 */
@TypeId(R.layout.dialog_box_more)
public class BoxMoreDialog extends BaseViewBindingFragment<DialogBoxMoreBinding> {

    /**
     * Wealth level needed to use the toggle, read from the arguments in init; 0 turns the toggle
     * off for everyone.
     */
    private int switchLevel;

    /**
     * 点击事件
     */

    private static void onHelpClick(View v) {
        EventBus.getDefault().post(new ViewClickEvent(v));
    }

    private static void onCloseClick(View v) {
        EventBus.getDefault().post(new ViewClickEvent(v));
    }

    /**
     * When allowed, toggling reads the stored flag, inverts it, updates the icon and then saves
     * it; when not allowed, only a hint naming the required level is shown.
     */
    private void onBoxSwitchClick(boolean canSetNeedBoxMsg, View boxSwitchBtn) {
        if (canSetNeedBoxMsg) {
            boolean needBoxMsg = !DemoCache.readNeedBoxMsg();
            updateBoxIcon(needBoxMsg);
            DemoCache.saveNeedBoxMsg(needBoxMsg);
            ToastUtils.show("设置成功!");
        } else {
            ToastUtils.show("财富值达到" + switchLevel + "级可用,快去升级吧!");
        }

    }

    private static void onSendClick(View v) {
        EventBus.getDefault().post(new ViewClickEvent(v));
    }

    /**
     * init calls requireArguments, so the fragment must be created through this method or init
     * throws.
     */
    public static BoxMoreDialog newInstance(int switchLevel) {
        Bundle args = new Bundle();
        args.putInt("sendMessageSwitchLevel", switchLevel);
        BoxMoreDialog fragment = new BoxMoreDialog();
        fragment.setArguments(args);
        return fragment;
    }


    private void updateBoxIcon(boolean needBoxMsg) {
        int drawable = needBoxMsg ? R.drawable.icon_box_set_true : R.drawable.icon_box_set_false;
        getBinding().iconImage.setImageResource(drawable);
    }

    @Override
    public void init() {
        Bundle args = requireArguments();
        switchLevel = args.getInt("sendMessageSwitchLevel");
        getBinding().cancelText.setOnClickListener(BoxMoreDialog::onSendClick);
        getBinding().titleText.setOnClickListener(BoxMoreDialog::onHelpClick);
        getBinding().contentText.setOnClickListener(BoxMoreDialog::onCloseClick);
        // Example: level 5 with wealth 7 allows toggling and shows the stored flag; wealth 3 shows
        // the off icon whatever is stored. The result is captured by the click lambda, so a level
        // change while the fragment is shown has no effect until init runs again.
        boolean canSetNeedBoxMsg = switchLevel != 0 && AccountHelper.getWealthLevel() >= switchLevel;
        boolean needBoxMsg = canSetNeedBoxMsg && DemoCache.readNeedBoxMsg();
        updateBoxIcon(needBoxMsg);
        getBinding().iconImage.setOnClickListener(v -> onBoxSwitchClick(canSetNeedBoxMsg, v));
    }

}
