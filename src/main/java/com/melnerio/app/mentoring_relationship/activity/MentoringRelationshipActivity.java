/*
 * Shows the user's mentoring relationships: a results marquee, the first three mentor ranking
 * avatars, a pick-up-apprentice banner, and a refreshable, pageable list of the user's master and
 * apprentices. onCreate wires the views, every onResume asks the presenter for home data, and
 * results arrive through the IMentoringRelationshipView callbacks. The list's refresh and
 * load-more gestures call the presenter, and the list callbacks use requestType to decide whether
 * to replace or append and which loading indicator to end. Releasing a relationship goes through a
 * confirm dialog, then subscribes to the presenter's Single and shows a success dialog.
 */
package com.melnerio.app.mentoring_relationship.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.SingleObserver;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseMvpActivity;
import com.melnerio.app.common.widget.CircleImageView;
import com.melnerio.app.mentoring_relationship.adapter.MyMasterAndApprenticesAdapter;
import com.melnerio.app.mentoring_relationship.presenter.MentoringRelationshipPresenter;
import com.melnerio.app.ui.im.avtivity.NimP2PMessageActivity;
import com.melnerio.app.ui.user.UserInfoActivity;
import com.melnerio.app.ui.webview.CommonWebViewActivity;
import com.melnerio.app.ui.widget.marqueeview.BetterMarqueeView;
import com.melnerio.core.UriProvider;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.mentoring_relationship.bean.MentoringRankingDataInfo;
import com.melnerio.core.mentoring_relationship.bean.MentoringResultMarqueeInfo;
import com.melnerio.core.mentoring_relationship.bean.MentoringUserInfo;
import com.melnerio.core.mentoring_relationship.bean.PickUpApprenticeInfo;
import com.melnerio.core.mentoring_relationship.view.IMentoringRelationshipView;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.library.base.factory.CreatePresenter;
import com.melnerio.library.utils.CollectionUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.dialog3.CommonDialog;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import app.image.ImageLoader2;

import io.reactivex.disposables.Disposable;

import java.util.List;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import app.mentoring.MentoringResultAdapter;

import mentor.dialog.ReleaseMentoringSuccessDialog;

@CreatePresenter(MentoringRelationshipPresenter.class)
public class MentoringRelationshipActivity extends BaseMvpActivity<IMentoringRelationshipView, MentoringRelationshipPresenter> implements IMentoringRelationshipView, View.OnClickListener {

    private BetterMarqueeView resultsMarquee;
    private MentoringResultAdapter resultsAdapter;
    private View pickUpLayout;
    private TextView goToPickUpText;
    private TextView pickUpContentText;
    private TextView pickUpTipsText;
    private RecyclerView apprenticesRecycler;
    private SmartRefreshLayout refreshLayout;
    private MyMasterAndApprenticesAdapter apprenticesAdapter;
    /**
     * Holds the last release-success dialog shown, so a later success can dismiss it before
     * showing a new one.
     */
    private ReleaseMentoringSuccessDialog releaseDialog;
    /**
     * These are the slots for the first three ranking entries, filled in list order by
     * onGetRankingData.
     */
    private CircleImageView masterRankingAvatar1;
    private CircleImageView masterRankingAvatar2;
    private CircleImageView masterRankingAvatar3;

