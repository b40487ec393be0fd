/*
 * Renders a system-notice chat message and handles taps on it. bindContentView resolves the
 * ErbanSysMsgInfo, preferring the locally stored copy, parses its JSON layout into title, time and
 * a span-styled body, then chooses which of the approve buttons, result badge and rejoin link are
 * shown. onClick sends agree or reject through ApproveMsgRepository and, when the reply arrives,
 * updates the badge and saves the returned state. The message and info captured at tap time tie a
 * late reply to its own message even after the holder has been reused. Other taps go through
 * ImActionDispatcher or open the guest page.
 */
package com.melnerio.app.ui.im.chat;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.MetricAffectingSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.melnerio.app.R;
import com.melnerio.app.talsalin.activity.TalsaLinGuestPageActivity;
import com.melnerio.app.ui.im.ImActionDispatcher;
import com.melnerio.core.im.custom.bean.SysMsgAttachment;
import com.melnerio.core.manager.IMNetEaseManager;
import com.melnerio.core.msg.sys.ApproveMsgInfo;
import com.melnerio.core.module_hall.im.bean.HallMsgComponent;
import com.melnerio.core.msg.sys.ErbanSysMsgInfo;
import com.melnerio.core.msg.sys.ErbanSysMsgLayout;
import com.melnerio.core.utils.net.RxHelper;
import com.quaratra.utils.DensityUtils;
import com.melnerio.library.utils.ToastUtils;

import app.message.sys.ApproveMsgRepository;

import java.util.List;
import java.util.Map;
import java.util.Objects;

public class SysMsgViewHolder extends MsgViewHolderBase implements View.OnClickListener {

    /**
     * Created once per holder in inflateContentView and used by both approval buttons.
     */
    private ApproveMsgRepository viewModel;

    private View container;
    private RelativeLayout resultLayout;
    private RelativeLayout operationLayout;
    private TextView approvalState;
    private TextView tvRejoinMW;
    private FrameLayout flRejoin;

    private TextView title;
    private TextView timestamp;
    private TextView content;
    /**
     * Info for the message currently bound; it is replaced on each bind and changed in place by
     * updateMessageToLocal after a successful approval reply.
     */
    private ErbanSysMsgInfo erbanSysMsgInfo;

