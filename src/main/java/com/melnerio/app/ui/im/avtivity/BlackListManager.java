/*
 * Wraps the NIM SDK friend and user services in RxJava Singles for the blacklist screen.
 * getBlackUserInfos reads the local blacklist accounts, returns the locally known user infos right
 * away when there is one for every account, and otherwise fetches profiles on the io scheduler in
 * batches of 150 with blocking syncRequest calls. Add and remove each run one blocking SDK request
 * on io and deliver true on the main thread; a request counts as successful only with no exception
 * and code 200. The lazily created singleton holds no state of its own.
 */
package com.melnerio.app.ui.im.avtivity;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.netease.nimlib.sdk.util.api.RequestResult;
import com.melnerio.library.utils.CollectionUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class BlackListManager {

    /**
     * volatile is what makes the double-checked locking in getInstance publish a fully constructed
     * object to other threads.
     */
    private static volatile BlackListManager instance;

    public static BlackListManager getInstance() {
        if (instance == null) {
            synchronized (BlackListManager.class) {
                if (instance == null) {
                    instance = new BlackListManager();
                }
            }
        }
        return instance;
    }

    private BlackListManager() {}

    /**
     * Local SDK query of blacklisted account ids, with no network round trip.
     */
    List<String> getBlackList2() {
        return NIMClient.getService(FriendService.class).getBlackList();
    }

    /**
     * Runs inside Single.create on an io thread, since each syncRequest blocks until the server
     * answers.
     */
    private static void doFetchUserInfos(List<String> blackList, SingleEmitter<List<NimUserInfo>> emitter) throws Exception {
        List<NimUserInfo> infoList = new ArrayList<>();
        List<String> fetchList = new ArrayList<>();

        // With 320 accounts, a batch of 150 is sent when the 151st and 301st accounts arrive, and
        // the last 20 go out after the loop.
        for(String s: blackList) {
            if (fetchList.size() == 150) { // fetch user info in batches of 150 accounts
                RequestResult<List<NimUserInfo>> userResult = NIMClient.syncRequest(NIMClient.getService(UserService.class).fetchUserInfo(fetchList));

                if (userResult.exception != null) {
                    // Returning here stops later batches and drops the infos collected so far.
                    emitter.onError(userResult.exception);
                    return;
                } else if (userResult.code != 200) {
                    emitter.onError(new Exception("错误码: " + userResult.code));
                    return;
                } else {
                    List<NimUserInfo> userInfoList = userResult.data;
                    // Infos are appended batch by batch in the order of the blacklist.
                    infoList.addAll(userInfoList);
                }

                fetchList.clear();
            }

            fetchList.add(s);
        }

        // For any non-empty list this leftover batch holds 1 to 150 accounts; with exactly 300
        // accounts the second batch of 150 is only sent here.
        if (fetchList.size() > 0) {
            RequestResult<List<NimUserInfo>> userResult = NIMClient.syncRequest(NIMClient.getService(UserService.class).fetchUserInfo(fetchList));

            if (userResult.exception != null) {
                emitter.onError(userResult.exception);
            } else if (userResult.code != 200) {
                emitter.onError(new Exception("错误码: " + userResult.code));
            } else {
                List<NimUserInfo> userInfoList = userResult.data;
                infoList.addAll(userInfoList);
            }
        }

        emitter.onSuccess(infoList);
    }

    public Single<List<NimUserInfo>> getBlackUserInfos() {
        List<String> blackList = getBlackList2();

        // No accounts gives an empty list, so subscribers never see an error for an empty
        // blacklist.
        if (CollectionUtils.isEmpty(blackList)) {
            return Single.<List<NimUserInfo>>just(new ArrayList<NimUserInfo>(1))
                    .observeOn(AndroidSchedulers.mainThread());
        }

        // This local lookup and the size check run synchronously on the caller's thread before
        // anything is subscribed.
        List<NimUserInfo> userInfoList = NIMClient.getService(UserService.class).getUserInfoList(blackList);

        // If 7 of 10 accounts are known locally the counts differ, and all 10 accounts are fetched
        // again, not only the missing 3.
        if (userInfoList.size() == blackList.size()) {
            return Single.just(userInfoList)
                    .observeOn(AndroidSchedulers.mainThread());
        }

        // subscribeOn moves the blocking fetch to io wherever it appears in the chain, while
        // observeOn delivers the list on the main thread.
        return Single.<List<NimUserInfo>>create(emitter -> doFetchUserInfos(blackList, emitter))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /**
     * Local SDK check with no network call.
     */
    public boolean isInBlackList2(String account) {
        return NIMClient.getService(FriendService.class).isInBlackList(account);
    }

    /**
     * Blocking server request; a missing exception alone is not enough, code 200 is also required
     * before true is emitted.
     */
    private static void doAddToBlackList(String account, SingleEmitter<Boolean> emitter) throws Exception{
        RequestResult<Void> requestResult = NIMClient.syncRequest(
                NIMClient.getService(FriendService.class).addToBlackList(account));

        if (requestResult.exception != null) {
            emitter.onError(requestResult.exception);
        } else if (requestResult.code != 200) {
            emitter.onError(new Exception("错误码: " + requestResult.code));
        } else {
            emitter.onSuccess(true);
        }
    }

    /**
     * The Single emits only true or an error, so its value carries no extra information.
     */
    public Single<Boolean> addBlackList(String account) {
        return Single.<Boolean>create(emitter -> doAddToBlackList(account, emitter))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same result handling as doAddToBlackList, applied to removal.
     */
    private static void doRemoveFromBlackList(String account, SingleEmitter<Boolean> emitter) throws Exception {
        RequestResult<Void> requestResult = NIMClient.syncRequest(
                NIMClient.getService(FriendService.class).removeFromBlackList(account));

        if (requestResult.exception != null) {
            emitter.onError(requestResult.exception);
        } else if (requestResult.code != 200) {
            emitter.onError(new Exception("错误码: " + requestResult.code));
        } else {
            emitter.onSuccess(true);
        }
    }

    /**
     * Used by BlackListAdapter after a row is removed; results arrive on the main thread.
     */
    public Single<Boolean> removeBlackList(String account) {
        return Single.<Boolean>create(emitter -> doRemoveFromBlackList(account, emitter))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