    /**
     * Launches with no extras, because everything shown is loaded after start through the
     * presenter.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MentoringRelationshipActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.iv_back:
                finish();
                break;

            // 名师排行榜
            case R.id.ll_mentoring_relationship_ranking:
                // Opens the ranking web page and records a statistics event for the tap.
                CommonWebViewActivity.start(this, UriProvider.getMentorRankingList());
                StatisticManager.Instance().onEvent("mentor_ranking_list", "名师排行榜");
                break;

            // 帮助手册
            case R.id.tv_rules:
                CommonWebViewActivity.start(this, UriProvider.getMentoringRelationshipGuide());
                break;

            // 去收徒
            case R.id.ll_go_to_pick_up_apprentice:
                // Starts the pick-up request and records a statistics event; no view is changed at
                // this point.
                getMvpPresenter().pickUpApprentice();
                StatisticManager.Instance().onEvent("mentor_go_to_the_apprentice", "去收徒");
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mentoring_relatinship);

        // The banner layout is kept in a field and made clickable, while the back, rules and
        // ranking views only get the shared click listener.
        pickUpLayout = findViewById(R.id.ll_go_to_pick_up_apprentice);
        pickUpLayout.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_rules).setOnClickListener(this);
        findViewById(R.id.ll_mentoring_relationship_ranking).setOnClickListener(this);
        resultsMarquee = (BetterMarqueeView) findViewById(R.id.tv_results);
        resultsAdapter = new MentoringResultAdapter(this);
        resultsMarquee.setAdapter(resultsAdapter);
        goToPickUpText = (TextView) findViewById(R.id.tv_go_to_pick_up_apprentice);
        pickUpContentText = (TextView) findViewById(R.id.tv_pick_up_apprentice_content);
        pickUpTipsText = (TextView) findViewById(R.id.tv_pick_up_apprentice_tips);
        refreshLayout = findViewById(R.id.srf_my_apprentices);
        // Both gestures are enabled, so each handler below must end its own indicator, either at
        // once or through the list callbacks.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {

                // With no network, skip the presenter request and only call finishLoadMore().
                if (!NetworkUtil.isNetAvailable(MentoringRelationshipActivity.this)) {
                    refreshLayout.finishLoadMore();
                    return;
                }

                // An empty adapter means no first page has arrived, so load-more ends at once
                // instead of asking for a next page.
                if (CollectionUtils.isEmpty(apprenticesAdapter.getData())) {
                    refreshLayout.finishLoadMore();
                    return;
                }

                getMvpPresenter().loadApprentices();
            }

            @Override
            public void onRefresh(RefreshLayout layout) {

                // With no network, refreshing only calls finishRefresh() and makes no request.
                if (!NetworkUtil.isNetAvailable(MentoringRelationshipActivity.this)) {
                    refreshLayout.finishRefresh();
                    return;
                }

                getMvpPresenter().refreshApprentices();
            }
        });
        apprenticesRecycler = findViewById(R.id.rv_my_apprentices);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        apprenticesRecycler.setLayoutManager(layoutManager);
        apprenticesAdapter = new MyMasterAndApprenticesAdapter(this);
        apprenticesRecycler.setAdapter(apprenticesAdapter);
        // Child clicks are forwarded with the adapter and position so the handler can read the
        // clicked item from the adapter's data.
        apprenticesAdapter.setOnItemChildClickListener((adapter, view, position) -> handleItemChildClick(adapter, view, position));
        masterRankingAvatar1 = (CircleImageView) findViewById(R.id.iv_master_ranking_1);
        masterRankingAvatar2 = (CircleImageView) findViewById(R.id.iv_master_ranking_2);
        masterRankingAvatar3 = (CircleImageView) findViewById(R.id.iv_master_ranking_3);
        // The no-data status is shown up front and stays until a non-empty list arrives and calls
        // hideStatus.
        showNoData(R.drawable.icon_common_failure, getText(R.string.text_my_master_and_apprentices_no_data));
    }

    @Override
    public void onGetResultsMarquee(List<MentoringResultMarqueeInfo> data, int requestType) {
        // A null or empty list hides the marquee. Otherwise the marquee is shown, given the new
        // items and started on each delivery.
        if (CollectionUtils.isEmpty(data)) {
            resultsMarquee.setVisibility(View.GONE);
            return;
        }
        resultsMarquee.setVisibility(View.VISIBLE);
        resultsAdapter.setItems(data);
        resultsMarquee.start();
    }

    @Override
    public void onGetRankingData(List<MentoringRankingDataInfo.MasterVosBean> data) {
        // A null or empty list returns early and leaves the avatars as the previous delivery set
        // them.
        if (CollectionUtils.isEmpty(data)) {
            return;
        }

        // All three slots are hidden first so a shorter list leaves the spare ones gone. With two
        // entries, avatars 1 and 2 show and avatar 3 stays hidden, and entries past the third are
        // ignored.
        masterRankingAvatar1.setVisibility(View.GONE);
        masterRankingAvatar2.setVisibility(View.GONE);
        masterRankingAvatar3.setVisibility(View.GONE);

        for (int i = 0; i < data.size(); i ++) {
            if (i == 0) {
                masterRankingAvatar1.setVisibility(View.VISIBLE);
                ImageLoader2.loadImage(this, data.get(i).getAvatar(), masterRankingAvatar1);
            }

            if (i == 1) {
                masterRankingAvatar2.setVisibility(View.VISIBLE);
                ImageLoader2.loadImage(this, data.get(i).getAvatar(), masterRankingAvatar2);
            }

            if (i == 2) {
                masterRankingAvatar3.setVisibility(View.VISIBLE);
                ImageLoader2.loadImage(this, data.get(i).getAvatar(), masterRankingAvatar3);
            }
        }
    }

    @Override
    public void onGetRankingDataFail(String error) {
    }

    @Override
    public void onGetMyMasterAndApprenticeData(List<MentoringUserInfo> data, int requestType) {
        // requestType 1 replaces the list and calls finishRefresh(), matching onRefresh. Any other
        // value appends and calls finishLoadMore(), matching onLoadMore.
        if (!CollectionUtils.isEmpty(data)) {
            // A non-empty result clears the no-data status before the list is replaced or
            // extended.
            hideStatus();
            if (requestType == 1) {
                apprenticesAdapter.setNewData(data);
                refreshLayout.finishRefresh();
            } else {
                apprenticesAdapter.addData(data);
                refreshLayout.finishLoadMore();
            }
            return;
        }

        // On refresh, an empty page ends the refresh and shows the no-data status while the
        // adapter keeps its old items. On load-more, an empty page only ends the loading
        // indicator.
        if (requestType == 1) {
            refreshLayout.finishRefresh();
            showNoData(R.drawable.icon_common_failure, getText(R.string.text_my_master_and_apprentices_no_data));
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onGetMyMasterAndApprenticeDataFail(String error, int requestType) {
        // A failure follows the same split as an empty page, then toasts the error text.
        if (requestType == 1) {
            refreshLayout.finishRefresh();
            showNoData(R.drawable.icon_common_failure, getText(R.string.text_my_master_and_apprentices_no_data));
        } else {
            refreshLayout.finishLoadMore();
        }
        toast(error);
    }

    @Override
    public void onLoadTitle(PickUpApprenticeInfo data) {
        goToPickUpText.setText(data.getTitle());
        pickUpContentText.setText(data.getContent());
        pickUpTipsText.setText(data.getTips());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Home data is reloaded on every resume, so coming back from the chat or web screens
        // updates the header data.
        getMvpPresenter().loadHomeData();
    }

    @Override
    public void onGetDataFail(String errorString) {
        // Any dialog shown through the dialog manager is dismissed before the error toast.
        if (getDialogManager().isShowing()) {
            getDialogManager().dismissDialog();
        }
        toast(errorString);
    }

    @Override
    public void onGetApprentice(long uid) {
        // The banner text switches to the picking-up string, and a one-to-one chat opens with the
        // returned uid as the account id.
        goToPickUpText.setText(R.string.text_picking_up_apprentice);
        NimP2PMessageActivity.start(this, String.valueOf(uid));
    }

    @Override
    public void onGetApprenticeFail(String errorString, String tips) {
        // An empty errorString stops here with nothing shown; otherwise its value is passed to the
        // chat screen as the account to open.
        if (TextUtils.isEmpty(errorString)) {
            return;
        }
        NimP2PMessageActivity.start(this, errorString);
    }

    private void handleItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // The clicked item is read from the adapter's data at position and cast to
        // MentoringUserInfo.
        MentoringUserInfo info = (MentoringUserInfo) baseQuickAdapter.getData().get(position);
        switch (view.getId()) {
            // 进入个人信息页
            case R.id.iv_avatar:
                UserInfoActivity.Launcher.start(this, info.getUid());
                break;

            // 解除关系
            case R.id.iv_release_mentoring_relationship:
                // Following the inline comments below, type 1 marks the item as the master and
                // type 2 as an apprentice, and the current user fills the other role. With item
                // uid 100, current uid 7 and type 1, masterId is 100 and apprenticeId is 7; with
                // type 2 they are 7 and 100.
                long masterId = info.getType() == 1 ? info.getUid() : AuthModel.get().getCurrentUid();
                long apprenticeId = info.getType() == 2 ? info.getUid() : AuthModel.get().getCurrentUid();

                int resId;

                if (info.getType() == 1) {    //该项人员为名师
                    resId = R.string.dialog_tips_release_mentoring_relationship_for_master;
                } else {    //该项人员为徒弟
                    resId = R.string.dialog_tips_release_mentoring_relationship_for_apprentice;
                }

                // The release runs only after the user confirms, and the effectively final
                // masterId and apprenticeId are captured by the callback.
                getDialogManager().showConfirmSpannable(String.valueOf(getText(resId)), new CommonDialog.CancelAdapter() {
                    @Override
                    public void onOk() {
                        getMvpPresenter().releaseMentoring(masterId, apprenticeId)
                                .subscribe(new SingleObserver<String>() {
                                    @Override
                                    public void onSuccess(String s) {
                                        // A success dialog still added from an earlier release is
                                        // dismissed, allowing state loss, before a new one is
                                        // created and shown.
                                        if (releaseDialog != null && releaseDialog.isAdded()) {
                                            releaseDialog.dismissAllowingStateLoss();
                                        }
                                        releaseDialog = new ReleaseMentoringSuccessDialog();
                                        releaseDialog.showReleaseRelation(getSupportFragmentManager());
                                        StatisticManager.Instance().onEvent("mentor_disengagement", "解除关系");
                                    }

                                    @Override
                                    public void onError(Throwable throwable) {
                                        // On error only the throwable's message is toasted, and
                                        // the list is not reloaded here.
                                        toast(throwable.getMessage());
                                    }

                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        // The subscription joins the composite disposable
                                        // inherited from the base activity, where it can be
                                        // disposed together with the activity's other
                                        // subscriptions.
                                        mCompositeDisposable.add(d);
                                    }
                                });
                    }
                });
                break;
        }
    }

}
