/*
 * Renders a hall notice message in the chat list. bindContentView looks up the stored message by
 * uuid and reads its HallAttachment, but uses the bound message's local extension instead of the
 * attachment's info when one exists, so a decision already made shows its result. The sub-type
 * number decides whether the agree and reject buttons, a result label or neither appear. The
 * layout JSON in the info is parsed into a title and a styled content string. Pressing agree or
 * reject sends the decision through HallModel; on success the new state is shown, saved as the
 * local extension and written to HallMsgStore.
 */
package com.melnerio.app.module_hall.im.msgholder;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.MetricAffectingSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.coorchice.library.SuperTextView;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.melnerio.app.R;
import com.melnerio.app.ui.im.ImActionDispatcher;
import com.melnerio.core.manager.IMNetEaseManager;
import com.melnerio.core.manager.event.HallInfoChangeEvent;
import com.melnerio.core.module_hall.hall.HallModel;
import com.melnerio.core.module_hall.hall.bean.ApplyResult;
import com.melnerio.core.module_hall.im.HallAttachment;
import com.melnerio.core.module_hall.im.HallImMsgInfo;
import com.melnerio.core.module_hall.im.bean.HallMsgComponent;
import com.melnerio.core.module_hall.im.bean.HallMsgLayout;
import com.melnerio.core.utils.net.BeanObserver;
import com.melnerio.library.utils.ToastUtils;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

import app.log.Logger2;

import store.HallMsgStore;

public class HallMsgViewHolder extends MsgViewHolderBase {
    private TextView tvTitle;
    private TextView tvContent;
    private SuperTextView stvReject;
    private View llOpLayout;
    private ConstraintLayout clContainer;

