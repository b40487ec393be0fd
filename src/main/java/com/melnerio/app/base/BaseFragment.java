/*
 * Base for the app's fragments: it inflates the layout, runs the view hooks, starts a one-time
 * lazy load, and owns the status pages, the dialog and the subscription container. The lazy load
 * waits until the fragment is both resumed and visible to the user, whichever comes last. It is
 * reset with the view, so a rebuilt view loads again. Status pages are child fragments placed
 * under one tag, so a new page replaces the old and hideStatus removes it. Page-footer states go
 * to the StatusLayout that directly holds the loading_more view.
 */
package com.melnerio.app.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.melnerio.app.R;
import com.melnerio.library.utils.ToastUtils;
import com.trello.rxlifecycle3.components.support.RxFragment;

import app.dialog3.CommonDialog;
import io.reactivex.disposables.CompositeDisposable;
import app.ui.state.BaseRetryFragment;
import app.ui.state.NetworkErrorFragment;
import app.ui.state.NoDataFragment;
import status.LoadingFragment;
import status.ReloadFragment;

/**
 * The app's fragment base. onCreateView inflates getRootLayoutId() into mView; once the view is
 * created the hooks run in order: onFindViews, onSetListener, initiate. The arguments, or null,
 * reach onInitArguments in onCreate, and onLazyLoad runs the first time the fragment is resumed while
 * visible to the user. Status pages go into the view's status_layout.
 */
public abstract class BaseFragment extends RxFragment implements IAcitivityBase, IDataStatus, DialogManagerInterface {

    /**
     * replace swaps out whatever the container held, and hideStatus finds the current page by this
     * tag.
     */
    protected static final String STATUS_TAG = "STATUS_TAG";

    protected View mView;
    /**
     * Set in onAttach, and null before the first attach.
     */
    protected Context mContext;
    /**
     * Holds the fragment's subscriptions from onCreate; disposed in onDestroy.
     */
    protected CompositeDisposable mCompositeDisposable;
    private CommonDialog mDialogManager;
    /**
     * Set once onLazyLoad has run for the current view.
     */
    private boolean mLazyLoaded;

    /**
     * The layout onCreateView inflates.
     */
    public abstract int getRootLayoutId();

    @Override
    public void onFindViews() {
    }

