/*
 * View contract for a member list: a first load, further pages or appended items, a total count, a
 * title from a mode code, a category label, and error and notice messages.
 */
package app.talsalin.view;

import com.melnerio.core.talsalin.bean.TalsaLinMemberListMemberInfo;

import java.util.List;

import mvp.BaseView;

public interface TalsaLinMemberView extends BaseView {
    void showMembers(List<TalsaLinMemberListMemberInfo> members);

    void showMoreMembers(List<TalsaLinMemberListMemberInfo> members);

    void hideMemberLoading();

    void setMemberCount(int totalCount);

    void showMemberError(String msg);

    void showMemberNotice(String msg);

    void showMemberTitle(String modeCode);

    void showMemberLabel(String cateName);

    void appendMembers(List<TalsaLinMemberListMemberInfo> items);
}
