/*
 * Supplies rows to a BetterMarqueeView, each showing the master nick, apprentice nick and notice
 * from a MentoringResultMarqueeInfo. Data lives in an internal list that setItems replaces as a
 * whole before telling the marquee to refresh. Each view holder looks up its three text views
 * once, when it is created.
 */
package app.mentoring;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnerio.app.R;
import com.melnerio.app.ui.widget.marqueeview.BetterMarqueeView;
import com.melnerio.core.mentoring_relationship.bean.MentoringResultMarqueeInfo;

import java.util.ArrayList;
import java.util.List;

public class MentoringResultAdapter extends BetterMarqueeView.Adapter<MentoringResultAdapter.ResultViewHolder> {

    private Context context;
    /**
     * Starts empty, so the item count is 0 until setItems is called. setItems copies elements into
     * this list rather than keeping the caller's list.
     */
    private List<MentoringResultMarqueeInfo> items;

    public MentoringResultAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ResultViewHolder viewHolder, int position) {
        // Expects position to be in the range 0 to getItemCount() - 1.
        MentoringResultMarqueeInfo item = items.get(position);

        viewHolder.masterName.setText(item.getMasterNick());
        viewHolder.apprenticeName.setText(item.getApprenticeNick());
        viewHolder.noticeText.setText(item.getNotice());
    }

    @Override
    public ResultViewHolder onCreateViewHolder(ViewGroup parent) {
        // Inflates with attachToRoot false, leaving the marquee to add the row itself.
        View v = LayoutInflater.from(context).inflate(R.layout.item_mentoring_relationship_results_display, parent, false);
        return new ResultViewHolder(v);
    }

    /**
     * Clears first and then copies, so the old items are dropped even when list is empty. Passing
     * null would throw from addAll after the clear.
     */
    public void setItems(List<MentoringResultMarqueeInfo> list){
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Caches the row's text views so binding does not repeat findViewById.
     */
    class ResultViewHolder extends BetterMarqueeView.ViewHolder {

        TextView masterName;
        TextView apprenticeName;
        TextView noticeText;

        public ResultViewHolder(View itemView) {
            super(itemView);
            masterName = (TextView) itemView.findViewById(R.id.tv_master_name);
            apprenticeName = (TextView) itemView.findViewById(R.id.tv_apprentice_name);
            noticeText = (TextView) itemView.findViewById(R.id.tv_notice);
        }

    }
}
