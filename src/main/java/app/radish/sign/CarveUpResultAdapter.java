/*
 * Feeds draw results into a marquee view and renders each entry as one coloured line: white ID and
 * label text, the gold amount in the app colour, then a white "!". The three colour spans are
 * created once from the context and reused for every bound row. The list is held as passed in, so
 * its size and contents at bind time decide what scrolls.
 */
package app.radish.sign;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melnerio.app.R;
import com.melnerio.app.ui.widget.marqueeview.BetterMarqueeView;
import com.melnerio.core.radish.signin.bean.DrawNoticeInfo;

import java.util.List;

/*
 * 开奖列表
 */
public class CarveUpResultAdapter extends BetterMarqueeView.MarqueeAdapter<CarveUpResultAdapter.NoticeViewHolder> {
    /**
     * Stored as given; getItemCount and bindViewHolder read it directly each time.
     */
    private List<DrawNoticeInfo> notices;
    private Context context;
    private ForegroundColorSpan goldSpan;
    private ForegroundColorSpan idSpan;
    private ForegroundColorSpan suffixSpan;

    public CarveUpResultAdapter(Context context, List<DrawNoticeInfo> notices) {
        this.context = context;
        this.notices = notices;

        //设置颜色
        goldSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.appColor));
        idSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.white));
        suffixSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.white));
    }

    @Override
    public int getItemCount() {
        return notices.size();
    }

    @Override
    public void bindViewHolder(NoticeViewHolder holder, int bannerPosition) {
        // A null entry returns early and leaves the holder's text as it was.
        DrawNoticeInfo item = notices.get(bannerPosition);
        if (item == null) {
            return;
        }

        // 格式: ID + erbanNo + 瓜分 + goldNum + 钻石 + !
        String idText = "ID" + item.getErbanNo() + "瓜分";
        String goldText = String.valueOf(item.getGoldNum()) + "钻石";
        String suffix = "!";
        // Span bounds come from the part lengths. With erbanNo 123 and goldNum 50, "ID123瓜分" is 7
        // chars and "50钻石" is 4, giving spans 0–7, 7–11 and 11–12.
        SpannableString spannableString = new SpannableString(idText + goldText + suffix);
        spannableString.setSpan(idSpan, 0, idText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(goldSpan, idText.length(), idText.length() + goldText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(suffixSpan, idText.length() + goldText.length(), idText.length() + goldText.length() + suffix.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.noticeText.setText(spannableString);
    }

    @Override
    public NoticeViewHolder onCreateViewHolder(ViewGroup parent) {
        // attachToRoot is false, so the row is returned unattached for the marquee to place.
        View view = LayoutInflater.from(context).inflate(R.layout.item_carve_up_result, parent, false);
        return new NoticeViewHolder(view);
    }

    /**
     * Looks up the row's text views once per inflated row, so binding avoids repeated findViewById
     * calls.
     */
    class NoticeViewHolder extends BetterMarqueeView.MarqueeViewHolder {
        TextView masterName;
        TextView apprenticeName;
        TextView noticeText;

        public NoticeViewHolder(View itemView) {
            super(itemView);

            masterName = itemView.findViewById(R.id.tv_master_name);
            apprenticeName = itemView.findViewById(R.id.tv_apprentice_name);
            noticeText = itemView.findViewById(R.id.tv_notice);
        }
    }
}
