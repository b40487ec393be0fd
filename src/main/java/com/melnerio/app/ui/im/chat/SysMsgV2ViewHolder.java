/*
 * Shows a server-driven system message: title, time and rich content come from a JSON layout
 * string, one message type adds agree and reject buttons, and a stored state picks a result badge.
 * bindContentView first reconciles the message with the local database, preferring info kept in
 * the stored copy's local extension over the attachment, then parses the layout and builds the
 * views. The buttons call ApproveMsgRepository, and the returned status updates the badge and is
 * written back to the stored message so the next bind shows it. erbanSysMsgV2Info is the state
 * shared by binding, clicks and persistence.
 */
package com.melnerio.app.ui.im.chat;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.MetricAffectingSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.melnerio.app.R;
import com.melnerio.app.ui.im.ImActionDispatcher;
import com.melnerio.core.im.custom.bean.SysMsgV2Attachment;
import com.melnerio.core.manager.IMNetEaseManager;
import com.melnerio.core.msg.sys.ApproveMsgInfo;
import com.melnerio.core.msg.sysv2.ErbanSysMsgV2Component;
import com.melnerio.core.msg.sysv2.ErbanSysMsgV2Info;
import com.melnerio.core.msg.sysv2.ErbanSysMsgV2Layout;
import com.melnerio.core.utils.net.RxHelper;
import com.quaratra.utils.DensityUtils;
import com.melnerio.library.utils.ToastUtils;

import app.message.sys.ApproveMsgRepository;

import java.util.List;
import java.util.Objects;

public class SysMsgV2ViewHolder extends MsgViewHolderBase implements View.OnClickListener {
    private View container;
    private TextView title;
    private TextView approvalState;
    private TextView timestamp;
    private TextView content;
    private RelativeLayout resultLayout;
    private RelativeLayout operationLayout;

    private ApproveMsgRepository viewModel;
    private TextView tvRejoinMW;
    private FrameLayout flRejoin;

    /**
     * Info for the currently bound message. It becomes null when that message carries none, which
     * makes onClick ignore taps.
     */
    private ErbanSysMsgV2Info erbanSysMsgV2Info;