    @Override
    public void onSetListener() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCompositeDisposable = new CompositeDisposable();
        onInitArguments(getArguments());
    }

    /**
     * Reads the fragment's arguments (null when it has none); called from onCreate.
     */
    protected void onInitArguments(Bundle bundle) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, because the framework adds the returned view to the
        // container itself.
        mView = inflater.inflate(getRootLayoutId(), container, false);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Covers a subclass whose own onCreateView does not fill mView, so the hooks and the
        // status pages still find the view.
        if (mView == null) {
            mView = view;
        }
        onFindViews();
        onSetListener();
        initiate();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming and becoming visible can happen in either order, so both paths try the lazy
        // load, and only the call that finds both conditions true runs it.
        lazyLoadIfVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint set before the fragment is resumed is only stored here; onResume picks it up
        // later.
        if (isResumed()) {
            lazyLoadIfVisible();
        }
    }

    /**
     * For example, a fragment resumed while hidden skips the load here; when
     * setUserVisibleHint(true) arrives afterwards it loads, and a later resume does nothing
     * because the flag is set. getUserVisibleHint is true unless it has been set otherwise, so a
     * fragment that is never hinted loads on its first resume. No load runs before the view
     * exists.
     */
    private void lazyLoadIfVisible() {
        if (!mLazyLoaded && getUserVisibleHint() && mView != null) {
            mLazyLoaded = true;
            onLazyLoad();
        }
    }

    /**
     * The first load of a fragment that waits until it is shown.
     */
    public void onLazyLoad() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A rebuilt view counts as a fresh page, so the next visible resume loads it again.
        mLazyLoaded = false;
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed and the subscriptions disposed before super;
        // mCompositeDisposable is null afterwards, so it can't be used after onDestroy.
        if (mDialogManager != null) {
            mDialogManager.dismissDialog();
        }
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
            mCompositeDisposable = null;
        }
        super.onDestroy();
    }

    /**
     * The activity's home button; true consumes it.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * A key press the hosting BaseActivity hands to its top fragment first; true consumes it.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public CommonDialog getDialogManager() {
        // Built on first use with the current activity, so the fragment must be attached; touches
        // outside the dialog do not cancel it.
        if (mDialogManager == null) {
            mDialogManager = new CommonDialog(getActivity());
            mDialogManager.setCancelOnTouchOutside(false);
        }
        return mDialogManager;
    }

    protected boolean checkActivityValid() {
        Activity activity = getActivity();
        // False once the activity is finishing or destroyed, or once the fragment is no longer
        // added; showStatus checks this before it touches the child fragment manager.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed() && isAdded();
    }

    public void toast(int resId) {
        ToastUtils.showToast(resId);
    }

    public void toast(String message) {
        ToastUtils.showToast(message);
    }

    /**
     * Reloads the page; the reload, network-error and no-data pages call it on a tap.
     */
    public void onReloadData() {
    }

    @Override
    public View.OnClickListener getLoadListener() {
        // Each call returns a new listener that forwards to onReloadData.
        return v -> onReloadData();
    }

    @Override
    public View.OnClickListener getLoadMoreListener() {
        // Null unless a subclass supplies one; showPageError passes it on to the footer.
        return null;
    }

    @Override
    public View.OnClickListener getNoMobileLiveDataListener() {
        return null;
    }

    /**
     * Puts a status page into the status_layout of the given view (this fragment's view when
     * null); returns false when there is none.
     */
    @SuppressLint("ResourceType")
    private boolean showStatus(View father, Fragment page) {
        if (!checkActivityValid()) {
            return false;
        }
        View root = father != null ? father : mView;
        View container = root == null ? null : root.findViewById(R.id.status_layout);
        // A fragment container needs a real id, so a view without one (NO_ID is -1) makes this
        // return false instead of failing.
        if (container == null || container.getId() <= 0) {
            return false;
        }
        // commitAllowingStateLoss lets this run after the state has been saved, at the cost of the
        // page possibly being missing after a restore.
        getChildFragmentManager().beginTransaction()
                .replace(container.getId(), page, STATUS_TAG)
                .commitAllowingStateLoss();
        return true;
    }

    @Override
    public void showLoading() {
        showLoading(mView, 0, 0);
    }

    @Override
    public void showLoading(View view) {
        showLoading(view, 0, 0);
    }

    @Override
    public void showLoading(int imgId, int descId) {
        showLoading(mView, imgId, descId);
    }

    @Override
    public void showLoading(View father, int imgId, int descId) {
        showStatus(father, LoadingFragment.newInstance(imgId, descId));
    }

    @Override
    public void showReload() {
        showReload(mView, 0, 0);
    }

    @Override
    public void showReload(int iconRes, int descRes) {
        showReload(mView, iconRes, descRes);
    }

    @Override
    public void showReload(View father, int iconRes, int descRes) {
        BaseRetryFragment page = ReloadFragment.newInstance(iconRes, descRes);
        // Retry pages call onReloadData on a tap through getLoadListener.
        page.setClickListener(getLoadListener());
        showStatus(father, page);
    }

    @Override
    public void showNetworkErr() {
        BaseRetryFragment page = new NetworkErrorFragment();
        page.setClickListener(getLoadListener());
        showStatus(mView, page);
    }

    @Override
    public void showNoData() {
        showNoData(mView, 0, "");
    }

    @Override
    public void showNoData(CharSequence descRes) {
        showNoData(mView, 0, descRes);
    }

    @Override
    public void showNoData(int iconRes, CharSequence descRes) {
        showNoData(mView, iconRes, descRes);
    }

    @Override
    public void showNoData(View father, int iconRes, CharSequence descRes) {
        BaseRetryFragment page = NoDataFragment.newInstanceDefaultLayout(iconRes, descRes);
        page.setClickListener(getLoadListener());
        showStatus(father, page);
    }

    @Override
    public void showNoLogin() {
    }

    @Override
    public void hideStatus() {
        // getChildFragmentManager throws when the fragment is not attached, so a fragment that
        // isn't added returns early.
        if (!isAdded()) {
            return;
        }
        Fragment page = getChildFragmentManager().findFragmentByTag(STATUS_TAG);
        if (page != null) {
            getChildFragmentManager().beginTransaction().remove(page).commitAllowingStateLoss();
        }
    }

    @Override
    public void showPageError(int descId) {
        showPageError(mView, descId);
    }

    @Override
    public void showPageError(View parent, int descId) {
        View footer = parent == null ? null : parent.findViewById(R.id.loading_more);
        // Only a loading_more view sitting directly inside a StatusLayout gets the error; in every
        // other case nothing is shown.
        if (footer != null && footer.getParent() instanceof com.melnerio.app.common.widget.StatusLayout) {
            ((com.melnerio.app.common.widget.StatusLayout) footer.getParent()).showLoadMoreError(descId, getLoadMoreListener());
        }
    }

    @Override
    public void showPageLoading() {
        // Unlike showPageError, this always looks in the fragment's own view.
        View footer = mView == null ? null : mView.findViewById(R.id.loading_more);
        if (footer != null && footer.getParent() instanceof com.melnerio.app.common.widget.StatusLayout) {
            ((com.melnerio.app.common.widget.StatusLayout) footer.getParent()).showLoadMoreLoading();
        }
    }
}
