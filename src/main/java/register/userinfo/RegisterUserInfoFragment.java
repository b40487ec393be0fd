/*
 * Collects nickname, gender and an optional invite code for a new account and submits them through
 * UserModel.requestCompleteUserInfo, finishing the host activity on success. The base class calls
 * initiate once the views are bound. initiate prefills from a third-party login profile, requests
 * a random nick when there is none, prefills the invite code and starts InitialModel. onClick
 * validates nick and gender and, when the cached init info requires an invite code that is empty,
 * asks for confirmation first. submitUserInfo then adds the share channel, room and sharer uid
 * from LinkedModel and logs a statistic.
 */
package register.userinfo;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.annotation.Nullable;

import io.reactivex.SingleObserver;

import com.google.android.material.textfield.TextInputEditText;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseFragment;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.auth.entity.ThirdUserInfo;
import com.melnerio.core.initial.InitialModel;
import com.melnerio.core.initial.bean.InitInfo;
import com.melnerio.core.linked.LinkedModel;
import com.melnerio.core.linked.bean.LinkedInfo;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.core.utils.net.DontWarnObserver;
import com.trello.rxlifecycle3.android.FragmentEvent;

import java.util.HashMap;
import java.util.Map;

import app.dialog3.CommonDialog;
import io.reactivex.disposables.Disposable;
import me.shihao.library.XRadioGroup;

public class RegisterUserInfoFragment extends BaseFragment implements View.OnClickListener {


    private TextInputEditText nickInput, inviteCodeInput;
    private Button okButton;
    private ImageView randomNickButton;
    private XRadioGroup genderGroup;
    private RadioButton maleButton;

    /**
     * Gender code sent to the server: 1 is male, 2 is female and -1 means not chosen yet; onClick
     * refuses to submit while it is -1.
     */
    private int gender = -1;

    private String avatarUrl = "https://image.avatar-host.example/default_avatar.png";
    /**
     * Static, so it outlives this fragment; submitUserInfo stores the code being submitted here
     * before the request starts, even if the request later fails.
     */
    public static String inviteCode = "";


    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_add_user_info;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        nickInput = view.findViewById(R.id.tv_nick);
        inviteCodeInput = view.findViewById(R.id.tv_code);
        okButton = view.findViewById(R.id.ok_btn);
        randomNickButton = view.findViewById(R.id.tv_random_nick);
        genderGroup = view.findViewById(R.id.rg_gender);
        maleButton = view.findViewById(R.id.rb_male);
        // The views are found first: the base class runs initiate(), which uses them.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void initiate() {

        // Reset on every initiate so a recreated view starts unselected unless a third-party
        // profile sets it below.
        gender = -1;

        okButton.setOnClickListener(this);
        randomNickButton.setOnClickListener(this);

        fillThirdPartyInfo();
        fillInviteCode();