    public SysMsgV2ViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    /**
     * Each display method shows the result row and hides the operation buttons, so a final state
     * removes the actions until a rebind resets the layouts.
     */
    private void displayAgreedResult() {
        resultLayout.setVisibility(View.VISIBLE);
        operationLayout.setVisibility(View.GONE);
        approvalState.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_state_agreed, 0, 0, 0);
        approvalState.setText(R.string.text_erban_sys_msg_state_agreed);
        approvalState.setTextColor(ContextCompat.getColor(context, R.color.green_color_light));
    }

    private void displayOutDateResult() {
        resultLayout.setVisibility(View.VISIBLE);
        operationLayout.setVisibility(View.GONE);
        // Passing 0 for every drawable clears any icon left on the reused view by the agreed or
        // rejected display.
        approvalState.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        approvalState.setText(R.string.text_erban_sys_msg_state_out_date);
        approvalState.setTextColor(ContextCompat.getColor(context, R.color.color_ff6565));
    }

    private void displayRejectedResult() {
        resultLayout.setVisibility(View.VISIBLE);
        operationLayout.setVisibility(View.GONE);
        approvalState.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_state_rejected, 0, 0, 0);
        approvalState.setText(R.string.text_erban_sys_msg_state_rejected);
        approvalState.setTextColor(ContextCompat.getColor(context, R.color.color_ff6565));
    }

    /**
     * Writes the server status into the shared info and persists it under the uuid of the
     * currently bound message. Callers run saveIfRebound first, so this only happens while the
     * holder still shows the tapped message.
     */
    private void updateMessageToLocal(ApproveMsgInfo approveMsgInfo) {
        erbanSysMsgV2Info.setState(approveMsgInfo.getStatus());
        IMNetEaseManager.get().updateErbanSysMsgV2InfoMessage(message.getUuid(), erbanSysMsgV2Info);
    }

    /**
     * Stores the returned status for the message tapped when the holder now shows another one.
     */
    private boolean saveIfRebound(IMMessage boundMessage, ErbanSysMsgV2Info boundInfo, ApproveMsgInfo approveMsgInfo) {
        // Returns false when the uuids match, letting the caller update the visible views.
        // Example: tap agree on message A, the holder rebinds to B, then A's response arrives; the
        // status is stored on A's own info and uuid, B's views stay untouched, and true is
        // returned.
        if (Objects.equals(boundMessage.getUuid(), message.getUuid())) return false;
        boundInfo.setState(approveMsgInfo.getStatus());
        IMNetEaseManager.get().updateErbanSysMsgV2InfoMessage(boundMessage.getUuid(), boundInfo);
        return true;
    }

    @Override
    protected void bindContentView() {
        // Whether a stored copy exists decides if this is the first time the message is seen.
        IMMessage imMessage = IMNetEaseManager.get().queryMessageByUuid(message.getUuid());
        SysMsgV2Attachment matchAttachment;
        if (imMessage == null) {
            matchAttachment = (SysMsgV2Attachment) message.getAttachment();
            // 保存消息到本地数据库
            IMNetEaseManager.get().saveMessageToLocal(message);

            // On first sight the message is saved and its local extension is seeded from the
            // attachment's info, so later binds take the stored-copy branch.
            erbanSysMsgV2Info = matchAttachment.getErbanSysMsgV2Info();
            if (erbanSysMsgV2Info == null) return;
            // 更新数据库
            message.setLocalExtension(ErbanSysMsgV2Info.convertToMap(erbanSysMsgV2Info));
            IMNetEaseManager.get().updateErbanSysMsgV2InfoMessage(message.getUuid(), erbanSysMsgV2Info);
        } else {
            // 更新消息状态
            matchAttachment = (SysMsgV2Attachment) imMessage.getAttachment();
            if (imMessage.getLocalExtension() == null) {
                erbanSysMsgV2Info = matchAttachment.getErbanSysMsgV2Info();
            } else {
                // A stored local extension carries any state written after an approve or reject,
                // so it wins over the attachment's original info.
                erbanSysMsgV2Info = ErbanSysMsgV2Info.convertMapToObject(imMessage.getLocalExtension());
            }
            if (erbanSysMsgV2Info == null) return;
            imMessage.setLocalExtension(ErbanSysMsgV2Info.convertToMap(erbanSysMsgV2Info));
            IMNetEaseManager.get().updateErbanSysMsgV2InfoMessage(imMessage.getUuid(), erbanSysMsgV2Info);
        }

        ErbanSysMsgV2Layout erbanSysMsgV2Layout = null;
        String layoutString = erbanSysMsgV2Info.getLayout();
        // On a parse failure the method returns before any view is set.
        try {
            erbanSysMsgV2Layout = JSON.parseObject(layoutString, ErbanSysMsgV2Layout.class);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        setupView(title, erbanSysMsgV2Layout.getTitle());
        setupView(timestamp, erbanSysMsgV2Layout.getTime());
        List<ErbanSysMsgV2Component> components = erbanSysMsgV2Layout.getContents();
        if (components != null) {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            for (final ErbanSysMsgV2Component component : components) {
                // begin marks where this component starts, so each span covers only its own text.
                // Example: after "Hi " (length 3), a component "Tom" gets spans over 3 to 6.
                int begin = ssb.length();
                String msg = component.getContent();
                // The literal "/r/n" is a line-break marker: a CRLF is appended and no spans are
                // applied to it.
                if (Objects.equals(msg, "/r/n")) {
                    ssb.append("\r\n");
                    continue;
                }
                ssb.append(msg);
                // The font colour must be a string that Color.parseColor accepts, such as #RRGGBB.
                if (component.getFontColor() != null) {
                    ssb.setSpan(
                            new ForegroundColorSpan(Color.parseColor(component.getFontColor())),
                            begin, ssb.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                // The size is treated as dp and has 0.5 added before conversion, so size 14
                // becomes dip2px(14.5). Zero or negative sizes keep the view's default.
                if (component.getFontSize() > 0) {
                    ssb.setSpan(
                            new AbsoluteSizeSpan(
                                    DensityUtils.dip2px(content.getContext(), (component.getFontSize() + 0.5f))),
                            begin, ssb.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                // Bold is set only at draw time through fake bold; updateMeasureState is empty, so
                // measuring is left alone.
                ssb.setSpan(new MetricAffectingSpan() {
                    @Override
                    public void updateDrawState(TextPaint tp) {
                        tp.setFakeBoldText(component.isFontBold());
                    }

                    @Override
                    public void updateMeasureState(TextPaint tp) {
                    }
                }, begin, ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            content.setText(ssb);
        } else {
            content.setText(null);
        }

        // All optional areas are hidden first so a reused holder keeps no buttons or badge from
        // another message. No code here makes the rejoin frame visible again.
        operationLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.GONE);
        flRejoin.setVisibility(View.GONE);
        // 57.572 显示审核操作按钮
        if (matchAttachment.getFirst() == 57 && matchAttachment.getSecond() == 572) {
            operationLayout.setVisibility(View.VISIBLE);
        }

        // States 2, 3 and 4 select the agreed, rejected and expired views. Any other state keeps
        // the layout chosen above, so an actionable message still shows its buttons.
        switch (erbanSysMsgV2Info.getState()) {
            case 2:
                // 已同意
                displayAgreedResult();
                break;

            case 4:
                // 过期
                displayOutDateResult();
                break;

            case 3:
                // 已拒绝
                displayRejectedResult();
                break;
            default:
                break;
        }
    }

    @Override
    protected void inflateContentView() {
        container = findViewById(R.id.ll_container);
        approvalState = findViewById(R.id.tv_result);
        resultLayout = findViewById(R.id.rl_result_layout);
        operationLayout = findViewById(R.id.rl_operators);
        tvRejoinMW = findViewById(R.id.tv_rejoin_mw);
        flRejoin = findViewById(R.id.fl_rejoin);

        title = findViewById(R.id.tv_title);
        timestamp = findViewById(R.id.tv_timestamp);
        content = findViewById(R.id.tv_content);
        viewModel = new ApproveMsgRepository();

        // One listener serves the container, the rejoin text and both buttons; a tap on the rejoin
        // text falls to the default branch.
        container.setOnClickListener(this);
        tvRejoinMW.setOnClickListener(this);
        findViewById(R.id.btn_reject).setOnClickListener(this);
        findViewById(R.id.btn_agree).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (erbanSysMsgV2Info == null) return;
        // The message and info are captured at tap time because the async callback compares them
        // with the fields, which may point at another message by then.
        final IMMessage boundMessage = message;
        final ErbanSysMsgV2Info boundInfo = erbanSysMsgV2Info;
        switch (v.getId()) {
            case R.id.ll_container:
                if (erbanSysMsgV2Info.getRouterType() == 0) return;
                ImActionDispatcher.handleAction(context,
                        erbanSysMsgV2Info.getRouterType(),
                        erbanSysMsgV2Info.getRouterValue());
                break;

            case R.id.btn_reject:
                // The second argument is 0 for reject and 1 for agree; the url and params come
                // from the message's info.
                viewModel.fetchApproveMsgs(erbanSysMsgV2Info.getUrl(), 0, erbanSysMsgV2Info.getParams())
                        .subscribe((approveMsgInfo, throwable) -> {
                            if (throwable != null) {
                                throwable.printStackTrace();
                                String errorMsg = throwable.getMessage();
                                // An error is toasted only when its message is non-empty and
                                // differs from RxHelper.ERROR_TIPS; otherwise it is only printed.
                                if (!TextUtils.isEmpty(errorMsg) && !RxHelper.ERROR_TIPS.equals(errorMsg)) {
                                    ToastUtils.show(context, throwable.getMessage());
                                }
                            } else {
                                if (saveIfRebound(boundMessage, boundInfo, approveMsgInfo)) return;
                                // Only statuses 4 and 3 change the badge here, but any returned
                                // status is persisted, so a status not handled here takes effect
                                // at the next bind.
                                if (approveMsgInfo.getStatus() == 4) {
                                    displayOutDateResult();
                                } else if (approveMsgInfo.getStatus() == 3) {
                                    displayRejectedResult();
                                }
                                // 更新消息状态
                                updateMessageToLocal(approveMsgInfo);
                            }
                        });
                break;

            case R.id.btn_agree:
                viewModel.fetchApproveMsgs(erbanSysMsgV2Info.getUrl(), 1, erbanSysMsgV2Info.getParams())
                        .subscribe((approveMsgInfo, throwable) -> {
                            if (throwable != null) {
                                throwable.printStackTrace();
                                String errorMsg = throwable.getMessage();
                                if (!TextUtils.isEmpty(errorMsg) && !RxHelper.ERROR_TIPS.equals(errorMsg)) {
                                    ToastUtils.show(context, throwable.getMessage());
                                }
                            } else {
                                if (saveIfRebound(boundMessage, boundInfo, approveMsgInfo)) return;
                                if (approveMsgInfo.getStatus() == 4) {
                                    displayOutDateResult();
                                } else if (approveMsgInfo.getStatus() == 2) {
                                    displayAgreedResult();
                                }
                                // 更新消息状态
                                updateMessageToLocal(approveMsgInfo);
                            }
                        });
                break;

            default:
                break;
        }
    }

    /**
     * Applies text, an optional colour and a size; setTextSize takes sp, unlike the dp-based spans
     * used for content. A positive router type dispatches that route on click; otherwise the
     * listener is removed and the view made non-clickable, so a reused view drops an earlier
     * route.
     */
    public void setupComponent(TextView textView, String content, String fontColor, float fontSize, int routerType, String routerValue) {
        textView.setText(content);
        if (fontColor != null) {
            textView.setTextColor(Color.parseColor(fontColor));
        }
        textView.setTextSize(fontSize);
        if (routerType > 0) {
            textView.setOnClickListener(v -> {
                ImActionDispatcher.handleAction(context, routerType, routerValue);
            });
        } else {
            textView.setOnClickListener(null);
            textView.setClickable(false);
        }
    }

    public void setupView(TextView textView, ErbanSysMsgV2Component component) {
        if (component != null) {
            setupComponent(textView, component.getContent(), component.getFontColor(), component.getFontSize(), component.getRouterType(), component.getRouterValue());
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_sys_msg_view_holder;
    }
}
