/*
 * Loads, pages, searches and removes the members of a world for a member view. listType selects
 * the model calls: 0 uses getMemberList, searchMember and one argument order for removeMember, and
 * 1 uses the chat variants and the swapped order. Any other value sends no request. keyword,
 * pageIndex and listType are shared across calls, so setListType and setKeyword must come before
 * refreshAllData or loadMembers for them to take effect. Paging asks for 20 members per page and
 * moves forward only after a page succeeds. Every subscription is bound to the DESTROY event, and
 * results check mMvpView before most view calls.
 */
package com.melnerio.app.talsalin.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.melnerio.app.base.BaseMvpPresenter;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.talsalin.bean.TalsaLinMemberListInfo;
import com.melnerio.core.talsalin.bean.TalsaLinMemberListMemberInfo;
import com.melnerio.core.talsalin.model.TalsaLinModel;
import com.melnerio.core.utils.net.DontWarnObserver;
import com.melnerio.library.base.PresenterEvent;

import java.util.List;

import app.talsalin.view.TalsaLinMemberView;

public class TalsaLinMemberListPresenter extends BaseMvpPresenter<TalsaLinMemberView> {

    /**
     * When this is non-empty, refreshAllData runs a keyword search instead of paged loading.
     */
    private String keyword;
    /**
     * The next page to request, starting at 1. It is reset by a refresh or a search and advanced
     * after each successful page.
     */
    private int pageIndex = 1;
    /**
     * 0 by default, which selects the plain member calls.
     */
    private byte listType = 0;

