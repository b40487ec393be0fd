/*
 * Drives a prize popup inside a caller-supplied container. initView must come first, because every
 * other method reads the root view, context and dialog it stores. showPrize fills the texts, loads
 * the image and plays a two-stage pop: the content first, then the background 200 ms later.
 * Tapping the root hides the popup and clears the prize. The share button opens a share dialog,
 * fetches a share image from SignInModel, shares it through ShareModel and then calls signShare. A
 * loading dialog stays open from the image request until sharing ends.
 */
package com.melnerio.app.radish.helper;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.reactivex.Single;
import io.reactivex.SingleObserver;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;

import com.melnerio.app.R;
import com.melnerio.app.ui.widget.ShareDialog;
import com.melnerio.core.radish.signin.SignInModel;
import com.melnerio.core.radish.task.bean.PrizeAnim;
import com.melnerio.core.share.ShareModel;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.core.utils.net.BeanObserver;
import com.melnerio.core.utils.net.RxHelper;
import com.melnerio.library.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import app.image.ImageLoader2;

import app.dialog3.CommonDialog;

public class PrizeAnimUiHelper {
    @BindView(R.id.iv_reward_bg)
    ImageView ivRewardBg;
    @BindView(R.id.iv_reward_content)
    ImageView ivRewardContent;
    @BindView(R.id.ll_prize_and_num)
    LinearLayout llPrizeAndNum;
    @BindView(R.id.tv_detail_prize_number)
    TextView tvDetailPrizeNumber;
    @BindView(R.id.tv_detail_prize_name)
    TextView tvDetailPrizeName;
    @BindView(R.id.tv_detail_tips)
    TextView tvDetailTips;
    @BindView(R.id.tv_detail_share)
    TextView tvDetailShare;
    @BindView(R.id.tv_label_number)
    TextView tvLabelNum;

    /**
     * The container passed to initView; its visibility is the popup's shown state, which
     * hideIfShowing reads.
     */
    private View rootView;
    private Context context;
    private int sceneType;
    private CommonDialog loadingDialog;
    /**
     * The prize shown last, which the share click reads; reset clears it, hideIfShowing does not.
     */
    private PrizeAnim prize;

    /**
     * Hold the latest animators so cancelAnimations can stop them; each showRewardContent replaces
     * both.
     */
    private AnimatorSet bgAnimator;
    private AnimatorSet contentAnimator;

    public void initView(Context context, View mainContainer, int sceneType, CommonDialog loadingDialog) {
        this.context = context;
        ButterKnife.bind(this, mainContainer);
        this.rootView = mainContainer;
        rootView.setOnClickListener(this::onRootClick);
        this.sceneType = sceneType;
        // A null dialog argument gets a fresh CommonDialog on the same context.
        this.loadingDialog = loadingDialog == null ? new CommonDialog(context) : loadingDialog;

        rootView.setVisibility(View.GONE);

        // Tip and share visibility is chosen once here; setSceneType later affects the tip text
        // and share branches but not this visibility.
        if (this.sceneType == 1) {
            tvDetailTips.setVisibility(View.VISIBLE);
            tvDetailShare.setVisibility(View.GONE);
        } else {
            tvDetailTips.setVisibility(View.GONE);
            tvDetailShare.setVisibility(View.VISIBLE);
            tvDetailShare.setOnClickListener(v -> onShareClick(context, v));
        }
    }

