/*
 * Runs the voice-bottle screen: it loads a batch of voice bottles for a chosen gender filter,
 * hands them to the BottleContainer, and turns the like and dislike controls into server calls and
 * animations. A per-user preference flag, "voice_must_limit_" plus the uid, is read at each like
 * or dislike. It decides whether the container just releases the front bottle or the local
 * animation and slide run at once. queryHistoryVoice, the history-voice dialog, syncing and
 * recording results all rewrite that flag. The shared `loading` field blocks a second load, the
 * gender filter and the my-voice entrance while a request is in flight.
 */
package com.melnerio.app.audio;

import app.view.layout.LayoutBuilder;
import app.voice.VoiceMatchConfirmListener;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnerio.app.R;
import com.melnerio.app.audio.view.BottleContainer;
import com.melnerio.app.audio.widget.VoiceLine;
import com.melnerio.app.base.BaseActivity;
import com.melnerio.app.base.TitleBar;
import com.melnerio.app.ui.im.avtivity.NimP2PMessageActivity;
import com.melnerio.app.ui.widget.higuide.GuideManager;
import com.melnerio.core.audio.AudioModel;
import com.melnerio.core.audio.bean.HistoryVoiceInfo;
import com.melnerio.core.audio.bean.VoiceMatchInfo;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.music.model.PlayerModel;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.core.utils.ActivityUtil;
import com.melnerio.core.utils.SharedPreferenceUtils;
import com.melnerio.core.utils.net.DontWarnObserver;
import com.melnerio.library.utils.CollectionUtils;
import com.melnerio.library.utils.ToastUtils;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGACallback;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.banner.UserProfileNavigator;

import app.dialog3.CommonDialog;

import media.player.AudioPlayer;
import media.player.PlayerListener;
import voicematch.RoomExitDialogListener;
import media.player.SvgaCache;
import media.player.AudioController;
import media.player.BounceAnimator;

import bottle.BottleOpListener;

import gender.GenderDialog;

