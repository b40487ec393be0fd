package com.melnerio.core.user;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.melnerio.core.user.bean.UserInfo;

/**
 * The profile the user page shows: its uid and, once loaded, its UserInfo, for the page's
 * fragments to observe.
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

    public void setUid(long value) {
        uid.setValue(value);
    }

    public UserInfo getValue() {
        return userInfo.getValue();
    }

    public void setValue(UserInfo value) {
        userInfo.setValue(value);
    }

    public void registerUid(LifecycleOwner owner, Observer<Long> observer) {
        uid.observe(owner, observer);
    }

    public void unregisterUid(Observer<Long> observer) {
        uid.removeObserver(observer);
    }

    public void register(LifecycleOwner owner, Observer<UserInfo> observer) {
        userInfo.observe(owner, observer);
    }

    public void unregister(Observer<UserInfo> observer) {
        userInfo.removeObserver(observer);
    }
}
