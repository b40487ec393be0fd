/*
 * Shows a searchable, paged list of shared songs and lets the user copy one into the local
 * library. The fragment keeps the last submitted keyword and hands it to ShareMusicListPresenter
 * on every refresh (resume, pull-down, retry, search, clear) and on load-more. The presenter
 * replies through the IShareMusicListView callbacks, which fill the adapter, finish the refresh
 * layout and switch between the list, the empty tip and the error tip. Tapping a row's add button
 * shows a loading dialog that the add callbacks dismiss, and an added song is passed on to a
 * MusicListActivity host.
 */
package com.melnerio.app.music.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseMvpFragment;
import com.melnerio.app.music.activity.MusicListActivity;
import com.melnerio.app.music.adapter.ShareMusicListAdapter;
import com.melnerio.app.music.presenter.ShareMusicListPresenter;
import com.melnerio.core.music.bean.ShareMusicInfo;
import com.melnerio.core.music.db.bean.LocalMusicBean;
import com.melnerio.core.music.view.IShareMusicListView;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.library.base.factory.CreatePresenter;
import com.melnerio.library.utils.CollectionUtils;
import com.melnerio.library.utils.SimpleTextWatcher;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;
import java.util.Objects;

import com.melnerio.library.utils.KeyboardUtils;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

@CreatePresenter(ShareMusicListPresenter.class)
public class ShareMusicListFragment extends BaseMvpFragment<IShareMusicListView, ShareMusicListPresenter> implements IShareMusicListView, View.OnClickListener {