    /**
     * With refresh set, the method restarts at page 1, pushes the total count and replaces the
     * list; otherwise it appends the next page. For example, a refresh loads page 1 and leaves
     * pageIndex at 2, and a following load requests page 2 and leaves it at 3. A failed page
     * leaves pageIndex unchanged, so a retry asks for the same page.
     */
    public void loadMembers(final long worldId, final boolean refresh) {
        if (refresh) {
            pageIndex = 1;
        }
        if (listType == 0) {
            TalsaLinModel.getInstance().getMemberList(worldId,pageIndex,20)
                    .compose(bindUntilEvent(PresenterEvent.DESTROY))
                    .subscribe(new DontWarnObserver<TalsaLinMemberListInfo>() {
                        @Override
                        public void accept(TalsaLinMemberListInfo info, String errorMsg) {
                            super.accept(info,errorMsg);
                            // A null errorMsg marks success; the error text otherwise goes to the
                            // view.
                            if (errorMsg == null) {
                                if (mMvpView == null) return;
                                int count = info.getTotal();
                                // The total is only pushed on refresh, so appended pages do not
                                // overwrite the count shown.
                                if (refresh) {
                                    mMvpView.setMemberCount(count);
                                }
                                List<TalsaLinMemberListMemberInfo> members = info.getRecords();
                                if (refresh) {
                                    mMvpView.showMoreMembers(members);
                                } else {
                                    mMvpView.appendMembers(members);
                                }
                                // Incremented only after the page has been handed to the view, so
                                // the next non-refresh call continues from the following page.
                                pageIndex++;
                            } else {
                                if (mMvpView == null) return;
                                // A failed refresh and a failed load-more are reported through
                                // different view methods.
                                if (refresh) {
                                    mMvpView.showMemberLabel(errorMsg);
                                } else {
                                    mMvpView.showMemberError(errorMsg);
                                }
                            }
                        }
                    });
        } else if (listType == 1) {
            // This follows the same flow as the branch above, against the chat member list.
            TalsaLinModel.getInstance().getChatMemberList(worldId,pageIndex,20)
                    .compose(bindUntilEvent(PresenterEvent.DESTROY))
                    .subscribe(new DontWarnObserver<TalsaLinMemberListInfo>() {
                        @Override
                        public void accept(TalsaLinMemberListInfo info, String errorMsg) {
                            super.accept(info,errorMsg);
                            if (errorMsg == null) {
                                if (mMvpView == null) return;
                                int count = info.getTotal();
                                if (refresh) {
                                    mMvpView.setMemberCount(count);
                                }
                                List<TalsaLinMemberListMemberInfo> members = info.getRecords();
                                if (refresh) {
                                    mMvpView.showMoreMembers(members);
                                } else {
                                    mMvpView.appendMembers(members);
                                }
                                pageIndex++;
                            } else {
                                if (mMvpView == null) return;
                                if (refresh) {
                                    mMvpView.showMemberLabel(errorMsg);
                                } else {
                                    mMvpView.showMemberError(errorMsg);
                                }
                            }
                        }
                    });
        }
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setListType(byte listType) {
        this.listType = listType;
    }

    /**
     * A null or empty keyword reloads page 1 of the paged list. Any other keyword runs a single
     * unpaged search with that keyword instead.
     */
    public void refreshAllData(long worldId) {
        if (TextUtils.isEmpty(keyword)) {
            Log.i("OKHttp", "refreshAllData");
            loadMembers(worldId, true);
        } else {
            searchMembers(worldId, keyword);
        }
    }

    /**
     * This resets pageIndex to 1 and makes one search request with no page size. The view's list
     * is replaced through showMembers on success, and the error text goes to showMemberTitle.
     */
    private void searchMembers(long worldId, String worlds) {
        pageIndex = 1;
        if (listType == 0) {
            TalsaLinModel.getInstance().searchMember(worldId, worlds).compose(bindUntilEvent(PresenterEvent.DESTROY))
                    .subscribe(new DontWarnObserver<TalsaLinMemberListInfo>() {
                        @Override
                        public void accept(TalsaLinMemberListInfo info, String msg) {
                            super.accept(info, msg);
                            if (msg == null) {
                                List<TalsaLinMemberListMemberInfo> members = info.getRecords();
                                mMvpView.showMembers(members);
                            } else {
                                if (mMvpView == null) return;
                                mMvpView.showMemberTitle(msg);
                            }
                        }
                    });
        } else if (listType == 1) {
            TalsaLinModel.getInstance().searchChatMember(worldId, worlds).compose(bindUntilEvent(PresenterEvent.DESTROY))
                    .subscribe(new DontWarnObserver<TalsaLinMemberListInfo>() {
                        @Override
                        public void accept(TalsaLinMemberListInfo info, String msg) {
                            super.accept(info, msg);
                            if (msg == null) {
                                List<TalsaLinMemberListMemberInfo> members = info.getRecords();
                                mMvpView.showMembers(members);
                            } else {
                                if (mMvpView == null) return;
                                mMvpView.showMemberTitle(msg);
                            }
                        }
                    });
        }
    }

    /**
     * The current uid comes from AuthModel at call time. On success the view only hides its
     * loading state, and the list is not reloaded here.
     */
    public void removeMember2(long worldId,long memberId) {
        if (listType == 0) {
            TalsaLinModel.getInstance().removeMember(worldId,memberId, AuthModel.get().getCurrentUid())
                    .compose(bindUntilEvent(PresenterEvent.DESTROY))
                    .subscribe(new DontWarnObserver<String>() {
                        @Override
                        public void accept(String s, String msg) {
                            super.accept(s,msg);
                            if (msg == null) {
                                mMvpView.hideMemberLoading();
                            } else {
                                if (mMvpView == null) return;
                                mMvpView.showMemberNotice(msg);
                            }
                        }
                    });
        } else if (listType == 1) {
            // The same removeMember call is made with memberId and the current uid in swapped
            // positions compared with the listType 0 branch.
            TalsaLinModel.getInstance().removeMember(worldId,AuthModel.get().getCurrentUid(),memberId)
                    .compose(bindUntilEvent(PresenterEvent.DESTROY))
                    .subscribe(new DontWarnObserver<String>() {
                        @Override
                        public void accept(String s, String msg) {
                            super.accept(s,msg);
                            if (msg == null) {
                                mMvpView.hideMemberLoading();
                            } else {
                                if (mMvpView == null) return;
                                mMvpView.showMemberNotice(msg);
                            }
                        }
                    });
        }
    }
}
