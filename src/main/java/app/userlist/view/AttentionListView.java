/*
 * View contract for an attention list, split into first-page and later-page deliveries, plus plain
 * and error messages.
 */
package app.userlist.view;

import com.melnerio.core.user.bean.AttentionInfo;

import java.util.List;

import mvp.BaseView;

public interface AttentionListView extends BaseView {
    void showMessage(String msg);

    void showErrorMessage(String msg);

    void showFirstPage(List<AttentionInfo> attentionList);

    void showMorePages(List<AttentionInfo> attentionList);
}
