package listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnerio.library.utils.ClickUtils;

/**
 * A list item click on the topic screens that drops a second tap within 500 ms, so one tap opens
 * one page.
 */
public abstract class TopicItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (ClickUtils.isFastDoubleClick(500)) {
            return;
        }
        onItemClicked(adapter, view, position);
    }

    protected abstract void onItemClicked(BaseQuickAdapter adapter, View view, int position);
}
