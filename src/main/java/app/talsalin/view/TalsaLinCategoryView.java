/*
 * View contract for a category list: show the categories, report a Throwable, and hide the loading
 * state.
 */
package app.talsalin.view;

import com.melnerio.core.talsalin.bean.TalsaLinCategoryInfo;

import java.util.List;

import mvp.BaseView;

public interface TalsaLinCategoryView extends BaseView {
    void showCategories(List<TalsaLinCategoryInfo> categoryInfoList);

    void showCategoryError(Throwable throwable);

    void hideCategoryLoading();
}
