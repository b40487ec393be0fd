/*
 * Drives a daily sign-in screen: it shows the streak, today's reward, a grid of reward days that
 * can be signed for later, a shared prize pool with a rolling counter, and a scrolling feed of
 * pool results. Clicks and switch changes call the presenter, and the presenter answers through
 * the SignView callbacks, which redraw the widgets from the latest SignDetailInfo. The pool
 * counter is kept on the screen: the first load sets it, a sign-in adds to it, a draw takes from
 * it, and later loads replace it only when they report an auth exception. Signing for a missed day
 * is one RxJava chain: it may share an image first, then sends the request and shows success,
 * shortage or error.
 */
package com.melnerio.app.radish.signin;

import app.radish.signin.ReplenishSignCallback;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.coorchice.library.SuperTextView;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseMvpActivity;
import com.melnerio.app.base.TitleBar;
import com.melnerio.app.common.widget.TutuSwitchView;
import com.melnerio.app.radish.helper.PrizeAnimUiHelper;
import com.melnerio.app.radish.signin.adpter.RewardListAdapter;
import com.melnerio.app.radish.signin.adpter.RewardTotalNoticeAdapter;
import com.melnerio.app.radish.signin.presenter.SignInPresenter;
import com.melnerio.app.ui.widget.ShareDialog;
import com.melnerio.app.ui.widget.marqueeview.BetterMarqueeView;
import com.melnerio.core.radish.signin.SignInModel;
import com.melnerio.core.radish.signin.bean.DrawNoticeInfo;
import com.melnerio.core.radish.signin.bean.ReceiveTotalRewardInfo;
import com.melnerio.core.radish.signin.bean.ReplenishSignInfo;
import com.melnerio.core.radish.signin.bean.RewardNoticeInfo;
import com.melnerio.core.radish.signin.bean.RsPlatformType;
import com.melnerio.core.radish.signin.bean.SignDetailInfo;
import com.melnerio.core.radish.signin.bean.SignDrawInfo;
import com.melnerio.core.radish.signin.bean.SignInfo;
import com.melnerio.core.radish.task.bean.PrizeAnim;
import com.melnerio.core.share.ShareModel;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.core.utils.net.BeanObserver;
import com.melnerio.core.utils.net.DontWarnObserver;
import com.melnerio.core.utils.net.RadishNotEnoughException;
import com.melnerio.core.utils.net.RxHelper;
import com.melnerio.library.base.factory.CreatePresenter;
import com.melnerio.library.utils.CollectionUtils;
import com.melnerio.library.utils.ToastUtils;
import com.melnerio.library.widget.IOSSwitchView;
import com.yy.mobile.rollingtextview.RollingTextView;
import com.yy.mobile.rollingtextview.strategy.Direction;
import com.yy.mobile.rollingtextview.strategy.Strategy;

import app.dialog3.CommonDialog;
import app.dialog3.TaskShortageDialogs;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

import sign.SupplementSignHelper;

import app.radish.sign.CarveUpResultAdapter;
import app.radish.sign.SignRuleDialog;
import app.radish.sign.SignView;

import app.util.CertificationChecker;
import com.melnerio.library.utils.NumberFormatUtils;
import app.util.SpanTextBuilder;