        // onClick later reads the cached init info from this same model to decide whether an empty
        // invite code needs confirmation.
        InitialModel.get().init(false);
    }

    private void fillInviteCode() {
        // A prefilled code from UserModel wins; the linked-share invite code is used only when
        // that is empty, and the field is left untouched when both are empty.
        String code = UserModel.get().getPreFillInviteCode();
        if (!TextUtils.isEmpty(code)) {
            inviteCodeInput.setText(code);
        } else {
            LinkedInfo linkedInfo = LinkedModel.get().getLinkedInfo();
            if (linkedInfo != null && !TextUtils.isEmpty(linkedInfo.getInviteCode())) {
                inviteCodeInput.setText(linkedInfo.getInviteCode());
            }
        }
    }

    private void fillThirdPartyInfo() {
        ThirdUserInfo userInfo = AuthModel.get().getThirdUserInfo();
        if (userInfo != null) {
            // 第三方登录
            if (userInfo.getType() == 1 || userInfo.getType() == 2) {
                // Keeps the default avatar when the profile has no icon.
                avatarUrl = TextUtils.isEmpty(userInfo.getUserIcon()) ? avatarUrl : userInfo.getUserIcon();
                // A null gender becomes an empty string, and any value other than "m" maps to 2;
                // for example, "f", "" and null all select female.
                String g = userInfo.getUserGender() == null ? "" : userInfo.getUserGender();
                gender = g.equals("m") ? 1 : 2;
                genderGroup.check(gender == 1 ? R.id.rb_male : R.id.rb_female);
                nickInput.setText(userInfo.getUserName());
            }
        } else {
            // Reached only when no third-party profile exists; a profile of any other type leaves
            // nick and gender for the user to enter.
            fetchRandomNick();
        }

        // Limits the nick to 8 characters for typing and for later setText calls such as the
        // random-nick result; text set before this line is not filtered again.
        nickInput.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(8)});

        // Registered after the programmatic check above, so the prefilled gender is set directly
        // rather than through onGenderChecked.
        genderGroup.setOnCheckedChangeListener(this::onGenderChecked);
    }

    private void submitUserInfo(String nick, String icon, int gender, String inviteCode) {
        UserInfo userInfo = new UserInfo();
        userInfo.setUid(AuthModel.get().getCurrentUid());
        userInfo.setNick(nick);
        userInfo.setAvatar(icon);

        // Rejects any gender other than 1 or 2 before the progress dialog is shown, so this return
        // leaves no dialog open.
        if (gender != 1 && gender != 2) {
            toast("必须要选性别哦");
            return;
        }

        userInfo.setGender(gender);
        // The progress dialog is dismissed in both onSuccess and onError.
        getDialogManager().showProgressWithMessage(getContext(), "请稍后...");
        LinkedInfo linkedInfo = LinkedModel.get().getLinkedInfo();
        // Empty strings are sent when there is no linked share info.
        String channel = "", roomUid = "", shareUid = "";
        if (linkedInfo != null) {
            channel = linkedInfo.getChannel();
            roomUid = linkedInfo.getRoomUid();
            shareUid = linkedInfo.getUid();
        }

        RegisterUserInfoFragment.inviteCode = inviteCode;
        UserModel.get().requestCompleteUserInfo(userInfo, channel, shareUid, roomUid, inviteCode)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new SingleObserver<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        getDialogManager().dismissDialog();
                        StatisticManager.Instance().onEvent("complete", "注册完成(提交个人资料)");
                        // Clears the stored third-party profile, so fillThirdPartyInfo no longer
                        // finds one to prefill from.
                        AuthModel.get().setThirdUserInfo(null);
                        getActivity().finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        getDialogManager().dismissDialog();
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });

        // Logged as soon as the request is subscribed, not after it succeeds, so it counts every
        // submit that passed validation.
        Map<String, String> map = new HashMap<>(4);
        map.put("userUid", "" + userInfo.getUid());
        map.put("shareChannel", channel);
        map.put("shareUid", shareUid);
        map.put("roomUid", roomUid);
        StatisticManager.Instance().onEvent(getContext(), "login_repari_success_click", "补全", map);
    }

    private void onGenderChecked(XRadioGroup group, int checkedId) {
        // Any checked id other than the male button maps to 2.
        gender = checkedId == maleButton.getId() ? 1 : 2;
    }

    private void fetchRandomNick() {
        // The button is disabled until the reply arrives, so taps can't start overlapping
        // requests; accept re-enables it on both success and error.
        randomNickButton.setVisibility(View.VISIBLE);
        randomNickButton.setEnabled(false);
        UserModel.get().getRandomNick()
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new DontWarnObserver<String>() {
                    @Override
                    public void accept(String nick, String error) {
                        super.accept(nick, error);
                        randomNickButton.setEnabled(true);
                        // On error the message is shown and the current nick is kept; an empty
                        // nick also leaves the field as it is.
                        if (error != null) {
                            toast(error);
                            return;
                        }
                        if (!TextUtils.isEmpty(nick)) {
                            nickInput.setText(nick);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ok_btn) {
            // Trimmed first, so a nick made only of spaces counts as empty.
            final String mNick = nickInput.getText().toString().trim();
            if (TextUtils.isEmpty(mNick)) {
                toast("昵称不能为空！");
                return;
            }

            if (gender == -1) {
                toast("必须要选性别哦");
                return;
            }

            InitInfo initInfo = InitialModel.get().getCacheInitInfo();
            // When the cached init info requires an invite code and the field is empty, the user
            // must confirm before submitting; cancel does nothing, and without cached info the
            // check is skipped.
            if (initInfo != null && initInfo.isCheckInviteCode() && TextUtils.isEmpty(inviteCodeInput.getText())) {
                getDialogManager().showTitledDialog("当前未填写邀请码哦～\n确认继续下一步吗？", "确认", "取消", new CommonDialog.ActionListener() {
                    @Override
                    public void onOk() {
                        submitUserInfo(nickInput.getText().toString().trim(), avatarUrl, gender, inviteCodeInput.getText() == null ? "" : inviteCodeInput.getText().toString().trim());
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                return;
            }
            submitUserInfo(nickInput.getText().toString().trim(), avatarUrl, gender, inviteCodeInput.getText() == null ? "" : inviteCodeInput.getText().toString().trim());
        } else if (id == R.id.tv_random_nick) {
            StatisticManager.Instance().onEvent("information_random_name", "随机昵称");
            fetchRandomNick();
        }
    }

}
