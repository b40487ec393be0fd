/*
 * Loads the category list and hands it to the category view. It runs the model call through
 * RxHelper's scheduling and error handling and binds it to the DESTROY event. An empty list and a
 * server 404 are both treated as having nothing to show: the view hides its loading state instead
 * of showing an error.
 */
package com.melnerio.app.talsalin.presenter;

import android.annotation.SuppressLint;

import com.melnerio.app.base.BaseMvpPresenter;
import com.melnerio.core.talsalin.bean.TalsaLinCategoryInfo;
import com.melnerio.core.talsalin.model.TalsaLinModel;
import com.melnerio.core.utils.net.RxHelper;
import com.melnerio.core.utils.net.ServerException;
import com.melnerio.library.base.PresenterEvent;
import com.melnerio.library.utils.CollectionUtils;

import io.reactivex.functions.BiConsumer;

import java.util.List;

import app.talsalin.view.TalsaLinCategoryView;

public class TalsaLinPresenter extends BaseMvpPresenter<TalsaLinCategoryView> {

    @SuppressLint("CheckResult")
    public void loadCategories() {
        TalsaLinModel.getInstance()
                .getCategoryList()
                .compose(RxHelper.<List<TalsaLinCategoryInfo>>handleSchAndExce())
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new BiConsumer<List<TalsaLinCategoryInfo>, Throwable>() {
                    @Override
                    public void accept(List<TalsaLinCategoryInfo> categories, Throwable throwable)
                            throws Exception {
                        // If the view is detached before the result arrives, the result is
                        // dropped.
                        if (getMvpView() == null) return;
                        if (throwable == null) {
                            // A null or empty list only hides loading, so showCategories always
                            // receives at least one category.
                            if (CollectionUtils.isEmpty(categories)) {
                                getMvpView().hideCategoryLoading();
                            } else {
                                getMvpView().showCategories(categories);
                            }
                        } else {
                            // Only a ServerException with code 404 is treated like an empty
                            // result. Every other failure, including other server codes, goes to
                            // showCategoryError with the throwable.
                            if (throwable instanceof ServerException && ((ServerException) throwable).code == 404) {
                                getMvpView().hideCategoryLoading();
                            } else {
                                getMvpView().showCategoryError(throwable);
                            }
                        }
                    }
                });
    }
}
