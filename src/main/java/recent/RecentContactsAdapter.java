/*
 * Lists recent chat sessions with two row layouts. Team sessions use type 2 with the team holder,
 * and every other session type uses type 1 with the common holder. The adapter also holds a
 * RecentContactsCallback for others to read, which it never calls itself.
 */
package recent;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.business.recent.RecentContactsCallback;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.melnerio.app.R;
import com.melnerio.app.ui.im.recent.holder.CommonRecentViewHolder;
import com.melnerio.app.ui.im.recent.holder.TeamRecentViewHolder;

import java.util.List;

public class RecentContactsAdapter extends BaseMultiItemQuickAdapter<RecentContact, BaseViewHolder> {
    private RecentContactsCallback callback;

    public RecentContactsAdapter(RecyclerView recyclerView, List<RecentContact> data) {
        super(recyclerView,data);
        addItemType(1, R.layout.nim_recent_contact_list_item_new, CommonRecentViewHolder.class);
        addItemType(2, R.layout.nim_recent_contact_team_list_item, TeamRecentViewHolder.class);
    }

    @Override
    protected int getViewType(RecentContact item) {
        return item.getSessionType() == SessionTypeEnum.Team ?2 : 1 ;
    }

    public RecentContactsCallback getCallback() {
        return callback;
    }

    public void setCallback(RecentContactsCallback callback) {
        this.callback = callback;
    }

    @Override
    protected String getItemKey(RecentContact item) {
        // Prefixing the session type's value keeps keys apart when a personal and a team session
        // share a contact id; for example, values 0 and 1 with id 42 give "0_42" and "1_42".
        return item.getSessionType().getValue() + "_" + item.getContactId();
    }
}