    /**
     * Either animator is still null until the first showRewardContent, hence the checks.
     */
    public void cancelAnimations() {
        if (contentAnimator != null) {
            contentAnimator.cancel();
        }
        if (bgAnimator != null) {
            bgAnimator.cancel();
        }
    }

    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }

    /**
     * 显示奖励
     */
    public void showPrize(PrizeAnim prize) {
        // A null prize leaves the popup in its current state.
        if (prize == null) {
            return;
        }

        this.prize = prize;

        // The popup becomes visible before any remote picture has loaded.
        rootView.setVisibility(View.VISIBLE);

        // With a picture URL, the content appears once the async load ends, with no picture if it
        // failed. Without one, the bundled gold icon is used at once.
        if (!TextUtils.isEmpty(prize.getPrizePic())) {
            ImageLoader2.loadDrawableSingle(context, prize.getPrizePic())
                    .compose(RxHelper.bindContext(context)).subscribe(new BeanObserver<Drawable>() {
                @Override
                public void onSuccess(Drawable drawable) {
                    showRewardContent(drawable);
                }

                @Override
                public void onErrorMsg(String errorMsg) {
                    showRewardContent(null);
                }
            });
        } else {
            showRewardContent(ivRewardContent.getContext().getResources().getDrawable(R.drawable.icon_draw_gold));
        }

        tvDetailPrizeName.setText(prize.getPrizeName());
        // Both number views are hidden for every prize; the tip text is filled only in scene 1,
        // the only scene where initView made it visible.
        tvLabelNum.setVisibility(View.GONE);
        tvDetailPrizeNumber.setVisibility(View.GONE);
        if (sceneType == 1) {
            tvDetailTips.setText(prize.getTips());
        }
    }

    /**
     * CheckResult is suppressed because the timer's Disposable is not kept.
     */
    @SuppressLint("CheckResult")
    private void showRewardContent(Drawable draw) {
        ivRewardBg.setImageResource(R.drawable.icon_reward_bg);
        ivRewardContent.setImageDrawable(draw);
        // Content starts at once. The background is made INVISIBLE rather than GONE so it keeps
        // its layout space, and it starts at 200 ms, just as the content fade ends.
        playContentAnim(ivRewardContent);

        // 动画播放完再显示背景图片
        ivRewardBg.setVisibility(View.INVISIBLE);
        Single.timer(200, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .compose(RxHelper.bindContext(context))
                .subscribe(this::showRewardBgDelayed);
    }

    /**
     * The timer's Long tick value is unused; the throws clause matches the consumer signature used
     * by the method reference.
     */
    private void showRewardBgDelayed(Long aLong) throws Exception {
        playBgScaleAnim(ivRewardBg);
        ivRewardBg.setVisibility(View.VISIBLE);
    }

    /**
     * 播放背景动画
     *
     * @param imageView 对应ImageView
     */
    private void playBgScaleAnim(View imageView) {
        // The background grows from 0 past 1.1 back to 1 while fading in from 0.4. Started at 200
        // ms and lasting 720 ms, it ends about 920 ms after showRewardContent.
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(imageView, "scaleY", 0f, 1.1f, 1f);
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(imageView, "scaleX", 0f, 1.1f, 1f);
        ObjectAnimator animatorA = ObjectAnimator.ofFloat(imageView, "alpha", 0.4f, 1.f);
        animatorA.setDuration(120);
        bgAnimator = new AnimatorSet();
        bgAnimator.play(animatorX).with(animatorY).with(animatorA);
        bgAnimator.setDuration(690 + 30);
        bgAnimator.setInterpolator(new DecelerateInterpolator());
        bgAnimator.start();
    }

    /**
     * 播放内容动画
     *
     * @param imageView 对应ImageView
     */
    private void playContentAnim(View imageView) {
        // Worked timing: alpha reaches 1 at 200 ms, while the scale overshoots to 1.15 and settles
        // at 1 by 640 ms. The outer set has no duration of its own, so each child keeps its own
        // duration.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(imageView, "alpha", 0f, 1f);
        alpha.setDuration(200);

        ObjectAnimator animatorX = ObjectAnimator.ofFloat(imageView, "scaleX", 0f, 1.15f, 1f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(imageView, "scaleY", 0f, 1.15f, 1f);

        AnimatorSet scaleAnimatorSet = new AnimatorSet();
        scaleAnimatorSet.play(animatorX).with(animatorY);
        scaleAnimatorSet.setDuration(560 + 80);


        contentAnimator = new AnimatorSet();
        contentAnimator.play(alpha).with(scaleAnimatorSet);

        contentAnimator.setInterpolator(new DecelerateInterpolator());
        contentAnimator.start();
    }

    /**
     * Unlike hideIfShowing, this also drops the prize, so a later share click does nothing.
     */
    private void reset() {
        rootView.setVisibility(View.GONE);
        prize = null;
    }

    /**
     * 是否在显示中并已隐藏
     */
    public boolean hideIfShowing() {
        // Returns true only when the popup was visible and has now been hidden; the prize is kept.
        boolean showing = rootView.getVisibility() == View.VISIBLE;
        if (showing) {
            rootView.setVisibility(View.GONE);
        }
        return showing;
    }

    /**
     * Root视图点击事件
     *
     * @param view 视图
     */
    private void onRootClick(View view) {
        reset();
    }

    /**
     * Share视图点击事件
     *
     * @param view    视图
     */
    private void onShareClick(Context context, View view) {
        // Reached after a root tap has reset the popup, this returns without opening a dialog.
        if (prize == null) {
            return;
        }

        // The day count is followed by a day suffix, so a count of 7 gives "7天".
        final String signDays = String.valueOf(prize.getSignDays()) + "天";
        final String prizeName = prize.getPrizeName();
        ShareDialog dialog = new ShareDialog(context);
        dialog.setSourceType(4);
        dialog.setShareListener(new ShareDialog.ShareListener() {
            @Override
            public void onPlatformSelected(Platform platform) {
                // The statistic event is sent only in scene 3; the share request goes out in every
                // scene.
                if (sceneType == 3) {
                    // 累计奖励
                    StatisticManager.Instance().onEvent("sign_reward_share_click", "累计奖励-分享");
                }

                requestShareImage(platform, signDays, prizeName);
            }

            @Override
            public void onShareToFriends() {

            }
        });
        dialog.show();
    }

    /**
     * 请求分享图片
     *
     * @param platform 分享平台
     * @param signDays 签到天数
     * @param name     物品名称
     */
    private void requestShareImage(final Platform platform, String signDays, String name) {

        // Image type is 2 by default and 3 for scene 4; it is passed to getShareImage.
        int type = 2;

        if (sceneType == 4) {
            type = 3;
        }
        // Shown here and closed either by the error path below or by shareSignInImage, so the
        // dialog covers both the fetch and the share.
        loadingDialog.showProgress(context, "", true);
        new SignInModel().getShareImage(type, signDays, name)
                .subscribe(new BeanObserver<String>() {
                    @Override
                    public void onSuccess(String imgUrl) {
                        shareSignInImage(platform, imgUrl);
                    }

                    @Override
                    public void onErrorMsg(String errorMsg) {
                        ToastUtils.showToast(errorMsg);
                        loadingDialog.dismissDialog();
                    }
                });


    }

    /**
     * Both outcomes close the loading dialog; only a successful share goes on to
     * SignInModel.signShare().
     */
    private void shareSignInImage(final Platform platform, final String imageUrl) {
        ShareModel.get()
                .shareImageForSignIn(platform, imageUrl)
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(String s) {
                        loadingDialog.dismissDialog();
                        new SignInModel().signShare();
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingDialog.dismissDialog();
                    }
                });

    }

}
