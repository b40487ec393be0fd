/*
 * Loads the room banner list through the avRoomModel that BaseRoomPresenter holds and passes it to
 * the view while the lifecycle binding holds. Errors are only printed.
 */
package com.melnerio.app.avroom.presenter;

import android.annotation.SuppressLint;

import app.room.callback.BannerListView;

import java.util.List;

public class SingleRoomPresenter extends BaseRoomPresenter<BannerListView> {

    @SuppressLint("CheckResult")
    public void loadRoomBanner() {
        avRoomModel.getRoomBanner().compose(bindToLifecycle())
                .subscribe(list -> showBanners(list), Throwable::printStackTrace);
    }

    /**
     * getMvpView is called without a null check, so the view must still be attached when the
     * banners arrive.
     */
    private void showBanners(List list) throws Exception {
        getMvpView().showBannerList(list);
    }
}
