package topic;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.talsalin.activity.TopicMainActivity;
import com.melnerio.app.talsalin.adapter.AllTopicListAdapter;
import com.melnerio.core.talsalin.bean.TalsaLinInfo;

import java.util.ArrayList;

import fragments.MiniWorldCategoryFragment;

/**
 * One category's topics in AllTopicActivity ("#name" rows, hot ones marked): the same paged list
 * as a category's worlds, but a tap opens the topic's main page.
 */
public class TopicListFragment extends MiniWorldCategoryFragment {

    public static TopicListFragment newInstance(String type) {
        return withType(new TopicListFragment(), type);
    }

    @Override
    protected BaseQuickAdapter<TalsaLinInfo, BaseViewHolder> createAdapter() {
        return new AllTopicListAdapter(new ArrayList<>());
    }

    @Override
    protected void open(TalsaLinInfo info) {
        TopicMainActivity.start(mContext, String.valueOf(info.getId()));
    }
}