@CreatePresenter(SignInPresenter.class)
public class SignInActivity extends BaseMvpActivity<SignView, SignInPresenter> implements SignView, IOSSwitchView.SwitchStateListener, ShareDialog.ShareListener, RewardTotalNoticeAdapter.RewardActionListener {
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.tv_sign_day)
    TextView tvSignDay;
    @BindView(R.id.stv_explain)
    SuperTextView stvExplain;
    @BindView(R.id.view_line)
    View viewContentLine;
    @BindView(R.id.rv_reward_list)
    RecyclerView rvRewardList;
    @BindView(R.id.rtv_gold_pool)
    RollingTextView rtvGoldPool;
    @BindView(R.id.tv_pool_tips)
    TextView tvPoolTips;
    @BindView(R.id.ll_reward_total)
    View mRewardTotal;
    @BindView(R.id.tv_sign_in_op)
    TextView tvSignInOp;
    @BindView(R.id.sv_container)
    ScrollView svContainer;
    @BindView(R.id.view_bg_content)
    View viewBgContent;
    @BindView(R.id.iv_sign_in_logo)
    ImageView ivSignInLogo;
    @BindView(R.id.cl_container)
    ConstraintLayout sclTop;
    @BindView(R.id.switch_sign_in_notice)
    TutuSwitchView switchSignInNotice;
    @BindView(R.id.line_left_short)
    View lineLeftShort;
    @BindView(R.id.line_right_short)
    View lineRightShort;
    @BindView(R.id.iv_hone)
    ImageView ivHorn;
    @BindView(R.id.bmv_sign_in)
    BetterMarqueeView bmvSignIn;
    @BindView(R.id.tv_award_info)
    TextView tvAwardInfo;
    @BindView(R.id.cl_reward_anim_container)
    ConstraintLayout clRewardAnimContainer;
    @BindView(R.id.iv_reward_bg)
    ImageView ivRewardBg;
    @BindView(R.id.iv_reward_content)
    ImageView ivRewardContent;

    /**
     * Created in onCreate with no data, filled by appendRewardNotices; its items are the days that
     * can be clicked to sign for them later.
     */
    private RewardListAdapter rewardListAdapter;
    /**
     * True until the first non-null SignDetailInfo arrives; addGoldPoolValue reads it to choose
     * between setting the pool and adding to it.
     */
    private boolean firstLoad = true;
    /**
     * Pool total as drawn on rtvGoldPool, changed on the screen between server loads.
     */
    private long goldPoolValue = 0;
    /**
     * Latest sign state from the presenter; null until the first showSignDetail, and the click
     * handlers do nothing or skip checks while it is null.
     */
    private SignDetailInfo signDetailInfo;

    /**
     * Uptime in ms of the last toast from showDrawTip, used to drop repeats that come within 2000
     * ms.
     */
    private long lastToastTime = 0;
    /**
     * One non-cancelable loading dialog, built on first use and reused; hideLoading dismisses it.
     */
    private CommonDialog shareHelper;
    /**
     * Platform picked in the normal share dialog; showSignResult shares to it, and it stays null
     * until a pick is made.
     */
    private Platform sharePlatform;
    private RewardTotalNoticeAdapter rewardTotalAdapter;

    private PrizeAnimUiHelper prizeAnimHelper;
    /**
     * -1 until a total reward is chosen in onRewardConfigSelected.
     */
    private long pendingSignId = -1;

    public static void start(Context context) {
        Intent starter = new Intent(context, SignInActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void onBackPressed() {
        // When hideIfShowing returns true, the back press only closes the prize animation and the
        // screen stays open.
        if (!prizeAnimHelper.hideIfShowing()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        ButterKnife.bind(this);
        initTitleBar("签到");
        // Built before any network call starts, since the result callbacks and onBackPressed use
        // prizeAnimHelper without a null check.
        prizeAnimHelper = new PrizeAnimUiHelper();
        prizeAnimHelper.initView(this, findViewById(R.id.cl_reward_anim_container), 2, getDialogManager());
        requestSignDetail();
        // Draws the starting value 0 with no animation and sets up the rolling counter before any
        // pool value arrives.
        initGoldPool();

        rewardListAdapter = new RewardListAdapter(R.layout.item_reward_notice, null);
        // Four columns; vertical scrolling is turned off so the grid does not scroll by itself.
        rvRewardList.setLayoutManager(new GridLayoutManager(this, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvRewardList.setAdapter(rewardListAdapter);

        switchSignInNotice.setOnSwitchStateChangeListener(this);
        rewardListAdapter.setOnItemClickListener(this::onRewardItemClick);

        // false keeps what is already on screen; the replenish path passes true to ask for a full
        // reload.
        loadSignStatus(false);
    }

    @OnClick({R.id.tv_sign_in_op, R.id.tv_sign_in_normal_share, R.id.tv_activity_rule, R.id.cl_reward_anim_container})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_sign_in_op:
                // The main button has three working states: draw state 1 goes to the pool draw,
                // and an unsigned day signs in. A signed day, or draw state 2, does nothing here
                // because updateSignButton has also disabled the button.
                if (signDetailInfo != null) {
                    if (signDetailInfo.getIsDrawGold() == 1) {
                        onPoolRewardClicked();
                    } else if (!signDetailInfo.isSign()) {
                        StatisticManager.Instance().onEvent("sign_in_click", "签到按钮-签到页");
                        getMvpPresenter().performSign();
                    }
                }
                break;
            case R.id.tv_sign_in_normal_share:
                ShareDialog shareDialog = new ShareDialog(this);
                // Source type 4 is the same value shareForReplenish uses for its share dialog.
                shareDialog.setSourceType(4);
                shareDialog.setShareListener(this);
                shareDialog.show();
                break;
            case R.id.tv_activity_rule:
                SignRuleDialog signRuleDialog = new SignRuleDialog(this);
                signRuleDialog.showSafely();
                break;
            // A tap on the prize overlay just hides it.
            case R.id.cl_reward_anim_container:
                clRewardAnimContainer.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 请求瓜分播报
     */
    @SuppressLint("CheckResult")
    private void requestSignDetail() {
        getMvpPresenter().loadDrawNotice();
    }

    private void initGoldPool() {
        rtvGoldPool.setText(NumberFormatUtils.format(goldPoolValue), false);
        // The comma and the digits are registered as character orders, so when a value changes
        // each position rolls through these characters instead of jumping.
        rtvGoldPool.addCharOrder(",");
        rtvGoldPool.addCharOrder("0123456789");
        rtvGoldPool.setCharStrategy(Strategy.SameDirectionAnimation(Direction.SCROLL_UP));
        rtvGoldPool.setAnimationDuration(300L);
    }

    /**
     * 加载次签到状态
     */
    private void loadSignStatus(boolean clearAll) {
        // The three requests are separate, so their results can arrive in any order;
        // showRewardNotices and showSignDetail each push sign detail into rewardTotalAdapter so
        // the order does not matter.
        getMvpPresenter().fetchSignDetail(clearAll);
        getMvpPresenter().loadRewardTotalNotice();
        getMvpPresenter().loadRewardTodayNotice();
    }

    /**
     * 显示本次瓜分获得的钻石
     */
    private void showDrawGoldStatus(long gold) {
        // Called from updateSignButton for draw state 2. It recolours the text and disables the
        // button.
        tvSignInOp.setBackgroundResource(R.drawable.bg_draw_gold);
        String content = "本次瓜分获得" + gold + "钻石";
        SpannableString spannableString = new SpannableString(content);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#9B40FC"));
        // The first span covers indexes 0 to 6, the six-character prefix; the second covers the
        // amount and unit. Example: gold 120 gives 11 characters, so the second span is 6 to 11.
        spannableString.setSpan(redSpan, 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#FF3B6E"));
        spannableString.setSpan(blueSpan, 6, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvSignInOp.setText(spannableString);
        tvSignInOp.setEnabled(false);
    }

    /**
     * 累加金币池
     */
    private void addGoldPoolValue(long poolValue) {
        // The first load replaces the pool and draws it with no animation. Later calls add the
        // change and animate, and a negative value subtracts: 10000 plus -300 shows 9700.
        if (firstLoad) {
            goldPoolValue = poolValue;
        } else {
            goldPoolValue += poolValue;
        }
        rtvGoldPool.setText(NumberFormatUtils.format(goldPoolValue), !firstLoad);
    }

    /**
     * 更新签到按钮状态
     */
    private void updateSignButton(SignDetailInfo signInfo) {
        // Checks run in priority order: draw state 2 first, then 1, then signed, then unsigned. So
        // a signed user with a draw state still sees the draw button.
        if (signInfo.getIsDrawGold() == 2) {//参与瓜分
            tvSignInOp.setBackgroundResource(R.drawable.bg_draw_gold);
            String content = "本次瓜分获得" + signInfo.getDrawGoldNum() + "钻石";
            tvSignInOp.setText(content);
            tvSignInOp.setTextSize(15);
            tvSignInOp.setEnabled(false);
            // Replaces the plain text set just above with the two-colour version.
            showDrawGoldStatus(signInfo.getDrawGoldNum());
        } else if (signInfo.getIsDrawGold() == 1) {//点击瓜分
            tvSignInOp.setBackgroundResource(R.drawable.icon_sign_draw_gold);
            tvSignInOp.setText(getString(R.string.label_draw_gold));
            tvSignInOp.setTextSize(18);
            tvSignInOp.setEnabled(true);
        } else if (signInfo.isSign()) {
            tvSignInOp.setBackgroundResource(R.drawable.icon_sign_in_ed_status);
            tvSignInOp.setText(getString(R.string.status_today_has_sign_in));
            tvSignInOp.setTextSize(18);
            tvSignInOp.setEnabled(false);
        } else {
            // Text size is not set in this branch, so the size from an earlier state stays.
            tvSignInOp.setBackgroundResource(R.drawable.icon_sign_in_un_status);
            tvSignInOp.setText(getString(R.string.status_point_me_to_sign_in));
            tvSignInOp.setEnabled(true);
        }
    }

    private void setRemindSwitch(boolean isOn) {
        switchSignInNotice.setOn(isOn);
    }

    /**
     * 设置签到天数
     */
    private void showSignDays(int signDays, String drawGoldDate) {
        // A streak of exactly 28 gets its own message, and drawGoldDate is ignored. The first 7
        // characters, the fixed prefix, are grey and the rest is red.
        if (signDays == 28) {
            String mSignDays = signDays + "天,";
            String content = "本轮累计已签到" + mSignDays + "获得瓜分资格!";
            SpannableString spannableString = new SpannableString(content);
            ForegroundColorSpan grey = new ForegroundColorSpan(Color.parseColor("#979797"));
            spannableString.setSpan(grey, 0, 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan red = new ForegroundColorSpan(Color.parseColor("#FE3E53"));
            spannableString.setSpan(red, 7, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvSignDay.setText(spannableString);
        } else {
            SpannableString spannableString;
            // A missing date, an empty one, or the literal text "null" all give the plain streak
            // text with no date.
            if (drawGoldDate == null || TextUtils.isEmpty(drawGoldDate) || drawGoldDate.equals("null")) {
                String mSignDays = signDays + "";
                String content = "本轮累计已签到" + mSignDays + "天";
                spannableString = new SpannableString(content);
                ForegroundColorSpan grey = new ForegroundColorSpan(Color.parseColor("#979797"));
                spannableString.setSpan(grey, 0, 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan red = new ForegroundColorSpan(Color.parseColor("#FE3E53"));
                // The span bounds are 7 for the prefix, then the digits of the count, then 1 for
                // the day unit. For 5 days: grey 0–7, red 7–8, grey 8–9.
                spannableString.setSpan(red, 7, 7 + mSignDays.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                grey = new ForegroundColorSpan(Color.parseColor("#979797"));
                spannableString.setSpan(grey, 7 + mSignDays.length(), 7 + mSignDays.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                String mSignDays = signDays + "";
                String content = "本轮累计已签到" + mSignDays + "天 " + drawGoldDate + "瓜分";
                spannableString = new SpannableString(content);
                ForegroundColorSpan grey = new ForegroundColorSpan(Color.parseColor("#979797"));
                spannableString.setSpan(grey, 0, 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan red = new ForegroundColorSpan(Color.parseColor("#FE3E53"));
                spannableString.setSpan(red, 7, 7 + mSignDays.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                grey = new ForegroundColorSpan(Color.parseColor("#979797"));
                // In this text the day unit is followed by a space, so the grey part after the
                // count is 2 wide. For 5 days and a date of 5 characters: grey 0–7, red 7–8, grey
                // 8–10, red date 10–15, grey 15–17 for the 2-character suffix.
                spannableString.setSpan(grey, 7 + mSignDays.length(), 7 + mSignDays.length() + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                red = new ForegroundColorSpan(Color.parseColor("#FE3E53"));
                spannableString.setSpan(red, 7 + mSignDays.length() + 2, 7 + mSignDays.length() + 2 + drawGoldDate.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                grey = new ForegroundColorSpan(Color.parseColor("#979797"));
                spannableString.setSpan(grey, 7 + mSignDays.length() + 2 + drawGoldDate.length(), 7 + mSignDays.length() + 2 + drawGoldDate.length() + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            tvSignDay.setText(spannableString);
        }
    }

    /**
     * 设置签到奖励
     */
    private void showAwardInfo(String awardInfo) {
        // Checked for null because the presenter may answer after the views are gone.
        if (tvAwardInfo != null) {
            tvAwardInfo.setText("今日获得" + awardInfo);
        }
    }

    @Override
    public void showSignMessage(String message) {
    }

    @Override
    public void showSignError(String message) {
        // Closes the loading dialog first, because a sign request may have been started with it
        // showing.
        hideLoading();
        toast(message);
    }

    @Override
    public void showSignTip(String msg) {
        toast(msg);
    }

    @Override
    public void showDrawError(String message) {
    }

    @Override
    public void showRewardError(String message) {
        hideLoading();
        toast(message);
    }

    @Override
    public void showSignWarning(String msg) {
    }

    @Override
    public void showRewardNotices(List<RewardNoticeInfo> noticeInfo) {
        // The adapter is made on first use and wraps the already-bound mRewardTotal view; the
        // activity listens for its reward and pool clicks.
        if (rewardTotalAdapter == null) {
            rewardTotalAdapter = new RewardTotalNoticeAdapter(mRewardTotal);
            rewardTotalAdapter.setListener(this);
        }
        rewardTotalAdapter.setRewardList(noticeInfo);
        // Sign detail may have arrived before the notices, so it is passed in here too.
        if (signDetailInfo != null) {
            rewardTotalAdapter.setSignDetail(signDetailInfo);
        }
    }

    @Override
    public void showTotalReward(ReceiveTotalRewardInfo rewardInfo) {
        // Closes the loading dialog opened in onRewardConfigSelected, shows the claimed reward as
        // prize scene 3, then reloads the totals so the claimed item updates.
        hideLoading();
        prizeAnimHelper.setSceneType(3);
        prizeAnimHelper.showPrize(PrizeAnim.formatReceiveTotalRewardInfo(rewardInfo));
        getMvpPresenter().loadRewardTotalNotice();
    }

    @Override
    public void showRewardTip(String msg) {
        // Turns the switch back on after onSwitchStateChanged turned it off.
        switchSignInNotice.setEnabled(true);
        toast(msg);
    }

    /**
     * Sets the pool with no animation and no adding; used when a reload must override the counter
     * kept on the screen.
     */
    private void setGoldPoolValue(long gold) {
        goldPoolValue = gold;
        rtvGoldPool.setText(NumberFormatUtils.format(gold), false);
    }

    @Override
    public void onSwitchStateChanged(boolean isRemind) {
        // The new state only goes to the statistics event; the presenter call gets no argument.
        StatisticManager.Instance().onEvent("sign_remind_switch", "签到提醒开关" + isRemind);
        // Turned off so the user cannot toggle again before a result arrives; showRewardTip or
        // hideSignLoading turn it back on.
        switchSignInNotice.setEnabled(false);
        getMvpPresenter().checkSignRemind();
    }

    @Override
    public void showSignDetail(SignDetailInfo signInfo, boolean haveAuthException) {
        signDetailInfo = signInfo;
        if (this.signDetailInfo != null) {
            setRemindSwitch(signDetailInfo.getSignRemind());
            // Only the first load sets the pool from the server. Later loads keep the counter kept
            // on the screen, unless haveAuthException is true, in which case the server value
            // replaces it with no animation.
            if (firstLoad) {
                addGoldPoolValue(signDetailInfo.getShowGoldNum());
            } else if (haveAuthException) {
                setGoldPoolValue(signDetailInfo.getShowGoldNum());
            }
            // Must come after the addGoldPoolValue call, because that call reads firstLoad to
            // decide whether to set or add.
            firstLoad = false;
            updateSignButton(signDetailInfo);
            if (signDetailInfo.isSign()) {
                showAwardInfo(signDetailInfo.getShowText());
            }

            int signDays = signDetailInfo.getTotalDay();
            showSignDays(signDays, signDetailInfo.getDrawGoldDate());
            if (rewardTotalAdapter != null) {
                rewardTotalAdapter.setSignDetail(signDetailInfo);
            }

            if (rewardListAdapter != null) {
                // Tells the grid whether today is signed and which day today is, and whether
                // signing for a missed day is still allowed.
                rewardListAdapter.setReplenishState(signDetailInfo.isSign(), signDetailInfo.getTodaySignDay());
                rewardListAdapter.setReplenishSelected(signDetailInfo.isCanReplenishSign());
            }
        }
    }

    @Override
    public void showDrawResult(SignDrawInfo signDrawInfo) {
        hideLoading();
        // Takes the drawn amount out of the pool with an animation, shows the draw as prize scene
        // 4, and reloads the sign state so the button moves to draw state 2.
        addGoldPoolValue(0 - signDrawInfo.getGoldNum());
        prizeAnimHelper.setSceneType(4);
        prizeAnimHelper.showPrize(PrizeAnim.formatDrawGold(signDrawInfo));
        getMvpPresenter().loadSignDetail();
    }

    @Override
    public void showDrawNotices(List<DrawNoticeInfo> noticeInfos) {
        // The horn icon shows only when there are notices; a new adapter is set each time and the
        // marquee is restarted.
        ivHorn.setVisibility(CollectionUtils.isEmpty(noticeInfos) ? View.GONE : View.VISIBLE);
        CarveUpResultAdapter carveAdapter = new CarveUpResultAdapter(context, noticeInfos);
        bmvSignIn.setAdapter(carveAdapter);
        bmvSignIn.start();
    }

    @Override
    public void showDrawTip(String message) {
        long currentTime = SystemClock.uptimeMillis();
        // Toasts only if at least 2000 ms of uptime have passed since the last one. Example: a
        // toast at 5000 ms blocks another at 6500 ms, and one at 7000 ms is shown.
        if (currentTime - lastToastTime >= 2000) {
            lastToastTime = currentTime;
            ToastUtils.show(message);
        }
    }

    @Override
    public void appendRewardNotices(List<RewardNoticeInfo> noticeInfo) {
        if (rewardListAdapter != null) {
            rewardListAdapter.setNewData(noticeInfo);
        }
    }

    @Override
    public void hideSignLoading() {
        switchSignInNotice.setEnabled(true);
    }

    @Override
    public void showCountdown(long count) {
        // Runs after a sign-in succeeds. A positive count is added to the pool, animated, and
        // shown in a toast; the sign state is reloaded either way.
        StatisticManager.Instance().onEvent("sign_success", "签到成功-发现页");
        if (count > 0) {
            addGoldPoolValue((int) count);
            toast("签到成功，奖金池已增加" + count + "钻石");
        }
        getMvpPresenter().loadSignDetail();
    }

    @Override
    public void onRewardConfigSelected(long rewardId) {
        // Shows the loading dialog before the claim request; showTotalReward or showRewardError
        // closes it.
        initShareHelper();
        pendingSignId = rewardId;
        getMvpPresenter().receiveTotalReward(pendingSignId);
    }

    @Override
    public void showSignResult(String url) {
        hideLoading();
        // Shares only when an image URL came back and a platform was picked in onPlatformSelected;
        // the sign share is reported only when sharing succeeds. Share errors are not shown.
        if (!TextUtils.isEmpty(url) && sharePlatform != null) {
            ShareModel.get().shareImageForSignIn(sharePlatform, url).subscribe(new SingleObserver<String>() {
                @Override
                public void onSuccess(String s) {
                    new SignInModel().signShare();
                }

                @Override
                public void onError(Throwable t) {
                }

                @Override
                public void onSubscribe(Disposable d) {
                }
            });
        }
    }

    @Override
    public void onPoolRewardClicked() {
        if (signDetailInfo == null) {
            return;
        }
        // Checked again here because the reward-total adapter calls this directly, without the
        // button's check. The draw request goes out only after the certification check passes, and
        // its result comes back in showDrawResult.
        if (signDetailInfo.getIsDrawGold() == 1) {
            new CertificationChecker(this, new CertificationChecker.CertifiedCallback() {
                @Override
                public void onCertified() {
                    initShareHelper();
                    getMvpPresenter().loadSignDraw();
                }
            }).checkCertification(true);
        }
    }

    @Override
    public void onPlatformSelected(Platform platform) {
        // Stored so that showSignResult can share the image built by loadShareImage to this
        // platform.
        sharePlatform = platform;
        initShareHelper();
        StatisticManager.Instance().onEvent("sign_share_click", "签到-分享");
        getMvpPresenter().loadShareImage(1, null, null);
    }

    @Override
    public void onShareToFriends() {
    }

    private void initShareHelper() {
        // Calling this repeatedly reuses one dialog; it is made non-cancelable so the loading
        // cannot be dismissed while a request runs.
        if (shareHelper == null) {
            shareHelper = new CommonDialog(SignInActivity.this);
        }
        shareHelper.setCancelable(false);
        shareHelper.showLoadingDefault(SignInActivity.this);
    }

    private void hideLoading() {
        if (shareHelper != null && shareHelper.isShowing()) {
            shareHelper.dismissDialog();
        }
    }

    private void showReplenishDialog(final ReplenishSignInfo info, final int somDays) {
        final SpanTextBuilder builder = new SpanTextBuilder();
        String positiveBtn = "分享好友";
        // Type 1 asks the user to share, with a share button. Any other type shows the price and a
        // plain confirm button. The callback gets the info and the day so it can start the
        // replenish flow.
        if (info.getType() == 1) {
            builder.appendSpan("分享好友", new ForegroundColorSpan(getResources().getColor(R.color.appColor)))
                    .append(" 即可获得补签机会\n")
                    .appendSpan("分享后返回星聊才有效哦~", new ForegroundColorSpan(getResources().getColor(R.color.color_999999)));
        } else {
            builder.append("本次补签需要消耗 ")
                    .appendSpan(info.getPrice() + "萝卜", new ForegroundColorSpan(getResources().getColor(R.color.appColor)));
            positiveBtn = "确定";
        }
        getDialogManager().showConfirmCancelTitle("补签", builder.build(), positiveBtn, true, new ReplenishSignCallback(this, info, somDays));
    }

    @Override
    public void showSignNotice(String mHintMsg) {
        hideLoading();
    }

    /**
     * 需要时先分享，再补签
     */
    public static void startReplenish(SignInActivity activity, ReplenishSignInfo info, int somDays) {
        // A static entry point that lets code outside the activity run the private
        // confirmReplenish.
        activity.confirmReplenish(info, somDays);
    }

    private void confirmReplenish(ReplenishSignInfo info, int somDays) {
        // Each step runs only after the one before it succeeds. First it waits for a share pick or
        // continues at once, then moves to the main thread to show the dialog manager's loading.
        // The last step shares if needed and then sends the request for the missed day. Any error
        // in any step skips to the observer.
        Single.<RsPlatformType>create(emitter -> shareForReplenish(info, emitter))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(type -> showShareLoading(type))
                .flatMap(type -> sendSupplementSign(somDays, type))
                .subscribe(new DontWarnObserver<SignInfo>() {

            @Override
            public void acceptThrowable(SignInfo signInfo, Throwable throwable) {
                super.acceptThrowable(signInfo, throwable);
                // Closes the loading shown by showShareLoading, whatever the outcome.
                getDialogManager().dismissDialog();
                if (signInfo != null) {
                    // After success the full status is reloaded with clearAll true, so the grid
                    // and streak show the new day.
                    loadSignStatus(true);
                    SupplementSignHelper.showSupplementSuccess(context, getDialogManager(), signInfo.getPrizeName());
                } else if (throwable instanceof RadishNotEnoughException) {
                    TaskShortageDialogs.showShortageDialog(context, getDialogManager());
                } else {
                    toast(throwable.getMessage());
                }
            }
        });
    }

    private void shareForReplenish(ReplenishSignInfo info, SingleEmitter<RsPlatformType> emitter) throws Exception {
        // For type 1 the Single completes only when a platform is picked in the share dialog;
        // other types complete at once with no platform and no share needed.
        if (info.getType() == 1) {
            ShareDialog shareDialog = new ShareDialog(context);
            shareDialog.setSourceType(4);
            shareDialog.setShareListener(new ShareDialog.ShareListener() {
                @Override
                public void onPlatformSelected(Platform platform) {
                    emitter.onSuccess(new RsPlatformType(true, platform));
                }

                @Override
                public void onShareToFriends() {
                }
            });
            shareDialog.show();
        } else {
            emitter.onSuccess(new RsPlatformType(false, null));
        }
    }

    private void showShareLoading(RsPlatformType type) throws Exception {
        getDialogManager().showLoading(context, true);
    }

    private SingleSource<String> getShareImage(String url) throws Exception {
        return getMvpPresenter().getSignInModel().getShareImage(1, null, null);
    }

    private static SingleSource<String> shareImageOrError(String content) throws Exception {
        if (TextUtils.isEmpty(content)) {
            // An empty image URL is turned into an error, so the chain stops before sharing and
            // before the request is sent.
            return Single.error(new Throwable("获取分享图片失败"));
        }
        return Single.just(content);
    }

    private static SingleSource<String> shareSignImage(RsPlatformType info, String url) throws Exception {
        return ShareModel.get().shareImageForSignIn(info.getPlatform(), url);
    }

    private SingleSource<SignInfo> sendSupplementSign(int signDays, RsPlatformType result) throws Exception {
        Single<String> single = Single.just("");
        // The share steps are added only when the user picked a platform to share to; otherwise
        // the empty start value goes straight to the request.
        if (result.isConsumeShare()) {
            single = single.flatMap(async -> getShareImage(async)).flatMap(async -> shareImageOrError(async)).flatMap(async -> shareSignImage(result, async));
        }
        return single.flatMap(str -> replenishSignSingle(signDays, str));
    }

    /**
     * 请求补签
     */
    private SingleSource<SignInfo> replenishSignSingle(int signDays, String url) throws Exception {
        return getMvpPresenter().getSignInModel().replenishSign(signDays);
    }

    /**
     * 点击补签时间的事件处理
     */
    private void onRewardItemClick(BaseQuickAdapter adapter, View view, int position) {
        final RewardNoticeInfo item = rewardListAdapter.getItem(position);
        // A position with no item is ignored.
        if (item == null) {
            return;
        }
        // The limit is checked only once sign detail has loaded; before that, the click still asks
        // the server.
        if (signDetailInfo != null && !signDetailInfo.isCanReplenishSign()) {
            toast("本轮已用完补签机会");
            return;
        }
        // Gets the cost or share rule for the clicked day, tied to this activity's lifecycle
        // through RxHelper. On success the confirm dialog opens for that same day; errors are
        // shown as a toast.
        getMvpPresenter().getSignInModel().getReplenishSignInfo(item.getSignDays()).compose(RxHelper.bindActivity(this)).subscribe(new BeanObserver<ReplenishSignInfo>() {
            @Override
            public void onSuccess(ReplenishSignInfo info) {
                showReplenishDialog(info, item.getSignDays());
            }

            @Override
            public void onErrorMsg(String msg) {
                toast(msg);
            }
        });
    }

}
