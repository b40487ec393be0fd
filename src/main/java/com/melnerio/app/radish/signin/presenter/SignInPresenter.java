/*
 * Connects the sign-in model to a SignView. Each public method subscribes once to one model
 * observable with a BeanObserver. That observer sends the success payload to one view method and
 * the error message to another. The presenter shares two pieces of state across these calls: the
 * single model instance and the base class's mMvpView. Every callback checks mMvpView before using
 * it. No call order is enforced between the methods, and loadSignDetail is simply fetchSignDetail
 * with the animation flag off.
 */
package com.melnerio.app.radish.signin.presenter;

import com.melnerio.app.base.BaseMvpPresenter;
import com.melnerio.core.radish.signin.ISignInModel;
import com.melnerio.core.radish.signin.SignInModel;
import com.melnerio.core.radish.signin.bean.DrawNoticeInfo;
import com.melnerio.core.radish.signin.bean.ReceiveTotalRewardInfo;
import com.melnerio.core.radish.signin.bean.RewardNoticeInfo;
import com.melnerio.core.radish.signin.bean.SignDetailInfo;
import com.melnerio.core.radish.signin.bean.SignDrawInfo;
import com.melnerio.core.radish.signin.bean.SignInfo;
import com.melnerio.core.utils.net.BeanObserver;

import java.util.List;

import app.radish.sign.SignView;

public class SignInPresenter extends BaseMvpPresenter<SignView> {
    /**
     * Created once per presenter, and getSignInModel returns this same instance, so outside
     * callers and these methods use one model.
     */
    private ISignInModel signInModel = new SignInModel();

    public ISignInModel getSignInModel(){
        return signInModel;
    }

    public void loadDrawNotice(){
        signInModel.drawNotice().subscribe(new BeanObserver<List<DrawNoticeInfo>>() {
            @Override
            public void onErrorMsg(String msg) {
                // mMvpView is null when no view is attached, so each callback returns early and
                // drops the result instead of throwing; every callback in this class repeats the
                // guard.
                if (mMvpView == null) {
                    return;
                }
                mMvpView.showDrawError(msg);
            }

            @Override
            public void onSuccess(List<DrawNoticeInfo> data) {
                if (mMvpView == null) {
                    return;
                }
                mMvpView.showDrawNotices(data);
            }
        });
    }

    public void loadRewardTodayNotice(){
        signInModel.getRewardTodayNotice().subscribe(new BeanObserver<List<RewardNoticeInfo>>() {
            @Override
            public void onErrorMsg(String msg) {
                if (mMvpView == null) {
                    return;
                }
                mMvpView.showSignWarning(msg);
            }

            @Override
            public void onSuccess(List<RewardNoticeInfo> todayRewards) {
                if (mMvpView == null) {
                    return;
                }
                // Today's notices go to appendRewardNotices, while loadRewardTotalNotice hands its
                // list to showRewardNotices, and the two report errors through different view
                // methods.
                mMvpView.appendRewardNotices(todayRewards);
            }
        });
    }

    public void loadRewardTotalNotice(){
        signInModel.getRewardTotalNotice().subscribe(new BeanObserver<List<RewardNoticeInfo>>() {
            @Override
            public void onErrorMsg(String msg) {
                if (mMvpView == null) {
                    return;
                }
                mMvpView.showSignMessage(msg);
            }

            @Override
            public void onSuccess(List<RewardNoticeInfo> totalRewards) {
                if (mMvpView == null) {
                    return;
                }
                mMvpView.showRewardNotices(totalRewards);
            }
        });
    }

    /**
     * The three arguments go to the model unchanged, and the returned string, named url, is passed
     * to showSignResult.
     */
    public void loadShareImage(int pointNum, String date,String receiveGoldNum){
        signInModel.getShareImage(pointNum,date, receiveGoldNum).subscribe(new BeanObserver<String>() {
            @Override
            public void onSuccess(String url) {
                if (mMvpView == null) {
                    return;
                }
                mMvpView.showSignResult(url);
            }

            @Override
            public void onErrorMsg(String error) {
                if (mMvpView == null) {
                    return;
                }
                mMvpView.showSignNotice(error);
            }
        });
    }

    /**
     * Same request as fetchSignDetail(false): the detail is loaded with the draw-animation flag
     * off.
     */
    public void loadSignDetail() {
        fetchSignDetail(false);
    }

    /**
     * showDrawAnim is captured by the anonymous observer and only reaches the view together with a
     * successful detail; on error the flag is dropped and showSignTip receives just the message.
     */
    public void fetchSignDetail(boolean showDrawAnim) {
        signInModel.signDetail().subscribe(new BeanObserver<SignDetailInfo>() {
            @Override
            public void onSuccess(SignDetailInfo signDetail) {
                if (mMvpView == null) {
                    return;
                }
                mMvpView.showSignDetail(signDetail, showDrawAnim);
            }

            @Override
            public void onErrorMsg(String msg) {
                if (mMvpView == null) {
                    return;
                }
                mMvpView.showSignTip(msg);
            }
        });
    }

    /**
     * restDay is forwarded to the model as given; the result object goes to showTotalReward
     * without being inspected.
     */
    public void receiveTotalReward(long restDay) {
        signInModel.receiveTotalReward(restDay).subscribe(new BeanObserver<ReceiveTotalRewardInfo>() {
            @Override
            public void onSuccess(ReceiveTotalRewardInfo data) {
                if (mMvpView == null) {
                    return;
                }
                mMvpView.showTotalReward(data);
            }

            @Override
            public void onErrorMsg(String msg) {
                if (mMvpView == null) {
                    return;
                }
                mMvpView.showSignError(msg);
            }
        });
    }

    public void checkSignRemind() {
        signInModel.signRemind().subscribe(new BeanObserver<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                if (mMvpView == null) {
                    return;
                }
                // The Boolean payload is never read here: any success, true or false, only hides
                // the loading state.
                mMvpView.hideSignLoading();
            }

            @Override
            public void onErrorMsg(String msg) {
                if (mMvpView == null) {
                    return;
                }
                mMvpView.showRewardTip(msg);
            }
        });
    }

    public void performSign() {
        signInModel.sign().subscribe(new BeanObserver<SignInfo>() {
            @Override
            public void onSuccess(SignInfo data) {
                if (mMvpView == null) {
                    return;
                }
                // Only the gold count from SignInfo reaches the view; the rest of the object is
                // not used.
                mMvpView.showCountdown(data.getSignGoldNum());
            }

            @Override
            public void onErrorMsg(String msg) {
                if (mMvpView == null) {
                    return;
                }
                mMvpView.showDrawTip(msg);
            }
        });
    }

    public void loadSignDraw() {
        signInModel.signDraw().subscribe(new BeanObserver<SignDrawInfo>() {
            @Override
            public void onSuccess(SignDrawInfo data) {
                if (mMvpView == null) {
                    return;
                }
                mMvpView.showDrawResult(data);
            }

            @Override
            public void onErrorMsg(String msg) {
                if (mMvpView == null) {
                    return;
                }
                mMvpView.showRewardError(msg);
            }
        });
    }
}
