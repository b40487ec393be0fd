/*
 * Binds the fan rows. The key type decides whether the list is in picking mode (4 or 6). That mode
 * both hides each row's follow button and switches what a row tap reports, and the actions reach
 * the screen through FansActionListener.
 */
package com.melnerio.app.ui.relation.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;
import com.melnerio.app.family.view.adapter.FamilyFansViewAdapter;
import com.melnerio.core.user.bean.FansInfo;

import java.util.List;

/**
 * Rows of one's fans. A row tap picks the fan when the list picks friends (key types 4 and 6) and
 * otherwise opens them; outside picking, the follow button follows the fan back.
 */
public class FansViewAdapter extends FamilyFansViewAdapter {

    /**
     * Set by the screen before rows are bound. Rows bound earlier keep their old follow-button
     * visibility until they are rebound.
     */
    private int keyType;
    private FansActionListener listener;

    public FansViewAdapter(List<FansInfo> data) {
        super(R.layout.item_fans_list, data);
    }

    public void setKeyType(int keyType) {
        this.keyType = keyType;
    }

    public void setOnFansActionListener(FansActionListener listener) {
        this.listener = listener;
    }

    /**
     * Picking mode, read again on each bind and each tap.
     */
    private boolean picking() {
        return keyType == 4 || keyType == 6;
    }

    @Override
    protected void convert(BaseViewHolder helper, FansInfo item) {
        super.convert(helper, item);
        if (item == null) {
            return;
        }
        // In picking mode the follow button is hidden, so onFollowClick can only fire outside
        // picking.
        helper.setVisible(R.id.tv_follow, !picking());
        helper.getView(R.id.tv_follow).setOnClickListener(v -> {
            if (listener != null) {
                listener.onFollowClick(item);
            }
        });
        // The listener is checked on each tap, so setting it after binding still takes effect.
        helper.getView(R.id.container).setOnClickListener(v -> {
            if (listener == null) {
                return;
            }
            // For example, key type 6 reports onSelectClick, while type 0 reports onItemClick.
            if (picking()) {
                listener.onSelectClick(item);
            } else {
                listener.onItemClick(item);
            }
        });
    }

    public interface FansActionListener {
        void onFollowClick(FansInfo fansInfo);

        void onItemClick(FansInfo fansInfo);

        void onSelectClick(FansInfo fansInfo);
    }
}
