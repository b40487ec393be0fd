/*
 * Renders a system notice message in a chat list from a JSON layout carried in its attachment.
 * inflateContentView first caches the title, time and content text views. bindContentView then
 * parses the layout and styles the title and time through setupView and setupComponent, which also
 * attach a tap route when one is given. The content is built as one styled text from a list of
 * components, each appended with its own color, size and bold spans. A missing attachment, missing
 * info or unparsable layout leaves the views unchanged.
 */
package com.melnerio.app.community.holder;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.MetricAffectingSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.melnerio.app.R;
import com.melnerio.app.ui.im.ImActionDispatcher;
import com.melnerio.core.community.attachment.DynamicSysAttachment;
import com.melnerio.core.module_hall.im.bean.HallMsgComponent;
import com.melnerio.core.msg.sys.ErbanSysMsgInfo;
import com.melnerio.core.msg.sys.ErbanSysMsgLayout;
import com.quaratra.utils.DensityUtils;

import java.util.List;
import java.util.Objects;

public class DynamicSysHolder extends MsgViewHolderBase {

    private TextView tvTime;
    private TextView tvContent;
    private TextView tvTitle;
    private ErbanSysMsgInfo erbanSysMsgInfo;

    public DynamicSysHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindContentView() {
        DynamicSysAttachment attachment = (DynamicSysAttachment) message.getAttachment();
        if (attachment == null) return;
        erbanSysMsgInfo = attachment.getErbanSysMsgInfo();
        if (erbanSysMsgInfo == null) return;
        String layout = erbanSysMsgInfo.getLayout();
        ErbanSysMsgLayout erbanSysMsgLayout;
        try {
            // A parse failure is printed and binding stops here, leaving the previous texts on
            // these views.
            erbanSysMsgLayout = JSON.parseObject(layout, ErbanSysMsgLayout.class);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        //绑定标题
        setupView(tvTitle, erbanSysMsgLayout.getTitle());
        //绑定时间
        setupView(tvTime, erbanSysMsgLayout.getTime());
        //绑定内容
        List<HallMsgComponent> list = erbanSysMsgLayout.getContents();
        if (list != null){
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            for (HallMsgComponent component : list) {

                // Each component's spans cover only its own text, from this start offset to the
                // builder's end after the append.
                int start = spannableStringBuilder.length();

                String text = component.getContent();

                // A component whose text is the literal marker "/r/n" becomes a real CRLF line
                // break and gets no styling.
                if (Objects.equals(text, "/r/n")){
                    spannableStringBuilder.append("\r\n");
                    continue;
                }

                spannableStringBuilder.append(text);

                if (component.getFontColor() != null){
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(component.getFontColor())),start, spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }

                // Sizes of zero or less keep the text view's own size. Otherwise the size plus 0.5
                // goes through DensityUtils.toPx and is applied as an absolute pixel size.
                if (component.getFontSize() > 0){
                    spannableStringBuilder.setSpan(new AbsoluteSizeSpan(DensityUtils.toPx(tvContent.getContext(),component.getFontSize() + 0.5f)), start,spannableStringBuilder.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }

                // Bold is set as fake bold at draw time only, leaving measurement to the other
                // spans. The span is added even when isFontBold is false, in which case it simply
                // turns fake bold off.
                spannableStringBuilder.setSpan(new MetricAffectingSpan() {
                    @Override
                    public void updateMeasureState(@NonNull TextPaint textPaint) {
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setFakeBoldText(component.isFontBold());
                    }

                },start, spannableStringBuilder.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            tvContent.setText(spannableStringBuilder);
        } else {
            // Clearing the text stops a reused holder from showing a previous message's content.
            tvContent.setText(null);
        }
    }

    @Override
    protected void inflateContentView() {
        tvTitle = (TextView) findViewById(R.id.tv_notice_label);
        tvTime = (TextView) findViewById(R.id.tv_time_dynamic_is_pass);
        tvContent = (TextView) findViewById(R.id.tv_content_dynamic_is_pass);
    }

    /**
     * Applies text, an optional color string and a text size to one view, then sets its tap route.
     * A positive routerType makes taps call ImActionDispatcher with routerValue as a string.
     * Otherwise the listener is removed and the view is made unclickable, so a reused view keeps
     * no earlier route.
     */
    public void setupComponent(TextView tv, String text, String fontColor, float fontSize, int routerType, int routerValue) {
        tv.setText(text);
        //颜色、字号
        if (fontColor != null) {
            tv.setTextColor(Color.parseColor(fontColor));
        }
        tv.setTextSize(fontSize);
        //跳转
        if (routerType > 0) {
            tv.setOnClickListener(v -> {
                ImActionDispatcher.handleAction(context, routerType, String.valueOf(routerValue));
            });
        } else {
            tv.setOnClickListener(null);
            tv.setClickable(false);
        }
    }

    public void setupView(TextView tv, HallMsgComponent layout){
        // A null component leaves the view exactly as it was, including any earlier text.
        if (layout != null) {
            setupComponent(tv, layout.getContent(),
                    layout.getFontColor(),
                    layout.getFontSize(),
                    layout.getRouterType(),
                    layout.getRouterValue());
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.item_dynamic_sys;
    }
}
