/*
 * Binds RecommendCard items into list rows whose look depends on one adapter-wide status number:
 * 1, 2, 3 or anything else. Each row gets the card name and count. Its branch then sets the
 * background, status icon, action button and which views show, and fills a builder with a validity
 * or usage time line. That line replaces the time text at the end. Only status 1 gives the action
 * button a click handler, which logs a statistic event and opens the recommend card page.
 */
package app.recommend.ui;

import android.content.Context;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;

import com.coorchice.library.SuperTextView;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.melnerio.app.R;
import com.melnerio.app.avroom.widget.MessageView;
import com.melnerio.app.base.list.BaseViewHolder;
import com.melnerio.app.base.list.CommonAdapter;
import com.melnerio.core.room.recommendpos.bean.RecommendCard;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.library.utils.DateUtils;

import app.banner.UserProfileNavigator;

public class RecommendCardAdapter extends CommonAdapter<RecommendCard, BaseViewHolder>
{

    /**
     * Set only by the constructor and read for every item, so all rows of one adapter take the
     * same branch of convert.
     */
    private int cardStatus;


    public RecommendCardAdapter(int layoutResId, int cardStatus){
        super(layoutResId);
        this.cardStatus = cardStatus;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final RecommendCard item){
        helper.setText(R.id.tv_time_title, item.getCardName());
        MessageView.SpanBuilder spanBuilder = new MessageView.SpanBuilder(null);
        // The count shows as an X sized 12sp, converted to pixels, followed by the number: a count
        // of 3 reads X3 with a smaller X.
        spanBuilder.appendSpan("X", new AbsoluteSizeSpan(ScreenUtil.sp2px(12.0F)))
                   .appendText(String.valueOf(item.getCount()));
        helper.setText(R.id.tv_card_count, spanBuilder.build());
        final SuperTextView superTextView = (SuperTextView) helper.getView(R.id.stv_card_op);
        Context context = superTextView.getContext();
        // Every branch below ends at the final setText on this same view, so this text is always
        // replaced before convert returns.
        helper.setText(R.id.tv_card_valid_time, "使用时间 2019.01.13  20:00-21:00");
        StringBuilder stringBuilder = new StringBuilder();

        if(cardStatus == 1){ //可使用
            helper.setBackgroundRes(R.id.scl_container, R.drawable.bg_recommend_card_vaild);
            helper.setVisible(R.id.iv_card_status, false);
            helper.setGone(R.id.ll_valid_day_container, true);
            helper.setText(R.id.tv_card_valid_days, item.getDays() + "天");

            superTextView.setVisibility(View.VISIBLE);
            superTextView.setSolid(context.getResources().getColor(R.color.white));
            superTextView.setText("立即使用");
            superTextView.setClickable(true);
            helper.setGone(R.id.view_white_line, false);
            helper.setGone(R.id.tv_card_count, true);

            stringBuilder.append("有效期至  ");
            stringBuilder.append(DateUtils.format(item.getValidEndTime(), "year.mon.day  hour:min"));

            // The listener is attached only here. Because every row of the adapter shares one
            // status, a recycled row never reaches another branch that would need it removed.
            superTextView.setOnClickListener(v -> onUseClicked(context, v));

        }else if(cardStatus == 2){ //使用中
            helper.setBackgroundRes(R.id.scl_container, R.drawable.bg_recommend_card_vaild);
            helper.setVisible(R.id.iv_card_status, false);

            superTextView.setVisibility(View.VISIBLE);
            superTextView.setSolid(context.getResources().getColor(R.color.white_transparent_50));
            superTextView.setText("使用中");
            superTextView.setClickable(false);
            helper.setGone(R.id.ll_valid_day_container, false);
            helper.setGone(R.id.view_white_line, true);
            helper.setGone(R.id.tv_card_count, false);


            stringBuilder.append("使用时间  ");
            stringBuilder.append(DateUtils.format(item.getUseStartTime(), "year.mon.day  hour:min"));
            // The end is formatted as time only with a leading dash, so the line reads as the
            // start date and time followed by -end time.
            stringBuilder.append(DateUtils.format(item.getUseEndTime(), "-hour:min"));

        }else if(cardStatus == 3){ //已用完

            helper.setBackgroundRes(R.id.scl_container, R.drawable.bg_recommend_card_invaild);
            helper.setVisible(R.id.iv_card_status, true);
            helper.setImageResource(R.id.iv_card_status, R.drawable.ic_card_has_used);
            superTextView.setVisibility(View.GONE);
            helper.setGone(R.id.ll_valid_day_container, false);
            helper.setGone(R.id.view_white_line, true);
            helper.setGone(R.id.tv_card_count, false);

            stringBuilder.append("使用时间  ");
            stringBuilder.append(DateUtils.format(item.getUseStartTime(), "year.mon.day  hour:min"));
            stringBuilder.append(DateUtils.format(item.getUseEndTime(), "-hour:min"));

        }else{ //已失效
            // Shares the invalid background of status 3 but uses another icon, and passes true for
            // the count view where status 3 passes false.
            helper.setBackgroundRes(R.id.scl_container, R.drawable.bg_recommend_card_invaild);
            helper.setVisible(R.id.iv_card_status, true);
            helper.setImageResource(R.id.iv_card_status, R.drawable.ic_card_invalid);
            superTextView.setVisibility(View.GONE);
            helper.setGone(R.id.ll_valid_day_container, false);
            helper.setGone(R.id.view_white_line, true);
            helper.setGone(R.id.tv_card_count, true);


            stringBuilder.append("有效期至  ");
            stringBuilder.append(DateUtils.format(item.getValidEndTime(), "year.mon.day  hour:min"));

        }
        helper.setText(R.id.tv_card_valid_time, stringBuilder.toString());
    }

    private static void onUseClicked(Context context, View view){
        StatisticManager.Instance().onEvent("h5_recommend_used", "使用推荐卡");
        UserProfileNavigator.openRecommendCard(context);
    }
}
