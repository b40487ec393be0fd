/*
 * Lets a moderator mute a user in the current public chat hall for a chosen length of time and a
 * required reason. init loads the user's nickname into the confirm text, registers click listeners
 * and builds a popup that lists the duration options. onClick is the single dispatcher: picking an
 * option stores muteDuration in seconds and updates the time label, and the OK branch checks the
 * reason and sends the mute request with the hall id, user id, duration and reason. On success the
 * dialog closes and a toast confirms the mute.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.zyyoona7.popup.EasyPopup;

import annotation.TypeId;
import app.databinding.PubRoomShutupDialogBinding;
import app.dialog2.BaseBindingDialog;

import com.melnerio.app.R;
import com.melnerio.core.public_chat_hall.manager.PublicChatHallDataManager;
import com.melnerio.core.public_chat_hall.model.PublicChatHallModel;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.library.utils.ToastUtils;

import io.reactivex.functions.Consumer;

import com.quaratra.utils.DensityUtils;

@TypeId(R.layout.dialog_pub_room_shutup)
public class ShutUpDialog extends BaseBindingDialog<PubRoomShutupDialogBinding> implements View.OnClickListener {
    /**
     * Id of the user who will be muted; it is used for both the nickname lookup and the mute
     * request.
     */
    private long userId;
    /**
     * Duration in seconds sent with the request. It defaults to 3600, matching the one-hour
     * option, and only the popup options change it.
     */
    private long muteDuration = 3600;
    /**
     * Built in init; it holds the five duration choices, whose clicks also route to onClick.
     */
    private EasyPopup timeOptionsPopup;

    public ShutUpDialog(Context context, long userId) {
        super(context);
        this.userId = userId;
    }

    @Override
    protected void init() {
        // Loads the nickname asynchronously, and the confirm text is set only when the user info
        // arrives.
        UserModel.get().getUserInfo(userId).subscribe(new Consumer<UserInfo>() {
            @Override
            public void accept(UserInfo userInfo) throws Exception {
                binding.confirmText.setText("禁言 " + userInfo.getNick());

            }
        });
        binding.timeText.setOnClickListener(this);
        binding.titleText.setOnClickListener(this);
        binding.messageText.setOnClickListener(this);
        // apply() builds the popup so that findViewById on its content works in the lines below.
        timeOptionsPopup = new EasyPopup(getContext()).setContentView(R.layout.layout_shutup_time).setFocusAndOutsideEnable(true).apply();
        timeOptionsPopup.findViewById(R.id.tv_one_hour).setOnClickListener(this);
        timeOptionsPopup.findViewById(R.id.tv_three_hour).setOnClickListener(this);
        timeOptionsPopup.findViewById(R.id.tv_one_day).setOnClickListener(this);
        timeOptionsPopup.findViewById(R.id.tv_one_month).setOnClickListener(this);
        timeOptionsPopup.findViewById(R.id.tv_one_year).setOnClickListener(this);
    }

    /**
     * The server's result string is not inspected; any successful emission counts as success.
     */
    private void onMuteSuccess(String result) throws Exception {
        dismissSafely();
        ToastUtils.show("禁言成功");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_ok:
                // An empty reason stops here with a toast, and no request is sent.
                if (TextUtils.isEmpty(binding.reasonInput.getText().toString())) {
                    ToastUtils.show("原因不能为空");
                    return;
                }
                // Uses the hall id currently held by PublicChatHallDataManager and the duration
                // last picked, or 3600 if none was picked.
                PublicChatHallModel.get().userMute(PublicChatHallDataManager.get().getPublicChatHallId()
                        , userId, muteDuration, binding.reasonInput.getText().toString()).subscribe(result -> onMuteSuccess(result));
                break;
            case R.id.tv_time:
                // Shows the duration list anchored to the time label, shifted up by 39 dp.
                timeOptionsPopup.showAtAnchorView(binding.timeText, 2, 3, 0, -DensityUtils.dpToPx(context, 39));
                break;
            case R.id.tv_one_hour:
                muteDuration = 3600;
                binding.timeText.setText("1   小时");
                timeOptionsPopup.dismiss();
                break;
            case R.id.tv_three_hour:
                // 3 × 3600 = 10800 seconds.
                muteDuration = 3 * 3600;
                binding.timeText.setText("3   小时");
                timeOptionsPopup.dismiss();
                break;
            case R.id.tv_one_day:
                // 24 × 3600 = 86400 seconds.
                muteDuration = 24 * 3600;
                binding.timeText.setText("24   小时");
                timeOptionsPopup.dismiss();
                break;
            case R.id.tv_one_month:
                // A month counts as 30 days: 30 × 86400 = 2592000 seconds.
                muteDuration = 30 * 24 * 3600;
                binding.timeText.setText("1   月");
                timeOptionsPopup.dismiss();
                break;
            case R.id.tv_one_year:
                // A year counts as 12 × 30 days: 31104000 seconds, well within int range before
                // widening to long.
                muteDuration = 12 * 30 * 24 * 3600;
                binding.timeText.setText("1   年");
                timeOptionsPopup.dismiss();
                break;
        }
    }
}
