/*
 * View callbacks for a dynamic list: replace or append pages, update single items by id, and
 * receive a time value.
 */
package world.dynamic;

import com.melnerio.core.community.bean.WorldDynamicBean;

import java.util.List;

import mvp.BaseView;

public interface DynamicListView extends BaseView {
    void showDynamicList(List<WorldDynamicBean> dynamics);
    void appendDynamicList(List<WorldDynamicBean> dynamics);
    void onDynamicDeleted(String dynamicId);
    void onDynamicRemoved(String dynamicId);
    void onDynamicLiked(String dynamicId);

    void onTimeUpdated(long time);
}
