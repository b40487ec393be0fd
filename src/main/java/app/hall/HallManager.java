/*
 * Holds the current user's hall and clan state in a lazily created singleton that registers itself
 * on the default EventBus when built. fetchUserHall requests hall-and-clan info for the current
 * uid, and applyHallInfo copies it into plain fields and LiveData. onLogout resets everything to
 * defaults, and a UserHallUpdateEvent triggers a refetch when a login user is cached.
 * LiveData.setValue must run on the main thread, so applyHallInfo and onLogout need main-thread
 * callers; the event handlers are declared with ThreadMode.MAIN.
 */
package app.hall;

import android.annotation.SuppressLint;

import androidx.lifecycle.MutableLiveData;

import com.netease.nim.uikit.api.NimUIKit;
import com.melnerio.app.module_hall.im.msgholder.HallMsgViewHolder;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.auth.event.LogoutEvent;
import com.melnerio.core.im.custom.AttachManager;
import com.melnerio.core.manager.event.HallInfoChangeEvent;
import com.melnerio.core.module_hall.hall.HallModel;
import com.melnerio.core.module_hall.hall.bean.ClanAndHallInfo;
import com.melnerio.core.module_hall.hall.bean.ClanInfo;
import com.melnerio.core.module_hall.hall.bean.HallInfo;
import com.melnerio.core.module_hall.hall.event.UserHallUpdateEvent;
import com.melnerio.core.module_hall.im.HallAttachment;
import com.melnerio.core.user.UserModel;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

public class HallManager {

    /**
     * -1 means no hall; applyHallInfo tests hallId > 0 to decide whether a hall exists.
     */
    private long hallId = -1L;
    private HallInfo hallInfo;
    /**
     * Observable copies of hall name, presence and id; the constructor seeds them with "", false
     * and 0 so getValue is not null before the first fetch.
     */
    private MutableLiveData<String> hallNameData;
    private MutableLiveData<Boolean> hasHallData;
    private MutableLiveData<Long> hallIdData;
    /**
     * Role code from HallInfo; 0 when there is no hall, and isAdmin treats 1 and 2 as admin.
     */
    private int roleType = 0;
    private boolean isElder = false;//是否达到开长老资格
    private boolean hasClan;//是否有氏族

    /**
     * Private so only SingletonHolder builds the instance, which also subscribes it to EventBus.
     */
    private HallManager() {
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        hallNameData = new MutableLiveData<>();
        hasHallData = new MutableLiveData<>();
        hallIdData = new MutableLiveData<>();
        hallNameData.setValue("");
        hallIdData.setValue(0L);
        hasHallData.setValue(false);
    }

    /**
     * Fetching is skipped when no login user info is cached.
     */
    private void reloadIfLoggedIn() {

        if (UserModel.get().getCacheLoginUserInfo() != null)
            fetchUserHall();

    }

    public static HallManager getInstance() {
        return SingletonHolder.instance;
    }

    public void registerAttachment() {
        // Touching HallModel.get() makes sure the model object exists after registration.
        AttachManager.register(32, HallAttachment.class);
        HallModel.get();
    }

    /**
     * Reads the id from HallModel, not the hallId field kept here.
     */
    public long getHallId2() {
        return HallModel.get().getHallId();
    }

    public String getHallName() {
        String name = hallNameData.getValue();
        return name == null ? "" : name;
    }

    public int getRoleType() {
        return roleType;
    }

    public boolean hasHall() {
        // True only when the LiveData holds true; a null value counts as false.
        return hasHallData == null ? false : hasHallData.getValue() != null && hasHallData.getValue();
    }

    public boolean isElder() {
        return isElder;
    }


    public boolean hasClan() {
        return hasClan;
    }

    /**
     * 判断是否是管理员或是族长
     */
    public boolean isAdmin() {
        return (roleType == 1 || roleType == 2);
    }

    public void registerMsgViewHolder() {
        NimUIKit.registerMsgItemViewHolder(HallAttachment.class, HallMsgViewHolder.class);
    }

    /**
     * 获取用户所在大厅以及氏族
     */
    @SuppressLint("CheckResult")
    public void fetchUserHall() {
        HallModel.get().getUserHallAndClan(AuthModel.get().getCurrentUid())
                .subscribe(this::applyHallInfo);
    }

    public void applyHallInfo(ClanAndHallInfo clanAndHallInfo) {
        // The clan part is evaluated separately from the hall, so a user can be an elder with no
        // hall.
        hallInfo = (clanAndHallInfo.getHall());
        ClanInfo clan = clanAndHallInfo.getClan();
        if (clan != null) {
            isElder = clanAndHallInfo.getClan().isUserIsElder();
            // A clan object with id 0 or less still counts as no clan.
            hasClan = clanAndHallInfo.getClan().getId() > 0;
        } else {
            isElder = false;
            hasClan = false;
        }
        // Without a hall, id, name and role return to the same defaults onLogout uses.
        if (hallInfo != null) {
            hallId = hallInfo.getHallId();
            hallNameData.setValue(hallInfo.getHallName());
            hallIdData.setValue(hallInfo.getHallId());
            roleType = hallInfo.getRoleType();
        } else {
            roleType = 0;
            hallId = -1L;
            hallNameData.setValue("");
            hallIdData.setValue(0L);
        }
        // Elder status alone counts as having a hall: hallId -1 with isElder true gives true, and
        // hallId 5 with isElder false also gives true.
        hasHallData.setValue(hallId > 0 || isElder);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHallInfoChangeEvent(HallInfoChangeEvent hallInfoChangeEvent) {
        // Both results are ignored; the event only triggers a refresh of the current user info.
        UserModel.get().updateCurrentUserInfo().subscribe(userInfo -> { }, throwable -> { });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(LogoutEvent event) {
        // Clears every field applyHallInfo writes, so hasHall, isAdmin and hasClan report false
        // after logout.
        hallInfo = null;
        roleType = 0;
        hallId = -1L;
        isElder = false;
        hasClan = false;
        hallNameData.setValue("");
        hallIdData.setValue(0L);
        hasHallData.setValue(false);
    }

    /**
     * 用户大厅更新后重新获取
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserHallUpdate(UserHallUpdateEvent event) {
        // Refetches through fetchUserHall only if a login user is cached.
        reloadIfLoggedIn();
    }

    /**
     * Holder idiom: the class loader creates the instance once, on the first getInstance call.
     */
    private static final class SingletonHolder {
        public static final HallManager instance = new HallManager();
    }
}
