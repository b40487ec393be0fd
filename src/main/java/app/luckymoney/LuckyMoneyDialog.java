/*
 * Shows a lucky-money packet in a dialog whose layout depends on the packet's claim status, and
 * lets the user claim it, close it or open its detail screen. renderContent swaps the content view
 * for status 1 (unclaimed, also the fallback), 2 (claimed), 3 (expired) or 4 (run out). Tapping
 * the unclaimed background sends the team model's claim request. onClaimResult then updates the
 * shared info and re-renders, and on success reports the change to the IM manager and the RxBus,
 * keyed by the message uuid. Any pending request is disposed when the dialog stops.
 */
package app.luckymoney;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.melnerio.app.R;
import com.melnerio.app.luckymoney.view.LuckyMoneyDetailActivity;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.family.bean.FamilyInfo;
import com.melnerio.core.family.model.FamilyModel;
import com.melnerio.core.luckymoney.LuckyMoneyInfo;
import com.melnerio.core.manager.IMNetEaseManager;
import com.melnerio.core.team.bean.TeamEvent;
import com.melnerio.core.team.model.TeamModel;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.library.utils.ToastUtils;

import bus.RxBus;

import app.image.ImageLoader2;

import com.melnerio.core.team.model.ITeamModel;

import io.reactivex.disposables.Disposable;

public class LuckyMoneyDialog extends AppCompatDialog implements View.OnClickListener {

    /**
     * Changed in place by claim results, so the caller's object sees the new status and amount.
     */
    private LuckyMoneyInfo info;
    private ITeamModel model;
    private Disposable disposable;
    private FamilyInfo family;
    /**
     * Identifies the chat message that holds this packet; used to update that message and in the
     * posted TeamEvent.
     */
    private String msgUuid;

    public LuckyMoneyDialog(@NonNull Context context, LuckyMoneyInfo info, String uuid) {
        super(context);
        this.info = info;
        msgUuid = uuid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window background, size and animation are set before super.onCreate; the window is
        // transparent and wraps its content in both directions.
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getRealMetrics(displayMetrics);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle);
        super.onCreate(savedInstanceState);
        // Model and family are fetched here, so rendering and claims work only after onCreate;
        // family supplies the money name shown after the amount.
        model = TeamModel.get();
        family = FamilyModel.Instance().getMyFamily();
        setCancelable(true);
        renderContent(info);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Disposing the subscription keeps onClaimResult from running after the dialog has
        // stopped.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }


    private void renderContent(LuckyMoneyInfo info) {
        if (info == null) {
            return;
        }
        // Each case calls setContentView again, so views bound for an earlier status are replaced
        // and their listeners are set afresh; any status other than 2, 3 or 4 falls to the
        // unclaimed layout.
        switch (info.getClaimStatus()) {
            // 已领取  -- 查看详情
            case 2:
                setContentView(R.layout.dialog_lucky_money_draw);
                findViewById(R.id.tv_other_operation).setOnClickListener(this);
                findViewById(R.id.iv_close).setOnClickListener(this);
                bindSender(info);
                TextView amountText = (TextView) findViewById(R.id.tv_amount);
                // Amount and money name are joined with no space, e.g. 88 and "coins" show
                // "88coins".
                amountText.setText(info.getAmount() + family.getMoneyName());
                break;

            // 红包过期
            case 3:
                setContentView(R.layout.dialog_lucky_money_out_date);
                findViewById(R.id.iv_close).setOnClickListener(this);
                bindSender(info);
                break;

            // 红包派完了 -- 查看详情
            case 4:
                setContentView(R.layout.dialog_lucky_money_out_bonus);
                findViewById(R.id.iv_close).setOnClickListener(this);
                findViewById(R.id.tv_other_operation).setOnClickListener(this);
                bindSender(info);
                break;

            // 未领取 -- 领取
            case 1:
            default:
                setContentView(R.layout.dialog_lucky_money);
                findViewById(R.id.iv_close).setOnClickListener(this);
                findViewById(R.id.rl_lucky_money_dialog_background).setOnClickListener(this);
                break;
        }
    }

