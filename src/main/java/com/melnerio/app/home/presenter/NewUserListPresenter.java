package com.melnerio.app.home.presenter;

import com.melnerio.app.base.BaseMvpPresenter;
import com.melnerio.core.home.model.HomeModel;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.library.base.PresenterEvent;

import java.util.List;

import io.reactivex.Single;
import mvp.BaseView;

/**
 * The newest users, page by page: refresh starts again at page 1, loadMore asks for the next.
 */
public class NewUserListPresenter extends BaseMvpPresenter<BaseView> {

    private static final int PAGE_SIZE = 30;

    private int page = 1;

    public Single<List<UserInfo>> refresh() {
        page = 1;
        return load();
    }

    /**
     * A failed page is asked for again on the next load-more.
     */
    public Single<List<UserInfo>> loadMore() {
        page++;
        return load().doOnError(throwable -> page--);
    }

    private Single<List<UserInfo>> load() {
        return HomeModel.INSTANCE.loadNewUserList(String.valueOf(page), String.valueOf(PAGE_SIZE))
                .compose(bindUntilEvent(PresenterEvent.DESTROY));
    }
}
