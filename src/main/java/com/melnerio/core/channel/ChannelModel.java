/*
 * Sends a statistics request for the "WM_cpa" distribution channel after the current user's info
 * has loaded. The singleton registers with the default EventBus when it is created. Each
 * CurrentUserInfoCompleteEvent starts a check of the current uid on an io thread: the user's info
 * is fetched, and only a new user causes a GET to a fixed statistics address. The outcome is only
 * logged.
 */
package com.melnerio.core.channel;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.BiConsumer;

import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.base.BaseModel;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.core.user.event.CurrentUserInfoCompleteEvent;
import com.melnerio.core.channel.ChannelUtils;

import java.net.HttpURLConnection;
import java.net.URL;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.log.Logger2;

public class ChannelModel extends BaseModel implements IChannelModel {

    private ChannelModel() {
        // Registration happens in the constructor, so events are received only after get() first
        // creates the instance.
        EventBus.getDefault().register(this);
    }

    private static final class InstanceHolder {

        public static final IChannelModel instance = new ChannelModel();
    }

    public static IChannelModel get() {
        return InstanceHolder.instance;
    }

    private void notifyChannelStatistic(long uid) {
        // Any other channel skips the whole check, including the user lookup.
        if ("WM_cpa".equals(ChannelUtils.getChannel())) {
            Single.create(new SingleOnSubscribe<String>() {
                @Override
                public void subscribe(SingleEmitter<String> emitter) throws Exception {
                    // Blocking is acceptable here because this runs on the io scheduler, and an
                    // exception thrown here becomes an error for the logging consumer.
                    UserInfo userInfo = UserModel.get().getUserInfo(uid).blockingGet();
                    if (!userInfo.isNewUser()) {
                        emitter.onSuccess("不是新用户。");
                        return;
                    }

                    HttpURLConnection conn = (HttpURLConnection) new URL(getWMCPAChannelStatisticUrl()).openConnection();
                    try {
                    // The read timeout is 30 * 1000 = 30,000 ms, and any status other than 200 is
                    // reported as an error.
                    conn.setReadTimeout(30 * 1000);
                    conn.setRequestMethod("GET");
                    conn.connect();
                    int code = conn.getResponseCode();
                    if (code == 200) {
                        Logger2.info("请求成功->" + code);
                        emitter.onSuccess("请求成功");
                    } else {
                        Logger2.info("请求成功->" + code);
                        emitter.onError(new Throwable("请求异常 code:" + code));
                    }
                    } finally {
                        // This is in finally so the connection is released even when connect or
                        // getResponseCode throws.
                        conn.disconnect();
                    }
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new BiConsumer<String, Throwable>() {
                // Successes are ignored, and errors, including non-200 codes, are only logged.
                @Override
                public void accept(String result, Throwable throwable) {
                    if (throwable != null) {
                        Logger2.info("请求异常->" + throwable);
                    }
                }
            });
        }
    }

    /**
     * Delivered on the main thread; subscribeOn moves the network work off it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentUserInfoCompleteEvent(CurrentUserInfoCompleteEvent event) {
        notifyChannelStatistic(AuthModel.get().getCurrentUid());
    }

    private String getWMCPAChannelStatisticUrl() {
        return "http://stats.channel.example/effect.php?type=ef&pid=2735";
    }
}