    /**
     * Fills the avatar and nickname views that the claimed, expired and run-out layouts share; the
     * unclaimed layout does not use it.
     */
    private void bindSender(LuckyMoneyInfo info) {
        ImageView pic = (ImageView) findViewById(R.id.iv_avatar);
        ImageLoader2.loadSizedImage(getContext(), info.getAvatar(), pic, true);
        TextView tvTitle = (TextView) findViewById(R.id.tv_user_name);
        tvTitle.setText(info.getNick());
    }

    private void updateClaimStatus(int claimStatus) {
        info.setClaimStatus(claimStatus);
        renderContent(info);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.rl_lucky_money_dialog_background:
                // A claim starts only from the unclaimed status, so tapping after the status has
                // changed does nothing.
                if (info.getClaimStatus() == 1) {
                    disposable = model.receiveLuckyMoney(String.valueOf(info.getId()))
                            .subscribe(this::onClaimResult);
                }
                break;

            case R.id.tv_other_operation:
                openDetail();
                break;

            default:
                break;
        }
    }

    /**
     * Receives the claim outcome as a result and error pair; a non-null error is only printed and
     * shown as a toast.
     */
    private void onClaimResult(ServiceResult serviceResult, Throwable throwable) throws Exception {
        if (throwable != null) {
            throwable.printStackTrace();
            ToastUtils.show(throwable.getMessage());
        } else if (serviceResult.isSuccess()) {
            LuckyMoneyInfo claimedInfo = (LuckyMoneyInfo) serviceResult.getData();
            info.setClaimStatus(claimedInfo.getClaimStatus());
            // A successful claim with a zero amount closes the dialog and goes straight to the
            // detail screen, with no IM message, chat update or bus event.
            if (claimedInfo.getClaimStatus() == 2) {
                // 2-成功
                if (claimedInfo.getAmount() == 0) {
                    dismiss();
                    openDetail();
                    return;
                }
                // The claimed copy gets the current user as receiver and the sender, nickname,
                // avatar and team id of the original packet, and is then sent as a receipt message
                // to the current team.
                String currentUid = String.valueOf(AuthModel.get().getCurrentUid());
                UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
                String myNick = userInfo != null ? userInfo.getNick() : "";
                info.setAmount(claimedInfo.getAmount());
                info.setClaimStatus(2);
                claimedInfo.setReceiveNick(myNick);
                claimedInfo.setReceiveUid(currentUid);
                claimedInfo.setUid(Integer.parseInt(currentUid));
                claimedInfo.setSenderUid(info.getSenderUid());
                claimedInfo.setNick(info.getNick());
                claimedInfo.setClaimStatus(2);
                claimedInfo.setAvatar(info.getAvatar());
                claimedInfo.setTId(info.getTId());
                IMNetEaseManager.get().receiveLuckyMoneyMessage(2, TeamModel.get().getCurrentTeamInfo().getTid(), currentUid, claimedInfo);
                renderContent(info);
            }
            // Runs for each success status: stores the server's status and re-renders, then
            // updates the stored chat message and posts a TeamEvent with operation 3 for this
            // uuid.
            updateClaimStatus(claimedInfo.getClaimStatus());
            IMNetEaseManager.get().updateLuckyMoneyMessage(msgUuid, info);
            RxBus.get().post(new TeamEvent().setOperation(3).setMsgUuid(msgUuid));
        } else {
            // 领取失败
            switch (serviceResult.getCode()) {
                // 7016 is ignored, 7018 opens the detail screen, 7022 and 7019 switch to the
                // expired and run-out layouts, and any other code shows the server's message.
                case 7016:
                    break;
                case 7018:
                    openDetail();
                    break;
                // 红包过期
                case 7022:
                    updateClaimStatus(3);
                    break;
                // 红包派完了
                case 7019:
                    updateClaimStatus(4);
                    break;
                default:
                    ToastUtils.show(serviceResult.getMessage());
                    break;
            }
        }
    }

    private void openDetail() {
        // Dismisses before starting the activity, so every path that opens the detail screen also
        // closes the dialog.
        dismiss();
        LuckyMoneyDetailActivity.start(getContext(), info.getId());
    }
}
