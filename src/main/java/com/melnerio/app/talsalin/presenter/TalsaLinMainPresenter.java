/*
 * Loads the main screen data for the current user and turns it into banners plus one flat, typed
 * item list for the view. loadMainData fetches a TalsaLinMainInfo and subscribes on
 * Schedulers.io(). It maps the result into a pair of the banners, passed through unchanged, and
 * the list buildItems derives from the categories. The pair or the error goes to a single
 * callback, which checks the view is still attached. The subscription is bound to the presenter's
 * DESTROY event, so a result that arrives after destruction is not delivered.
 */
package com.melnerio.app.talsalin.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Pair;

import com.melnerio.app.base.BaseMvpPresenter;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.home.bean.BannerInfo;
import com.melnerio.core.talsalin.bean.TalsaLinCategoryInfo;
import com.melnerio.core.talsalin.bean.TalsaLinInfo;
import com.melnerio.core.talsalin.bean.TalsaLinMainInfo;
import com.melnerio.core.talsalin.bean.TalsaLinMainItemInfo;
import com.melnerio.core.talsalin.model.TalsaLinModel;
import com.melnerio.core.utils.net.RxHelper;
import com.melnerio.library.base.PresenterEvent;
import com.melnerio.library.utils.CollectionUtils;

import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.schedulers.Schedulers;

import app.talsalin.view.TalsaLinMainView;

public class TalsaLinMainPresenter extends BaseMvpPresenter<TalsaLinMainView> {

    @SuppressLint("CheckResult")
    public void loadMainData() {
        // The uid is read once, when the call is made, so a later account switch does not change
        // this request.
        final long uid = AuthModel.get().getCurrentUid();
        TalsaLinModel.getInstance()
                .getTalsaLinMainData(uid)
                .subscribeOn(Schedulers.io())
                .map(new Function<TalsaLinMainInfo, Pair<List<BannerInfo>, List<TalsaLinMainItemInfo>>>() {
                    // buildItems returns null when there are no categories, so pair.second can be
                    // null while pair.first still holds the banners.
                    @Override
                    public Pair<List<BannerInfo>, List<TalsaLinMainItemInfo>> apply(
                            TalsaLinMainInfo mainInfo)
                            throws Exception {
                        return Pair.create(
                                mainInfo.getBanners(), buildItems(mainInfo.getTypes()));
                    }
                })
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .compose(RxHelper.<Pair<List<BannerInfo>, List<TalsaLinMainItemInfo>>>handleSchAndExce())
                .subscribe(new BiConsumer<Pair<List<BannerInfo>, List<TalsaLinMainItemInfo>>, Throwable>() {
                    // Exactly one of pair and throwable is set, so the branch below picks between
                    // content and error.
                    @Override
                    public void accept(Pair<List<BannerInfo>, List<TalsaLinMainItemInfo>> pair,
                            Throwable throwable) throws Exception {
                        // The view can be detached by the time the network result arrives, so
                        // nothing is shown then.
                        if (getMvpView() == null) return;

                        if (throwable == null) {
                            getMvpView().showMainContent(pair.first, pair.second);
                        } else {
                            getMvpView().showMainError(throwable);
                        }
                    }
                });
    }

    /**
     * Flattens categories into the order header (type 2), an extra item (type 4) only after the
     * category with id -1, one item per world (type 3), then a divider (type 5). It returns null,
     * not an empty list, for null or empty input.
     */
    private List<TalsaLinMainItemInfo> buildItems(List<TalsaLinCategoryInfo> categories) {
        if (CollectionUtils.isEmpty(categories)) {
            return null;
        }
        List<TalsaLinMainItemInfo> items = new ArrayList<>();
        for (TalsaLinCategoryInfo category : categories) {
            if (category == null) continue;
            List<TalsaLinInfo> talsaLinInfos = category.getWorlds();
            // Only categories with a positive id are dropped for having no worlds or a blank type
            // name. An id of 0 or below is always kept: id 5 with no worlds is skipped, but id -1
            // with no worlds still yields header, type 4 item and divider.
            if (category.getId() > 0 && (CollectionUtils.isEmpty(talsaLinInfos) || TextUtils.isEmpty(category.getTypeName()))) continue;
            TalsaLinMainItemInfo item = new TalsaLinMainItemInfo();
            item.setType(2);
            item.setData(category);
            items.add(item);
            if (category.getId() == -1) {
                TalsaLinMainItemInfo categoryItemInfo = new TalsaLinMainItemInfo();
                categoryItemInfo.setType(4);
                items.add(categoryItemInfo);
            }
            // A null world list is walked as empty, so a kept category still gets its header and
            // divider.
            for (TalsaLinInfo info : talsaLinInfos == null ? new ArrayList<TalsaLinInfo>() : talsaLinInfos) {
                TalsaLinMainItemInfo itemInfo = new TalsaLinMainItemInfo();
                itemInfo.setType(3);
                itemInfo.setData(info);
                items.add(itemInfo);
            }
            TalsaLinMainItemInfo divideInfo = new TalsaLinMainItemInfo();
            divideInfo.setType(5);
            items.add(divideInfo);
        }
        // the last item is marked with its own type
        if (!items.isEmpty()) {
            // Every kept category ends with a divider, so that divider is retyped. For example,
            // one category with two worlds goes from 2,3,3,5 to 2,3,3,7. If every category was
            // skipped, the list stays empty and is returned as an empty list.
            items.get(items.size() - 1).setType(7);
        }
        return items;
    }
}