    private View llResultLayout;
    private TextView tvResult;
    private SuperTextView stvAgree;
    public HallMsgViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }


    /**
     * Sends the decision to the URL carried in info: type is 1 from agree and 0 from reject. The
     * reply is then turned into a display state. Result code 90121 gives state 1 and 90122 gives
     * state 2, shown as the expired and handled labels. Any other success gives 3 for agree or 4
     * for reject, so a reject that returns another code shows the rejected label.
     */
    private void handleApply(final HallImMsgInfo info, int second, int type) {
        // The bound message is captured because this holder can be rebound to another message
        // while the request runs; comparing it with the field later shows whether the view still
        // belongs to it.
        final IMMessage msg = message;
        HallModel.get().dealApply(info.getUrl(), type).subscribe(new BeanObserver<ApplyResult>() {
            @Override
            public void onErrorMsg(String errorMsg) {
                // On failure the state is left unchanged, so the buttons stay available for
                // another try.
                ToastUtils.show(errorMsg);
            }

            @Override
            public void onSuccess(ApplyResult result) {
                if (result.getCode() == 90121) {
                    info.setType(1);
                } else if (result.getCode() == 90122) {
                    info.setType(2);
                }else {
                    int msgType = type == 1 ? 3 : 4;
                    info.setType(msgType);
                }
                // The view, if it still shows this message, is updated first. The new state is then
                // saved into the local extension, so the next bindContentView reads it instead of
                // the attachment. Finally it is written to the store keyed by uuid.
                if (message == msg) {
                    setMsgTypeView(info, second);
                }
                Map<String, Object> _map = HallImMsgInfo.convertToMap(info);
                msg.setLocalExtension(_map);

                updateMessageToLocal(msg, info);

                // Only sub-type 322 posts the hall change event; the other sub-types update just
                // this message.
                if (second == 322) {
                    EventBus.getDefault().post(new HallInfoChangeEvent());
                }
            }
        });
    }

    /**
     * The listeners are replaced on each call, so a recycled holder sends the current info and
     * sub-type rather than those of an earlier message.
     */
    private void handleClick(final HallImMsgInfo info, int second) {
        stvAgree.setOnClickListener(v -> handleApply(info, second, 1));

        stvReject.setOnClickListener(v -> handleApply(info, second, 0));
    }

    /**
     * States 1 to 4 hide the buttons and show a colored label. Any other state shows the buttons
     * and binds them, for example a request that has not been answered yet.
     */
    private void setMsgTypeView(HallImMsgInfo info, int second) {
        llResultLayout.setVisibility(View.VISIBLE);
        llOpLayout.setVisibility(View.GONE);
        if (info.getType() == 3) {
            //已同意
            tvResult.setText("已同意");
            tvResult.setTextColor(Color.parseColor("#09BB07"));
        } else if (info.getType() == 4) {
            //已拒绝
            tvResult.setText("已拒绝");
            tvResult.setTextColor(Color.parseColor("#FF3852"));
        } else if (info.getType() == 1) {
            //已过期
            tvResult.setText("已过期");
            tvResult.setTextColor(Color.parseColor("#333333"));
        } else if (info.getType() == 2) {
            //已处理
            tvResult.setText("已处理");
            tvResult.setTextColor(Color.parseColor("#333333"));
        }else {
            llResultLayout.setVisibility(View.GONE);
            llOpLayout.setVisibility(View.VISIBLE);
            //绑定点击事件
            handleClick(info, second);
        }
    }

    /**
     * The store is keyed by uuid, so the same message found again later maps to its saved state.
     */
    private void updateMessageToLocal(IMMessage msg, HallImMsgInfo info) {
        //更新本地数据
        HallMsgStore.updateLocal(msg.getUuid(), info);

    }
    @Override
    protected void inflateContentView() {
        // Every view used by the bind methods is looked up here, so this must run before
        // bindContentView.
        tvTitle = findViewById(R.id.tv_title);
        stvAgree = findViewById(R.id.stv_agree);
        stvReject = findViewById(R.id.stv_reject);
        llOpLayout = findViewById(R.id.ll_op_layout);
        tvContent = findViewById(R.id.tv_content);
        clContainer = findViewById(R.id.cl_container);
        llResultLayout = findViewById(R.id.ll_result_layout);
        tvResult = findViewById(R.id.tv_result);

    }

    @Override
    protected void bindContentView() {
        // The container width is 240/375 of the screen width; on a 1080-pixel screen that is 1080
        // * 240 / 375 = 691 pixels after integer division.
        ViewGroup.LayoutParams params = clContainer.getLayoutParams();
        params.width = ScreenUtil.screenWidth * 240 / 375;
        // The container is hidden and made unclickable first, so each early return below leaves
        // nothing from a previously bound message visible or clickable.
        clContainer.setVisibility(View.GONE);
        clContainer.setClickable(false);
        if (message == null) {
            return;
        }
        // The attachment comes from the message looked up by uuid, while the saved state is read
        // from the bound message's local extension below.
        IMMessage _msg = IMNetEaseManager.get().queryMessageByUuid(message.getUuid());
        if (_msg == null || _msg.getAttachment() == null) {
            return;
        }
        if (!(_msg.getAttachment() instanceof HallAttachment)) {
            return;
        }

        HallAttachment attachment = (HallAttachment) _msg.getAttachment();
        int second = attachment.getSecond();
        HallImMsgInfo infoLoc = attachment.getHallImMsgInfo();
        if (infoLoc == null) {
            return;
        }

        // Once a decision has been saved, the local extension replaces the attachment's info
        // entirely.
        if (message.getLocalExtension() != null) {
            infoLoc = HallImMsgInfo.convertMapToObject(message.getLocalExtension());
        }
        Logger2.info("infoType:" + infoLoc.getType());

        clContainer.setVisibility(View.VISIBLE);

        // A router type above zero makes the whole card open its target through
        // ImActionDispatcher; otherwise the card stays unclickable.
        if (infoLoc.getRouterType() > 0) {
            int type = infoLoc.getRouterType();
            String val = infoLoc.getRouterValue();
            clContainer.setClickable(true);
            clContainer.setOnClickListener(v -> ImActionDispatcher.handleAction(context, type, val));
        }

        // Reset on each bind because sub-type 323 hides the reject button and the holder may be
        // reused.
        stvReject.setVisibility(View.VISIBLE);
        // Sub-types 321, 322 and 323 show either the buttons or a result label; 324 and any other
        // value show neither.
        if (second == 321) {
            setMsgTypeView(infoLoc, second);
        } else if (second == 322) {
            setMsgTypeView(infoLoc, second);
        } else if (second == 323) {
            setMsgTypeView(infoLoc, second);
            stvReject.setVisibility(View.GONE);
        } else if (second == 324) {
            llResultLayout.setVisibility(View.GONE);
            llOpLayout.setVisibility(View.GONE);
        }else {
            llResultLayout.setVisibility(View.GONE);
            llOpLayout.setVisibility(View.GONE);
        }
        HallMsgLayout layout = null;
        // A parse error is logged and treated like a missing layout, which clears both text views.
        try {
            String json = infoLoc.getLayout();
            if (!TextUtils.isEmpty(json)) {
                layout = JSON.parseObject(json, HallMsgLayout.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (layout == null) {
            tvTitle.setText("");
            tvContent.setText("");
            return;
        }
        tvTitle.setText(layout.getTitle().getContent());

        List<HallMsgComponent> contentList = layout.getContents();
        // With no content list the title stays set and only the content is cleared.
        if (contentList == null) {
            tvContent.setText("");
            return;
        }
        SpannableStringBuilder _builder = new SpannableStringBuilder();
        // Each component appends its text, and its spans cover exactly the range it added, from
        // start to the new length.
        for (HallMsgComponent component : contentList) {
            int start = _builder.length();
            String val = component.getContent();
            // The literal text "/r/n" stands for a line break and gets no styling.
            if (Objects.equals(val, "/r/n")) {
                _builder.append("\r\n");
                continue;
            }
            _builder.append(val);
            if (component.getFontColor() != null) {
                // A color string that Color.parseColor cannot read throws; it is caught so the
                // text keeps the default color.
                try {
                    _builder.setSpan(new ForegroundColorSpan(Color.parseColor(component.getFontColor())), start, _builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The size is given in sp and converted with the display metrics. It is applied
            // when measuring and when drawing.
            if (component.getFontSize() > 0) {
                _builder.setSpan(new MetricAffectingSpan() {
                    @Override
                    public void updateDrawState(TextPaint tp) {
                        tp.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, component.getFontSize(), getContentTextView().getContext().getResources().getDisplayMetrics()));
                    }

                    @Override
                    public void updateMeasureState(TextPaint p) {
                        p.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, component.getFontSize(), getContentTextView().getContext().getResources().getDisplayMetrics()));
                    }
                }, start, _builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            // Every component's range gets this span, which turns fake bold on or off by the
            // component's flag; it affects drawing only, not measurement.
            _builder.setSpan(new MetricAffectingSpan() {
                @Override
                public void updateDrawState(TextPaint tp) {
                    tp.setFakeBoldText(component.isFontBold());
                }

                @Override
                public void updateMeasureState(TextPaint p) {
                }
            }, start, _builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        }

        tvContent.setText(_builder);
    }


    /**
     * The size span calls this so the sp conversion uses the content view's own display metrics.
     */
    private TextView getContentTextView() {
        return tvContent;
    }

    @Override
    protected int getContentResId() {
        // The base class inflates this layout, and inflateContentView then looks up its views.
        return R.layout.layout_hall_msg_view_holder;
    }

}
