/*
 * Renders a lucky-money chat bubble and reconciles its claim state with the locally stored copy of
 * the message. inflateContentView looks the message up locally by uuid and picks the freshest
 * LuckyMoneyInfo: the local extension if present, otherwise the attachment. It fills a zero claim
 * status from the info's status, then writes the result back as the local extension and through
 * the manager. The resolved info is kept in a field that the background selectors and the click
 * handler read later. A click opens the detail screen or the claim dialog, but only for a member
 * of the current team.
 */
package com.melnerio.app.luckymoney.viewholder;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.melnerio.app.R;
import com.melnerio.app.luckymoney.view.LuckyMoneyDetailActivity;
import com.melnerio.core.im.custom.bean.LuckyMoneyAttachment;
import com.melnerio.core.luckymoney.LuckyMoneyInfo;
import com.melnerio.core.manager.IMNetEaseManager;
import com.melnerio.core.team.model.TeamModel;
import com.melnerio.library.utils.ToastUtils;

import app.luckymoney.LuckyMoneyDialog;

public class LuckyMoneyMsgViewHolder extends MsgViewHolderBase implements View.OnClickListener {

	private static final String TAG = "LuckyMoneyMsgViewHolder";

    /**
     * Resolved claim state for the bound message. It is assigned in inflateContentView and read by
     * leftBackground, rightBackground and onClick, which would throw if it were still null.
     */
    private LuckyMoneyInfo luckyMoneyInfo;
    private View layout;
	private TextView greetingView;

	public LuckyMoneyMsgViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
		super(adapter);
	}

	@Override
	protected void bindContentView() {
        Log.e(TAG, "bindContentView: ");
	}
	
	@Override
	protected int getContentResId() {
		return R.layout.layout_msg_view_holder_lucky_money;
	}
	@Override
	protected void inflateContentView() {
		layout = findViewById(R.id.rl_lucky_money_msg_view_holder);
		greetingView = findViewById(R.id.tv_lucky_money_greeting);

        //从本地查询消息，获取最新的状态
        IMMessage msg = IMNetEaseManager.get().queryMessageByUuid(message.getUuid());

        Log.e(TAG, "inflateContentView: lucky money message: " + msg);

        // A local copy is preferred when it exists, because its local extension may hold claim
        // state written by an earlier bind, while the incoming message only carries the attachment
        // as sent.
        LuckyMoneyAttachment attachment;
        // The message is not stored yet, so the incoming message is saved locally and its
        // attachment is the only source of the info.
        if (msg == null) {
            //消息在本地不存在
            attachment = (LuckyMoneyAttachment) message.getAttachment();
            //消息加入本地
            IMNetEaseManager.get().saveMessageToLocal(message);

            luckyMoneyInfo = attachment.getLuckyMoneyInfo();
            // A claim status of 0 counts as unset and is filled from getStatus; for example,
            // status 2 with claim status 0 becomes claim status 2, while any non-zero claim status
            // is kept.
            if (luckyMoneyInfo.getClaimStatus() == 0) {
                luckyMoneyInfo.setClaimStatus(luckyMoneyInfo.getStatus());
            }
            // 将红包消息自定义扩展数据保存起来
            message.setLocalExtension(LuckyMoneyInfo.convertToMap(luckyMoneyInfo));
            // 保存消息到本地IM 库中
            IMNetEaseManager.get().updateLuckyMoneyMessage(message.getUuid(), luckyMoneyInfo);
        } else {
            attachment = (LuckyMoneyAttachment) msg.getAttachment();

            // An extension written earlier wins over the attachment, so a claim recorded locally
            // survives rebinding.
            if (msg.getLocalExtension() == null) {
                //没有扩展字段
                luckyMoneyInfo = attachment.getLuckyMoneyInfo();
            } else {
                //已经标记过状态，采用标记状态
                luckyMoneyInfo = LuckyMoneyInfo.convertMapToObject(msg.getLocalExtension());
            }

            // This uses the same 0-means-unset fill as the other branch before the info is written
            // back.
            if (luckyMoneyInfo.getClaimStatus() == 0) {
                luckyMoneyInfo.setClaimStatus(luckyMoneyInfo.getStatus());
            }
            // 将红包消息自定义扩展数据保存起来
            msg.setLocalExtension(LuckyMoneyInfo.convertToMap(luckyMoneyInfo));
            // 保存消息到本地IM 库中
            IMNetEaseManager.get().updateLuckyMoneyMessage(msg.getUuid(), luckyMoneyInfo);
        }

        Log.e(TAG, "inflateContentView: message: " + message.getUuid());
        Log.e(TAG, "inflateContentView: attachment：" + luckyMoneyInfo);

		// 留言
        if (luckyMoneyInfo.getMessage() != null && !"".equals(luckyMoneyInfo.getMessage())) {
            greetingView.setText(luckyMoneyInfo.getMessage());
        }

		layout.setOnClickListener(this);
	}

    @Override
	protected int leftBackground() {
        // Claim status 1 picks the undraw background, and every other value, including 2, picks
        // the draw one.
        return luckyMoneyInfo.getClaimStatus() == 1 ? R.drawable.lucky_money_msg_undraw : R.drawable.lucky_money_msg_draw;
	}

	@Override
	protected int rightBackground() {
        // This uses the same rule as leftBackground, so both sides look alike for a given status.
        return luckyMoneyInfo.getClaimStatus() == 1 ? R.drawable.lucky_money_msg_undraw : R.drawable.lucky_money_msg_draw;
	}

    @Override
    public void onClick(View v) {
        // Without a current team there is nothing to check membership against, so the click is
        // ignored with no feedback.
        if (TeamModel.get().getCurrentTeamInfo() == null) {
            return;
        }
        TeamService teamService = NIMClient.getService(TeamService.class);
        // Membership comes from a blocking query for the current team; a null team or one the user
        // no longer belongs to leads to the toast below.
        Team t = teamService.queryTeamBlock(TeamModel.get().getCurrentTeamInfo().getTid());
        if (t != null && t.isMyTeam()) {
            // Claim status 2 goes to the detail screen by lucky money id, and any other status
            // opens the claim dialog with the info and the message uuid.
            if (luckyMoneyInfo.getClaimStatus() == 2) {
                // 跳转到红包详情界面
                LuckyMoneyDetailActivity.start(context, luckyMoneyInfo.getId());
            } else {
                // 弹出红包弹框
                new LuckyMoneyDialog(context, luckyMoneyInfo, message.getUuid()).show();
            }
        } else {
            ToastUtils.show("你已不在群内");
        }
    }

}
