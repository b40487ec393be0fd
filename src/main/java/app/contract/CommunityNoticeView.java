/*
 * Callbacks a presenter uses to push community notices, errors, messages and the end of loading to
 * its screen.
 */
package app.contract;

import com.melnerio.core.community.bean.CommunityNoticeInfo;

import java.util.List;

import mvp.BaseView;

public interface CommunityNoticeView extends BaseView {

    /**
     * 显示列表
     */
    void showNotices(List<CommunityNoticeInfo> mList);

    /**
     * 显示错误信息
     */
    void showNoticeError(String error);

    /**
     * 隐藏Loading
     */
    void hideNoticeLoading();

    /**
     * 提示信息
     */
    void showNoticeMessage(String message);
}