public class VoiceMatchActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Preference key handed to GuideManager. The like/entrance guide is only scheduled after a
     * load returns a non-empty list.
     */
    private static final String GUIDE_KEY = "key_guide_voice_match";
    @BindView(R.id.fl_status_parent)
    FrameLayout flStatusParent;
    @BindView(R.id.svga_group_voice_like)
    SVGAImageView svgaGroupVoiceLike;
    //Group holding the voice bottle views
    @BindView(R.id.group_voice_layout)
    Group groupVoiceLayout;
    @BindView(R.id.tv_my_voice_entrance)
    TextView tvMyVoiceEntrance;
    @BindView(R.id.iv_group_dont_like)
    ImageView ivDontLike;
    @BindView(R.id.iv_group_like)
    ImageView ivLike;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.layout_my_voice_entrance)
    FrameLayout layoutMyVoiceEntrance;
    @BindView(R.id.bottle_container)
    BottleContainer bottleContainer;

    /**
     * Gender filter sent with every list request. The gender dialog labels 1 as boys and 2 as
     * girls. It is persisted per uid under "voice_match_filter_gender_" plus the uid.
     */
    private int filterGender;
    /**
     * Set when loadVoiceMatches starts and cleared at the end of its subscriber, so overlapping
     * loads and taps during a load are ignored.
     */
    private boolean loading = false;
    /**
     * Set in onCreate so the first completed load also runs queryHistoryVoice, then cleared so
     * later reloads skip it.
     */
    private boolean firstLoad = false;
    private GenderDialog genderDialog;
    private TranslateAnimation entranceMoveAnimation;
    private AlphaAnimation entranceFadeAnimation;
    /**
     * Animated line inside the history-voice dialog; it is stopped before being replaced and again
     * in onDestroy.
     */
    private VoiceLine historyVoiceLine;
    /**
     * Animated line in the loading status view, stopped by stopLoadingLine before a new one is
     * inflated and in onDestroy.
     */
    private VoiceLine loadingLine;
    /**
     * Play/pause icon of the history-voice dialog. It stays null until that dialog has been shown
     * once, so updatePlayState checks it.
     */
    private ImageView ivVoiceBarPlay;
    private BounceAnimator animHelper = new BounceAnimator();

    public static void start(Context context) {
        Intent intent = new Intent(context, VoiceMatchActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initWhiteTitleBar(String title) {
        super.initWhiteTitleBar(title);
        // Adds the gender-filter action to the title bar. Its dialog callback stores the choice,
        // resets playback and reloads the list.
        titleBar.addAction(new TitleBar.ImageAction(R.drawable.ic_voice_match_filter_gender) {
            @Override
            public void performAction(View view) {
                // Ignored while a load is running, so the filter cannot change under a request
                // that is still in flight.
                if (loading) {
                    return;
                }
                // The dialog is built once with the filter value of that moment and then reused on
                // every later tap.
                if (genderDialog == null) {
                    genderDialog = new GenderDialog(context, filterGender, gender -> {
                        // Maps 1 and 2 to readable labels for the statistics event. Any other
                        // value is logged as "不限".
                        String genderName = gender == 1 ? "男生" : (gender == 2 ? "女生" : "不限");
                        StatisticManager.Instance().onEvent("soundmatch_choiceSex", "声音瓶子-选择性别-" + genderName);
                        filterGender = gender;
                        //save
                        SharedPreferenceUtils.put("voice_match_filter_gender_" + AuthModel.get().getCurrentUid(), filterGender);
                        // The current bottle's audio is reset before the list it belongs to is
                        // replaced.
                        AudioController.getInstance().getPlayer().reset();
                        loadVoiceMatches(filterGender);
                    });
                }
                genderDialog.show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 comes from the my-voice entrance. The entrance hint animates again
        // whenever that screen returns, whatever its result.
        if (requestCode == 3) {
            startEntranceAnimation();
        }
        // Codes 1 and 3 come from the recording page and the my-voice page. A successful result
        // with data lifts the limit, so later likes skip the release-only path.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1 && data != null) {
                //记录本地缓存
                SharedPreferenceUtils.put("voice_must_limit_" + AuthModel.get().getCurrentUid(), false);
            } else if (requestCode == 3 && data != null) {
                SharedPreferenceUtils.put("voice_must_limit_" + AuthModel.get().getCurrentUid(), false);
            }
        }
        // Code 2 comes from re-recording in the history-voice dialog. The history state is queried
        // again so the limit flag is recomputed from the server.
        if (requestCode == 2) {
            queryHistoryVoice();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_match);
        ButterKnife.bind(this);
        AudioController.getInstance().init();
        AudioPlayer.getInstance().init();
        // SVGA keep-alive is stopped here and restarted in onDestroy, bracketing this screen's
        // lifetime.
        SvgaCache.getInstance().stopKeepAlive();

        initWhiteTitleBar("声音瓶子");
        initView();
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        // Without a cached user the default filter cannot be derived. The screen leaves before any
        // load starts.
        if (userInfo == null) {
            hideStatus();
            toast("用户信息为空，请重新登录");
            finish();
            return;
        }

        // The default filter is the opposite gender. A user with gender 1 defaults to 2, and any
        // other value defaults to 1. A stored per-user value overrides it.
        int defaultFilterGender = userInfo.getGender() == 1 ? 2 : 1;
        filterGender = (int) SharedPreferenceUtils.get("voice_match_filter_gender_" + AuthModel.get().getCurrentUid(), defaultFilterGender);

        // Must be set before loadVoiceMatches so its subscriber runs queryHistoryVoice once.
        firstLoad = true;
        loadVoiceMatches(filterGender);
        startEntranceAnimation();

        layoutMyVoiceEntrance.setOnClickListener(this);

        // Receives the container's outcomes. A finished like or dislike goes to the server, and a
        // record prompt opens the recording dialog.
        bottleContainer.setOpListener(new BottleOpListener() {
            @Override
            public void onLikeResult(VoiceMatchInfo voiceMatchInfo, boolean isLike, boolean isLast) {
                // On the last bottle the group is hidden at once. handleLikeResult reloads the
                // list once its server call returns.
                if (isLast) {
                    groupVoiceLayout.setVisibility(View.INVISIBLE);
                }
                handleLikeResult(voiceMatchInfo, isLike, isLast);
                // Passes false so only the button animation plays; the container has already moved
                // the bottle, so no slide is requested.
                applyLikeState(isLike, false);
            }

            @Override
            public void onRecordPrompt(boolean isLike) {
                showRecordDialog(isLike);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Container and players are released in the reverse order of their setup in onCreate.
        bottleContainer.release();
        AudioController.getInstance().stop();
        AudioPlayer.getInstance().release();
        SvgaCache.getInstance().startKeepAlive();
        if (entranceMoveAnimation != null) {
            entranceMoveAnimation.cancel();
            entranceMoveAnimation = null;
        }
        if (entranceFadeAnimation != null) {
            entranceFadeAnimation.cancel();
            entranceFadeAnimation = null;
        }
        stopLoadingLine();
        if (historyVoiceLine != null) {
            historyVoiceLine.stop();
        }
    }

    private void stopLoadingLine() {
        if (loadingLine != null) {
            loadingLine.stop();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Other music playback is cleared, then the bottle's audio controller is toggled. When the
        // reported status is 1 or 2, the container's front bottle is marked playing.
        PlayerModel.get().play(null);
        AudioController.getInstance().toggle(status -> pauseBottleOnResume(status));
    }

    /**
     * Runs from onPause's toggle callback and marks the front bottle playing only for status 1 or
     * 2.
     */
    private void pauseBottleOnResume(int status) {
        if (status == 2 || status == 1) {
            bottleContainer.setFrontPlaying(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        PlayerModel.get().pause();
        // Other music is paused while this screen is visible. The controller resumes, and for
        // status 1 or 2 the front bottle is marked not playing.
        AudioController.getInstance().resume(status -> resumeBottleOnPause(status));
    }

    private void resumeBottleOnPause(int status) {
        if (status == 2 || status == 1) {
            bottleContainer.setFrontPlaying(false);
        }
    }

    private void initView() {
        ivDontLike.setOnClickListener(this);
        svgaGroupVoiceLike.setOnClickListener(this);
    }

    /*
     * 加载声音瓶子数据
     */
    private void loadVoiceMatches(int gender) {
        // Only one load runs at a time. The guard returns without showing any status when a load
        // is already active.
        if (loading) {
            return;
        }
        groupVoiceLayout.setVisibility(View.INVISIBLE);
        showLoadingStatus();
        loading = true;

        // Chain: preload the SVGA assets, request up to 10 bottles for the gender, wait 300 ms,
        // then deliver on the main thread. It is disposed on DESTROY, so a result never reaches a
        // destroyed screen.
        SvgaCache.getInstance().preload(context)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(s -> {
                    return AudioModel.get().getVoiceMatchList(gender, 10);
                })
                .delay(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DontWarnObserver<List<VoiceMatchInfo>>() {
                    @Override
                    public void accept(List<VoiceMatchInfo> voices, String errorMsg) {
                        super.accept(voices, errorMsg);
                        // Returning here leaves `loading` set, which is harmless because the
                        // screen is ending.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        // The guide runs only when GuideManager.isGuideShown returns true for the
                        // key and the list is non-empty.
                        if (GuideManager.isGuideShown(GUIDE_KEY)) {
                            if (!CollectionUtils.isEmpty(voices)) {
                                scheduleGuide();
                            }
                        }

                        // A null list is treated as the network-error case and an empty one as "no
                        // more bottles". Both show a status view with a retry button wired to
                        // ReloadCallback.
                        if (voices != null) {
                            if (voices.size() == 0) {
                                groupVoiceLayout.setVisibility(View.INVISIBLE);
                                showStatusView(new ReloadCallback(), R.drawable.icon_voice_no_bottle, "暂时还没有更多声音瓶子");
                            } else {
                                clearStatusViews();
                                groupVoiceLayout.setVisibility(View.VISIBLE);
                                bottleContainer.setBottles(voices);
                            }

                        } else {
                            groupVoiceLayout.setVisibility(View.INVISIBLE);
                            //错误状态
                            showStatusView(new ReloadCallback(), R.drawable.icon_voice_net_error, "网络出问题了");
                        }

                        // Runs after the first list result of any kind, including errors, so the
                        // limit flag is computed once per screen opening.
                        if (firstLoad) {
                            queryHistoryVoice();
                            firstLoad = false;
                        }
                        // Cleared last so the view states above are settled before the filter or
                        // another load can run.
                        loading = false;
                    }
                });
    }

    /**
     * Retry handler for the status views; it reloads with whatever filter is current at tap time,
     * not the one that failed.
     */
    public class ReloadCallback implements RoomExitDialogListener {

        @Override
        public void onRetry() {
            loadVoiceMatches(filterGender);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_group_dont_like:
                handleLikeAction(false);
                break;
            case R.id.svga_group_voice_like:
                handleLikeAction(true);
                break;
            case R.id.layout_my_voice_entrance:
                // The my-voice entrance is blocked during a load and opens with request code 3,
                // handled in onActivityResult.
                if (loading) {
                    return;
                }
                UserProfileNavigator.openMyVoiceForResult(VoiceMatchActivity.this, 3, "声音瓶子");
                break;
        }
    }

    private void handleLikeAction(boolean like) {
        // The flag defaults to true, so until a history query or result has written it, each tap
        // goes through releaseFront.
        boolean isMustLimit = (boolean) SharedPreferenceUtils.get("voice_must_limit_" + AuthModel.get().getCurrentUid(), true);
        if (isMustLimit) {
            // With the limit on, the container alone decides what happens to the front bottle.
            bottleContainer.releaseFront(like);
        } else {
            // With the limit off, the animation plays and the bottle slides away, passing true for
            // useRelease.
            applyLikeState(like, true);
        }
    }

    /**
     * Logs the choice, then posts it for the current uid. 1 means like and 0 means dislike.
     */
    private void handleLikeResult(VoiceMatchInfo voiceMatchInfo, boolean isLike, boolean isLast) {
        if (isLike) {
            StatisticManager.Instance().onEvent("soundmatch_like", "声音瓶子-喜欢");
        } else {
            StatisticManager.Instance().onEvent("soundmatch_unlike", "声音瓶子-不喜欢");
        }
        AudioModel.get().likeOrUnlikeVoice(AuthModel.get().getCurrentUid(), voiceMatchInfo.getId(), isLike ? 1 : 0)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DontWarnObserver<String>() {
                    @Override
                    public void accept(String model, String errorMsg) {
                        super.accept(model, errorMsg);
                        // The last bottle triggers a reload once the server answers, whether or
                        // not the call failed.
                        if (isLast) {
                            loadVoiceMatches(filterGender);
                        }
                        // Only a like that succeeded opens a private chat with the bottle owner's
                        // uid, passing true.
                        if (errorMsg == null && isLike) {
                            NimP2PMessageActivity.start(context, String.valueOf(voiceMatchInfo.getUid()), true);
                        }
                    }
                });
    }

    /**
     * Plays the feedback for one choice and, when useRelease is true, asks the container to slide
     * the front bottle away.
     */
    private void applyLikeState(boolean isLike, boolean useRelease) {
        if (!isLike) {
            // A dislike tap during a running bounce is dropped entirely. The early return also
            // skips the slide below.
            if (animHelper.isBusy()) {
                return;
            }
            //点击x按钮
            animHelper.playBounce(ivDontLike);
        } else {
            // Likewise, a like while the heart SVGA is still animating is ignored, slide included.
            if (svgaGroupVoiceLike.isAnimating()) {
                return;
            }
            //点击❤️按钮
            bottleContainer.onLike();
            animHelper.playBounce(ivLike);
            //喜欢播放动画
            svgaGroupVoiceLike.startAnimation();
            svgaGroupVoiceLike.setCallback(new SVGACallback() {
                @Override
                public void onPause() {

                }

                @Override
                public void onFinished() {

                }

                @Override
                public void onRepeat() {

                }

                @Override
                public void onStep(int frame, double percentage) {

                }
            });
        }

        // The slide is only requested from the tap path. The container's own result callback
        // passes false because it has already moved the bottle.
        if (useRelease) {
            bottleContainer.slideFrontAway(isLike);
        }

    }

    private void clearStatusViews() {
        //移除状态
        flStatusParent.removeAllViews();
    }

    /**
     * 显示加载中状态
     */
    private void showLoadingStatus() {
        // Any previous status view is removed first, so the parent always holds at most one status
        // view.
        clearStatusViews();
        View loadingView = View.inflate(context, R.layout.fragment_voice_status_loading, null);
        // The old loading line is stopped before its view is replaced, so no orphaned animation
        // keeps running.
        stopLoadingLine();
        //动画
        loadingLine = loadingView.findViewById(R.id.voice_line);
        // Started through post so the line begins after the view has been attached to the parent
        // below.
        loadingLine.post(loadingLine::start);
        TextView tvStatusText = loadingView.findViewById(R.id.tv_status_text);
        tvStatusText.setText("努力捕获声音瓶子…");
        flStatusParent.addView(loadingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows an image, a message and an optional refresh button. A null callback hides the button,
     * and the calls shown here all pass a ReloadCallback.
     */
    private void showStatusView(RoomExitDialogListener callback, int imageRsID, String text) {
        clearStatusViews();
        //视图
        View statusView = View.inflate(context, R.layout.fragment_voice_status, null);
        //状态图
        ImageView ivStatus = statusView.findViewById(R.id.iv_status_image);
        ivStatus.setImageResource(imageRsID);
        //状态文字
        TextView tvStatusText = statusView.findViewById(R.id.tv_status_text);
        tvStatusText.setText(text);

        //刷新按钮
        View stvRefresh = statusView.findViewById(R.id.stv_refresh);
        if (callback != null) {
            stvRefresh.setVisibility(View.VISIBLE);
            stvRefresh.setOnClickListener(v ->
                    callback.onRetry());
        } else {
            stvRefresh.setVisibility(View.GONE);
        }
        flStatusParent.addView(statusView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 查询用户历史声音
     */
    private void queryHistoryVoice() {
        // Sets the limit flag from the user's voice state. It is false only when the call
        // succeeds, returns a model, has no history voice and reports hasVoice. Every other path
        // sets it true.
        AudioModel.get().queryHistoryVoice(AuthModel.get().getCurrentUid())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DontWarnObserver<HistoryVoiceInfo>() {
                    @Override
                    public void accept(HistoryVoiceInfo model, String errorMsg) {
                        super.accept(model, errorMsg);
                        if (errorMsg == null) {
                            if (model != null) {
                                HistoryVoiceInfo.HistoryVoiceBean historyVoiceBean = model.getHistoryVoice();
                                boolean hasVoice = model.isHasVoice();
                                // A history voice takes priority. The dialog asks whether to reuse
                                // it, and the limit stays on until syncHistoryVoice succeeds or a
                                // recording result clears it.
                                if (historyVoiceBean != null) {
                                    //显示历史声音对话框
                                    showHistoryVoiceDialog(historyVoiceBean);
                                    SharedPreferenceUtils.put("voice_must_limit_" + AuthModel.get().getCurrentUid(), true);
                                } else {
                                    if (hasVoice) {//不需要同步也不需要录制，可以随意喜欢关闭
                                        SharedPreferenceUtils.put("voice_must_limit_" + AuthModel.get().getCurrentUid(), false);
                                    } else {
                                        SharedPreferenceUtils.put("voice_must_limit_" + AuthModel.get().getCurrentUid(), true);
                                    }
                                }
                            } else {
                                // A missing model or any error keeps the limit on, so failures
                                // never unlock free liking.
                                SharedPreferenceUtils.put("voice_must_limit_" + AuthModel.get().getCurrentUid(), true);
                            }
                        } else {
                            SharedPreferenceUtils.put("voice_must_limit_" + AuthModel.get().getCurrentUid(), true);
                        }
                    }
                });
    }

    /**
     * Opens the recording page with request code 1 and id -1L; onActivityResult clears the limit
     * when it returns RESULT_OK with data.
     */
    public static void openRecordPageExternal(VoiceMatchActivity activity) {
        UserProfileNavigator.openRecordingVoice(activity, 1, -1L);
    }

    /**
     * Logs which action led to the prompt, picks the matching message, and shows a confirm dialog
     * whose handler is a VoiceMatchConfirmListener built on this activity.
     */
    private void showRecordDialog(boolean isLike) {
        StatisticManager.Instance()
                .onEvent("soundmatch_record_pop", isLike ? "声音瓶子-去录制弹窗-喜欢" : "声音瓶子-去录制弹窗-不喜欢");
        String voiceMessage = isLike ? "想要进一步了解Ta\n需要先录制一个声音哦~"
                : "想要捡更多声音瓶子\n需要先录制一个声音哦~";
        getDialogManager().showConfirm(voiceMessage, "去录制", new VoiceMatchConfirmListener(this));
    }

    /**
     * Builds the dialog that offers reusing a past voice. It wires the play bar to AudioPlayer and
     * the two buttons to syncing or re-recording.
     */
    private void showHistoryVoiceDialog(HistoryVoiceInfo.HistoryVoiceBean voiceBean) {
        //停止当前的播放
        AudioController.getInstance().toggle(null);
        View historyVoiceView = LayoutInflater.from(context).inflate(R.layout.dialog_custom_voice_match_sync_history_voice, null);
        LinearLayout layoutVoiceBar = historyVoiceView.findViewById(R.id.layout_voice_bar);
        ivVoiceBarPlay = historyVoiceView.findViewById(R.id.iv_voice_bar_play);
        // A line from an earlier dialog is stopped before the field points to the new one.
        if (historyVoiceLine != null) {
            historyVoiceLine.stop();
        }
        historyVoiceLine = historyVoiceView.findViewById(
                R.id.layout_voice_line);
        TextView tvVoiceDuration = historyVoiceView.findViewById(R.id.tv_voice_duration);
        // Shows the stored length with an "s" suffix; for example, a length of 12 reads "12s".
        tvVoiceDuration.setText(String.format(Locale.getDefault(), "%ds", voiceBean.getVoiceLength()));

        layoutVoiceBar.setOnClickListener(v -> onHistoryPlayClick(voiceBean, v));
        getDialogManager().showCustomView(historyVoiceView, "确定使用", "重新录制", false, new CommonDialog.ActionListener() {

            @Override
            public void onOk() {
                // Both buttons first reset the dialog's playback and icon so no audio continues
                // after the choice.
                resetPlayback();
                StatisticManager.Instance().onEvent("soundmatch_useOld_pop", "声音瓶子-询问使用弹窗-确定使用");
                syncHistoryVoice(voiceBean.getId());
            }

            @Override
            public void onCancel() {
                resetPlayback();
                StatisticManager.Instance().onEvent("soundmatch_useOld_pop", "声音瓶子-询问使用弹窗-重新录制");
                // Re-recording uses request code 2 with the history id; its result makes
                // onActivityResult query the history again.
                UserProfileNavigator.openRecordingVoice(VoiceMatchActivity.this, 2, voiceBean.getId());
            }
        });
    }

    /**
     * Resets the dialog player and sets the icon and line back to the idle state.
     */
    private void resetPlayback() {
        AudioPlayer.getInstance().reset();
        updatePlayState(false);
    }

    /**
     * Toggles the bottle controller, which marks the front bottle playing for status 1 or 2. Then
     * it stops the history voice if it plays, or starts it otherwise.
     */
    private void onHistoryPlayClick(HistoryVoiceInfo.HistoryVoiceBean voiceBean, View v) {
        AudioController.getInstance().toggle(status -> resumeBottleForStatus(status));
        //播放或者暂停
        if (AudioPlayer.getInstance().isPlaying()) {
            resetPlayback();
            return;
        }
        playVoiceUrl(voiceBean.getVoiceUrl());
    }

    private void resumeBottleForStatus(int status) {
        if (status == 2 || status == 1) {
            bottleContainer.setFrontPlaying(true);
        }
    }

    /**
     * Icon and line change on prepare, completion or error, so a failed URL also returns the bar
     * to idle.
     */
    private void playVoiceUrl(String voiceUrl) {
        AudioPlayer.getInstance().play(voiceUrl, new PlayerListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onPrepared() {
                updatePlayState(true);
            }

            @Override
            public void onPlaying(long currentPosition) {
            }

            @Override
            public void onCompletion() {
                updatePlayState(false);
            }

            @Override
            public void onError(String errorMsg) {
                updatePlayState(false);
            }
        });
    }

    private void updatePlayState(boolean isPlay) {
        if (ivVoiceBarPlay != null) {
            // The icon change is posted to the view's queue instead of being set directly.
            ivVoiceBarPlay.post(() -> setPlayIcon(isPlay));
        }
        if (historyVoiceLine != null) {
            // Always stops first, so each call with true restarts the line from a stopped state.
            historyVoiceLine.stop();
            if (isPlay) {
                historyVoiceLine.start();
            } else {
                historyVoiceLine.stop();
            }
        }
    }

    private void setPlayIcon(boolean isPlay) {
        ivVoiceBarPlay.setImageResource(isPlay ? R.drawable.ic_voice_bar_pause : R.drawable.ic_voice_bar_play);
    }

    /**
     * Shows a progress dialog and asks the server to reuse the history voice. Success lifts the
     * limit; failure shows the error and keeps it.
     */
    private void syncHistoryVoice(long historyVoiceId) {
        getDialogManager().showProgress(context, "正在提交...", false);
        AudioModel.get().syncHistoryVoice(AuthModel.get().getCurrentUid(), historyVoiceId)
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DontWarnObserver<String>() {
                    @Override
                    public void accept(String model, String errorMsg) {
                        super.accept(model, errorMsg);
                        if (errorMsg == null) {
                            getDialogManager().dismissDialog();
                            SharedPreferenceUtils.put("voice_must_limit_" + AuthModel.get().getCurrentUid(), false);
                        } else {
                            getDialogManager().dismissDialog();
                            ToastUtils.show(errorMsg);
                        }
                    }
                });
        // The controller resumes right after subscribing, without waiting for the server. Status 1
        // or 2 marks the front bottle not playing.
        AudioController.getInstance().resume(status -> pauseBottleForStatus(status));
    }

    private void pauseBottleForStatus(int status) {
        if (status == 2 || status == 1) {
            bottleContainer.setFrontPlaying(false);
        }
    }

    /**
     * Delayed 500 ms after the list arrives so the like button and entrance are laid out before
     * the guide measures them.
     */
    private void scheduleGuide() {
        svgaGroupVoiceLike.postDelayed(() -> {
            showGuide();
        }, 500);
    }

    private void showGuide() {
        // The context is checked again because the screen may have closed during the 500 ms delay.
        if (!ActivityUtil.isValidContext(context)) {
            return;
        }
        GuideManager guideManager = new GuideManager(context);
        guideManager.show(() -> buildGuideViews(guideManager));
        // The key is marked right after show is called, not when the user dismisses the guide.
        GuideManager.markGuideShown(GUIDE_KEY);
    }

    private List<LayoutBuilder> buildGuideViews(GuideManager guideManager) {
        return guideManager.buildLikeAndVoiceSteps(svgaGroupVoiceLike, layoutMyVoiceEntrance);
    }

    /**
     * Cancels any animation still attached to the entrance or its text, then replays both on the
     * next frame.
     */
    private void startEntranceAnimation() {
        if (layoutMyVoiceEntrance.getAnimation() != null) {
            layoutMyVoiceEntrance.getAnimation().cancel();
            layoutMyVoiceEntrance.clearAnimation();
        }
        if (tvMyVoiceEntrance.getAnimation() != null) {
            tvMyVoiceEntrance.getAnimation().cancel();
            tvMyVoiceEntrance.clearAnimation();
        }
        // Posted so the width is read after layout; in onCreate it would still be 0.
        layoutMyVoiceEntrance.post(this::playEntranceAnimation);
    }

    /**
     * Both animations are built once and reused on later replays, so the move distance keeps the
     * width measured the first time.
     */
    private void playEntranceAnimation() {
        if (entranceMoveAnimation == null) {
            int containerWidth = layoutMyVoiceEntrance.getWidth();
            // Integer division. A 300 px wide entrance gives 100, so the move is 100 × 1.8 = 180
            // px; 301 px also gives 100.
            int moveWidth = containerWidth / 3;
            // Slides only horizontally, since both Y values are 1. Because of setFillAfter, the
            // entrance stays shifted once the animation ends.
            entranceMoveAnimation = new TranslateAnimation(0, moveWidth * 1.8f, 1f, 1f);
            // Both animations wait 2000 ms, then run 600 ms together, so the entrance slides and
            // its text fades out at the same time.
            entranceMoveAnimation.setStartOffset(2 * 1000);
            entranceMoveAnimation.setDuration(600);
            entranceMoveAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            entranceMoveAnimation.setFillAfter(true);
        }

        if (entranceFadeAnimation == null) {
            entranceFadeAnimation = new AlphaAnimation(1f, 0f);
            entranceFadeAnimation.setStartOffset(2 * 1000);
            entranceFadeAnimation.setDuration(600);
            entranceFadeAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            entranceFadeAnimation.setFillAfter(true);
        }
        layoutMyVoiceEntrance.startAnimation(entranceMoveAnimation);
        tvMyVoiceEntrance.startAnimation(entranceFadeAnimation);
    }
}
