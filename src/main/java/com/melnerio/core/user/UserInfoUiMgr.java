package com.melnerio.core.user;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.melnerio.core.user.bean.UserInfo;

/**
 * The profile being shown: its uid, set when the profile screen opens, and its user info once
 * loaded. The profile's tabs read and observe them from here.
 */
public class UserInfoUiMgr {

    private static final UserInfoUiMgr INSTANCE = new UserInfoUiMgr();

    private final MutableLiveData<Long> uid = new MutableLiveData<>();
    private final MutableLiveData<UserInfo> userInfo = new MutableLiveData<>();

    public static UserInfoUiMgr get() {
        return INSTANCE;
    }

    public Long getUid() {
        return uid.getValue();
    }

    public void setUid(long uid) {
        this.uid.setValue(uid);
    }

    public UserInfo getValue() {
        return userInfo.getValue();
    }

    public void setValue(UserInfo info) {
        userInfo.setValue(info);
    }

    public void register(LifecycleOwner owner, Observer<UserInfo> observer) {
        userInfo.observe(owner, observer);
    }

    public void unregister(Observer<UserInfo> observer) {
        userInfo.removeObserver(observer);
    }

    public void registerUid(LifecycleOwner owner, Observer<Long> observer) {
        uid.observe(owner, observer);
    }

    public void unregisterUid(Observer<Long> observer) {
        uid.removeObserver(observer);
    }
}
