/*
 * Loads the room's banner list and shows it, after possibly adding two local entries. A
 * first-charge banner is added when the cached login user has isFirstCharge set. A box banner is
 * added when TreasureBoxHelper reports the box as not enabled. loadBanners fetches from
 * AvRoomModel, addFirstChargeBanner inserts the first entry and waits on the box check, and one of
 * the two callbacks then shows the list.
 */
package com.melnerio.app.avroom.presenter;

import com.melnerio.core.user.UserModel;
import android.annotation.SuppressLint;


import com.melnerio.core.home.bean.BannerInfo;
import com.melnerio.core.room.model.AvRoomModel;

import java.util.ArrayList;
import java.util.List;

import app.room.callback.BannerView;
import app.treasure.util.TreasureBoxHelper;

public class GameRoomPresenter extends BaseRoomPresenter<BannerView> {

    private void addFirstChargeBanner(List<BannerInfo> bannerInfos) throws Exception {
        if (bannerInfos == null) {
            bannerInfos = new ArrayList<>();
        }

        boolean isFirstPay = UserModel.get().getCacheLoginUserInfo().isFirstCharge();
        if (isFirstPay) {
            BannerInfo info = new BannerInfo();
            info.setFirstCharge(true);
            bannerInfos.add(0, info);
        }

        // This copy is needed because bannerInfos may be reassigned above, and the lambdas can
        // only capture an effectively final variable.
        List<BannerInfo> finalBannerInfos = bannerInfos;
        TreasureBoxHelper.observeBoxEnabled()
                .subscribe(enabled -> onFirstChargeChecked(finalBannerInfos, isFirstPay, enabled),
                        error -> onBannerError(finalBannerInfos, error));
    }

    private void onFirstChargeChecked(List<BannerInfo> bannerInfos, boolean isFirstPay, Boolean excitedBox) throws Exception {
        if (!excitedBox) {//需要
            BannerInfo info = new BannerInfo();
            info.setBox(true);
            // The box banner goes right after the first-charge banner when one was added, and
            // otherwise at the top. For example, a server list [A, B] with first charge and the
            // box off becomes [FC, Box, A, B].
            bannerInfos.add(isFirstPay ? 1 : 0, info);
        }

        getMvpView().showBanners(bannerInfos);
    }

    /**
     * When the box check fails, the list is still shown, without a box banner.
     */
    private void onBannerError(List<BannerInfo> bannerInfos, Throwable throwable) throws Exception {
        getMvpView().showBanners(bannerInfos);
    }

    @SuppressLint("CheckResult")
    public void loadBanners() {
        // Errors from the banner request are dropped and the view is not called.
        AvRoomModel.get().getRoomBanner()
                .compose(bindToLifecycle())
                .subscribe(bannerInfos -> addFirstChargeBanner(bannerInfos), throwable -> { });
    }
}