    public SysMsgViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_sys_msg_view_holder;
    }

    @Override
    protected void inflateContentView() {

        container = findViewById(R.id.ll_container);
        approvalState = (TextView) findViewById(R.id.tv_result);
        resultLayout = (RelativeLayout) findViewById(R.id.rl_result_layout);
        operationLayout = (RelativeLayout) findViewById(R.id.rl_operators);
        tvRejoinMW = (TextView) findViewById(R.id.tv_rejoin_mw);
        flRejoin = (FrameLayout) findViewById(R.id.fl_rejoin);
        title = (TextView) findViewById(R.id.tv_title);
        timestamp = (TextView) findViewById(R.id.tv_timestamp);
        content = (TextView) findViewById(R.id.tv_content);

        viewModel = new ApproveMsgRepository();
        // One listener, this holder, serves all four clickable views, and onClick tells them apart
        // by view id.
        container.setOnClickListener(this);
        tvRejoinMW.setOnClickListener(this);
        findViewById(R.id.btn_reject).setOnClickListener(this);
        findViewById(R.id.btn_agree).setOnClickListener(this);
    }

    @Override
    protected void bindContentView() {
        // Looks the message up in local storage by UUID, so a state saved after an earlier
        // approval wins over the state carried in the original attachment.
        IMMessage localMessage = IMNetEaseManager.get().queryMessageByUuid(message.getUuid());
        SysMsgAttachment attachment;
        // Not stored yet: the message is saved, its info comes from the attachment, and the local
        // extension is seeded from that info.
        if (localMessage == null) {
            attachment = (SysMsgAttachment) message.getAttachment();
            IMNetEaseManager.get().saveMessageToLocal(message);
            erbanSysMsgInfo = attachment.getErbanSysMsgInfo();
            message.setLocalExtension(ErbanSysMsgInfo.convertToMap(erbanSysMsgInfo));
            IMNetEaseManager.get().updateErbanSysMsgInfoMessage(message.getUuid(), erbanSysMsgInfo);
        } else {
            attachment = (SysMsgAttachment) localMessage.getAttachment();
            // A stored message without an extension falls back to its attachment; otherwise the
            // extension map, which holds any updated state, is turned back into the object.
            if(localMessage.getLocalExtension() == null) {
                erbanSysMsgInfo = attachment.getErbanSysMsgInfo();
            } else {
                erbanSysMsgInfo = ErbanSysMsgInfo.convertMapToObject(localMessage.getLocalExtension());
            }
            // Writing the resolved info back means later binds of the same UUID take this branch
            // with the extension present.
            localMessage.setLocalExtension(ErbanSysMsgInfo.convertToMap(erbanSysMsgInfo));
            IMNetEaseManager.get().updateErbanSysMsgInfoMessage(localMessage.getUuid(), erbanSysMsgInfo);
        }

        String layout = erbanSysMsgInfo.getLayout();

        ErbanSysMsgLayout erbanSysMsgLayout;
        try {
            // If the layout JSON cannot be parsed, the method returns before touching any view, so
            // text and visibility keep what the holder showed last.
            erbanSysMsgLayout = JSON.parseObject(layout, ErbanSysMsgLayout.class);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        //标题
        setupView(this.title, erbanSysMsgLayout.getTitle());
        //时间
        setupView(this.timestamp, erbanSysMsgLayout.getTime());
        //内容
        List<HallMsgComponent> contents = erbanSysMsgLayout.getContents();
        // A null content list leaves the body TextView unchanged.
        if (contents != null) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            for (HallMsgComponent erbanSysMsgComponent : contents) {
                // start marks where this component begins, so each span covers only its own text:
                // with components "Hi " and "Bob", the spans run 0–3 and 3–6.
                int start = builder.length();
                String content = erbanSysMsgComponent.getContent();
                // A component whose content is the literal text /r/n becomes a real CRLF break and
                // gets no styling spans.
                if (Objects.equals(content, "/r/n")) {
                    builder.append("\r\n");
                } else {
                    builder.append(content);

                    if (erbanSysMsgComponent.getFontColor() != null) {
                        // Color.parseColor accepts forms such as #RRGGBB and throws on a string it
                        // cannot parse.
                        builder.setSpan(new ForegroundColorSpan(Color.parseColor(erbanSysMsgComponent.getFontColor())), start, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    // A size of zero or below adds no size span and leaves the TextView's own
                    // size; a positive size has 0.5 added and is converted by DensityUtils.toPx,
                    // because AbsoluteSizeSpan here takes pixels.
                    if (erbanSysMsgComponent.getFontSize() > 0) {
                        builder.setSpan(new AbsoluteSizeSpan(DensityUtils.toPx(this.content.getContext(), erbanSysMsgComponent.getFontSize() + 0.5f)), start, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    // Every non-break component gets this span. At draw time it turns fake bold on
                    // or off from the component's flag, and it changes nothing at measure time.
                    builder.setSpan(new MetricAffectingSpan() {
                        @Override
                        public void updateMeasureState(@NonNull TextPaint p) {

                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint tp) {
                            tp.setFakeBoldText(erbanSysMsgComponent.isFontBold());
                        }
                    }, start, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            this.content.setText(builder);
        }

        // Holders are reused across messages, so all three optional areas are hidden first and
        // only the matching case below shows one.
        operationLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.GONE);
        flRejoin.setVisibility(View.GONE);

        /**
         * 显示同意です，处理結果の表示の条件
         */
        if(attachment.getFirst() == 23) {
            // Only the pair first 23 / second 232 shows the agree and reject buttons; the pair 51
            // / 511 shows the rejoin link instead.
            if(attachment.getSecond() == 232) {
                operationLayout.setVisibility(View.VISIBLE);
            }
        } else if (attachment.getFirst() == 51 &&
                attachment.getSecond() == 511) {
            flRejoin.setVisibility(View.VISIBLE);
        }

        // State 2, 3 or 4 replaces the buttons with the result badge, overriding the visibility
        // chosen above; any other state leaves that choice as it is.
        switch (erbanSysMsgInfo.getState()) {
            case 2:
                displayAgreedResult();
                break;
            case 3:
                displayRejectedResult();
                break;
            case 4:
                displayOutDateResult();
                break;
            default:
                break;
        }
    }

    /**
     * 已同意
     */
    private void displayAgreedResult() {
        resultLayout.setVisibility(View.VISIBLE);
        operationLayout.setVisibility(View.GONE);
        approvalState.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_state_agreed, 0, 0, 0);
        approvalState.setText(R.string.text_erban_sys_msg_state_agreed);
        approvalState.setTextColor(ContextCompat.getColor(context, R.color.green_color_light));
    }

    /**
     * 已过期
     */
    private void displayOutDateResult() {
        resultLayout.setVisibility(View.VISIBLE);
        operationLayout.setVisibility(View.GONE);
        // Passing 0 for all four drawables removes any icon left by an agreed or rejected badge on
        // a reused holder.
        approvalState.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        approvalState.setText(R.string.text_erban_sys_msg_state_out_date);
        approvalState.setTextColor(ContextCompat.getColor(context, R.color.color_ff6565));
    }

    /**
     * 已拒绝
     */
    private void displayRejectedResult() {
        resultLayout.setVisibility(View.VISIBLE);
        operationLayout.setVisibility(View.GONE);
        approvalState.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_state_rejected, 0, 0, 0);
        approvalState.setText(R.string.text_erban_sys_msg_state_rejected);
        approvalState.setTextColor(ContextCompat.getColor(context, R.color.color_ff6565));
    }

    /**
     * Sets the new state on the shared info and saves it under the currently bound UUID; the click
     * callbacks call this only after storeIfRebound has confirmed that UUID is still the tapped
     * one.
     */
    private void updateMessageToLocal(ApproveMsgInfo approveMsgInfo) {
        erbanSysMsgInfo.setState(approveMsgInfo.getStatus());
        IMNetEaseManager.get().updateErbanSysMsgInfoMessage(message.getUuid(), erbanSysMsgInfo);
    }

    /**
     * Stores the status against the clicked message when the holder now shows another message.
     */
    private boolean storeIfRebound(IMMessage clicked, ErbanSysMsgInfo info, ApproveMsgInfo approveMsgInfo) {
        // A matching UUID means the holder still shows the tapped message, so the caller updates
        // the visible views; a different UUID means the holder was rebound while the request ran.
        if (Objects.equals(clicked.getUuid(), message.getUuid())) {
            return false;
        }
        info.setState(approveMsgInfo.getStatus());
        IMNetEaseManager.get().updateErbanSysMsgInfoMessage(clicked.getUuid(), info);
        return true;
    }

    @Override
    public void onClick(View v) {
        // Captured at tap time because the reply arrives later, possibly after the holder has been
        // bound to another message.
        final IMMessage clicked = message;
        final ErbanSysMsgInfo clickedInfo = erbanSysMsgInfo;
        switch (v.getId()) {
            case R.id.btn_agree: {
                // Agree sends 1 and reject sends 0, each with the info's url and params; the
                // callback receives either a result or an error.
                viewModel.fetchApproveMsgs(erbanSysMsgInfo.getUrl(), 1, erbanSysMsgInfo.getParams()).subscribe((approveMsgInfo, throwable) -> {
                    if (throwable != null) {
                        throwable.printStackTrace();
                        String value = throwable.getMessage();
                        // The toast is skipped when the error message is empty or equals
                        // RxHelper.ERROR_TIPS.
                        if (!TextUtils.isEmpty(value) && !RxHelper.ERROR_TIPS.equals(value)) {
                            ToastUtils.show(context, throwable.getMessage());
                        }
                    } else if (!storeIfRebound(clicked, clickedInfo, approveMsgInfo)) {
                        // Status 4 shows out of date and 2 shows agreed; any other status changes
                        // no view but is still saved as the info's state.
                        if (approveMsgInfo.getStatus() == 4) {
                            displayOutDateResult();
                        } else if (approveMsgInfo.getStatus() == 2) {
                            displayAgreedResult();
                        }
                        updateMessageToLocal(approveMsgInfo);
                    }
                });
            }
            break;
            case R.id.btn_reject: {
                viewModel.fetchApproveMsgs(erbanSysMsgInfo.getUrl(), 0, erbanSysMsgInfo.getParams()).subscribe((approveMsgInfo, throwable) -> {
                    if (throwable != null) {
                        throwable.printStackTrace();
                        String value = throwable.getMessage();
                        if (!TextUtils.isEmpty(value) && !RxHelper.ERROR_TIPS.equals(value)) {
                            ToastUtils.show(context, throwable.getMessage());
                        }
                    } else if (!storeIfRebound(clicked, clickedInfo, approveMsgInfo)) {
                        // Works like agree, except that status 3 is shown as rejected.
                        if (approveMsgInfo.getStatus() == 4) {
                            displayOutDateResult();
                        } else if (approveMsgInfo.getStatus() == 3) {
                            displayRejectedResult();
                        }
                        updateMessageToLocal(approveMsgInfo);
                    }
                });
            }
            break;
            case R.id.ll_container:
                // Router type 0 makes the tap do nothing; the router value is passed on as a
                // string.
                if (erbanSysMsgInfo.getRouterType() != 0) {
                    ImActionDispatcher.handleAction(context, erbanSysMsgInfo.getRouterType(), String.valueOf(erbanSysMsgInfo.getRouterValue()));
                }
                break;
            case R.id.tv_rejoin_mw:
                // Reads worldId from the params and opens the guest page with it, doing nothing
                // when the info, the params or the id is missing or empty.
                if (erbanSysMsgInfo != null) {
                    Map<String, String> params = erbanSysMsgInfo.getParams();
                    if (params != null) {
                        String mcId = params.get("worldId");
                        if (!TextUtils.isEmpty(mcId)) {
                            TalsaLinGuestPageActivity.start(context, mcId);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Applies content, color, size and tap routing to one TextView; size goes through
     * TextView.setTextSize, so it is read as sp.
     */
    public void setupComponent(TextView view, String content, String color, float size, int routerType, int routerValue) {
        view.setText(content);
        if (color != null) {
            view.setTextColor(Color.parseColor(color));
        }
        view.setTextSize(size);
        // setOnClickListener marks a view clickable even with a null listener, so the else branch
        // clears clickable afterwards to keep a reused view from staying tappable.
        if (routerType > 0) {
            view.setOnClickListener(v -> ImActionDispatcher.handleAction(context, routerType, String.valueOf(routerValue)));
        } else {
            view.setOnClickListener(null);
            view.setClickable(false);
        }
    }

    /**
     * With a null component the view is left untouched and keeps whatever it showed before.
     */
    public void setupView(TextView view, HallMsgComponent component) {
        if (component != null) {
            setupComponent(view, component.getContent(), component.getFontColor(), component.getFontSize(), component.getRouterType(), component.getRouterValue());
        }
    }
}