    @BindView(R.id.et_search)
    EditText searchInput;
    @BindView(R.id.iv_delete)
    ImageView clearView;
    @BindView(R.id.tv_search)
    TextView searchBtn;
    @BindView(R.id.srf_share_music)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_share_music)
    RecyclerView recyclerView;
    @BindView(R.id.tv_tips_empty)
    TextView tipsEmptyView;
    @BindView(R.id.tv_tips_error)
    TextView tipsErrorView;

    private ShareMusicListAdapter adapter;
    private Unbinder unbinder;
    /**
     * Last term submitted with the search button; typing alone does not change it. It starts
     * empty, the clear button resets it to empty, and every refresh and load-more sends it.
     */
    private String keyword = "";


    /**
     * Only the add button of a row acts here. The loading dialog shown stays up until onAddSuccess
     * or onAddFail dismisses it.
     */
    private void onAddButtonClick(BaseQuickAdapter adapter, View view, int position) {
        ShareMusicInfo info = ((ShareMusicInfo) adapter.getItem(position));
        int id = view.getId();
        if (id == R.id.add_btn) {
            getDialogManager().showLoadingDefault(getContext());
            getMvpPresenter().addToLocal(info);
        }
    }

    /**
     * Checks isShowing first so a dialog that is already closed is not dismissed again.
     */
    private void dismissLoadingDialog() {
        if (getDialogManager().isShowing()) {
            getDialogManager().dismissDialog();
        }
    }

    /**
     * The three show methods keep exactly one of the list, the empty tip and the error tip
     * visible.
     */
    public void showContent() {
        tipsEmptyView.setVisibility(View.GONE);
        tipsErrorView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
    }

    public void showEmpty() {
        tipsEmptyView.setVisibility(View.VISIBLE);
        tipsErrorView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);
    }

    public void showError() {
        tipsEmptyView.setVisibility(View.GONE);
        tipsErrorView.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the error message and closes the loading dialog; the row keeps its not-added look
     * because the presenter sets the in-library flag only on success.
     */
    @Override
    public void onAddFail(ShareMusicInfo info, Throwable e) {
        toast("添加失败:" + e.getMessage());
        dismissLoadingDialog();
    }

    @Override
    public void onAddSuccess(ShareMusicInfo shareMusicInfo, LocalMusicBean localMusicBean) {
        StatisticManager.Instance().onEvent(
                "my_library_add_music",
                "添加共享音乐"
        );

        // Finds the first row with the added song's music id and redraws it; the presenter has
        // already set that item's in-library flag, so the row shows the new state. Only that first
        // match is redrawn and handed to a MusicListActivity host.
        for (int i = 0; i < adapter.getData().size(); i++) {
            ShareMusicInfo item = adapter.getData().get(i);
            if (item.getMusicId() != shareMusicInfo.getMusicId()) {
                continue;
            }
            adapter.notifyItemChanged(i);

            if (getActivity() instanceof MusicListActivity) {
                ((MusicListActivity) getActivity()).updateLocalMusic(localMusicBean);
            }
            break;
        }

        dismissLoadingDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete: {
                // Clearing the text also fires the text watcher, which hides this button; the
                // keyword is reset and the list reloads from page 1 with an empty term.
                searchInput.getText().clear();
                keyword = "";
                getMvpPresenter().refresh(keyword);
                break;
            }
            // Tapping either tip retries page 1 with the current keyword.
            case R.id.tv_tips_empty:
            case R.id.tv_tips_error: {
                getMvpPresenter().refresh(keyword);
                break;
            }
            case R.id.tv_search: {
                // Empty input shows a prompt and leaves keyword and list untouched; otherwise the
                // text becomes the keyword and the list reloads from page 1.
                String input = searchInput.getText().toString();
                if (TextUtils.isEmpty(input)) {
                    toast("请输入内容");
                    break;
                }
                StatisticManager.Instance().onEvent(
                        "sharing_music_search",
                        "共享音乐-搜索"
                );
                keyword = input;

                KeyboardUtils.hideKeyboardFor(getContext(), searchInput);
                getMvpPresenter().refresh(keyword);
                break;
            }

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the annotated fields to the view returned by the base class.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding throws if unbound twice, so the reference is cleared after the first unbind.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void initiate() {

    }

    @Override
    public void onFindViews() {
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                // With no network or no rows yet, the load-more footer is closed at once;
                // otherwise the presenter fetches its next page for the same keyword without
                // resetting the page counter.
                if (!NetworkUtil.isNetAvailable(getContext())) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                if (CollectionUtils.isEmpty(adapter.getData())) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                getMvpPresenter().searchMusic(keyword);
            }

            @Override
            public void onRefresh(RefreshLayout layout) {
                // Without network the pull-down is just closed and the current rows stay.
                if (!NetworkUtil.isNetAvailable(getContext())) {
                    refreshLayout.finishRefresh();
                    return;
                }
                getMvpPresenter().refresh(keyword);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        adapter = new ShareMusicListAdapter();
        recyclerView.setAdapter(adapter);
        // Row child clicks go to onAddButtonClick, which filters for the add button.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            onAddButtonClick(adapter, view, position);
        });

        recyclerView.requestFocus();
        // Hidden until the text watcher sees non-empty input.
        clearView.setVisibility(View.GONE);
        // Highlight the last four characters of the error tip
        SpannableStringBuilder spannableString = new SpannableStringBuilder(tipsErrorView.getText());
        // The span runs from length minus 4 to length: for a 10-character tip, characters 6 to 9
        // take the app color.
        spannableString.setSpan(
                new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.appColor)),
                tipsErrorView.getText().length() - 4,
                tipsErrorView.getText().length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        );
        tipsErrorView.setText(spannableString);

        showContent();

        StatisticManager.Instance().onEvent(
                "sharing_music",
                "共享音乐"
        );
    }

    @Override
    public void onGetDataFail(String msg) {
        // A failed load closes any open dialog, shows the message and replaces the list with the
        // error tip, which can be tapped to retry.
        if (getDialogManager().isShowing()) {
            getDialogManager().dismissDialog();
        }
        toast(msg);
        showError();
    }

    @Override
    public void onGetDataSuccess(List<ShareMusicInfo> list, int page) {
        // The page number is the one the presenter requested. Data on page 1 replaces the rows and
        // ends the pull-down; data on a later page is appended and ends load-more. An empty page 1
        // clears the rows and shows the empty tip, while an empty later page only ends load-more
        // and leaves the rows as they were.
        if (!CollectionUtils.isEmpty(list)) {
            showContent();
            if (page == 1) {
                adapter.setNewData(list);
                refreshLayout.finishRefresh();
            } else {
                adapter.addData(list);
                refreshLayout.finishLoadMore();
            }
        } else {
            if (page == 1) {
                refreshLayout.finishRefresh();
                adapter.setNewData(null);
                showEmpty();
            } else {
                refreshLayout.finishLoadMore();
            }
        }
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_share_music_list;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from page 1 with the current keyword.
        getMvpPresenter().refresh(keyword);
    }

    @Override
    public void onSearchSongSuccess(List<ShareMusicInfo> list, int page) {
        // Same handling as onGetDataSuccess: page 1 replaces or empties the rows, later pages
        // append, and the matching refresh or load-more is finished.
        if (!CollectionUtils.isEmpty(list)) {
            showContent();
            if (page == 1) {
                adapter.setNewData(list);
                refreshLayout.finishRefresh();
            } else {
                adapter.addData(list);
                refreshLayout.finishLoadMore();
            }
        } else {
            if (page == 1) {
                refreshLayout.finishRefresh();
                adapter.setNewData(null);
                showEmpty();
            } else {
                refreshLayout.finishLoadMore();
            }
        }
    }

    @Override
    public void onSetListener() {
        // The clear button is visible for any non-empty input and gone when the input is empty.
        searchInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                clearView.setVisibility(TextUtils.isEmpty(editable.toString()) ? View.GONE : View.VISIBLE);
            }
        });
        clearView.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        tipsEmptyView.setOnClickListener(this);
        tipsErrorView.setOnClickListener(this);
    }

    /**
     * Clears the in-library mark on the first row whose local URI equals the removed bean's,
     * compared with Objects.equals so two null URIs match, and redraws only that row.
     */
    public void onLocalMusicRemoved(LocalMusicBean localMusicBean) {
        for (int i = 0; i < adapter.getData().size(); i++) {
            ShareMusicInfo item = adapter.getData().get(i);
            if (!Objects.equals(item.getLocalUri(), localMusicBean.getLocalUri())) {
                continue;
            }
            item.setInLocalList(false);
            adapter.notifyItemChanged(i);

            break;
        }

    }
}
