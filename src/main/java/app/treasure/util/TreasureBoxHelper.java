/*
 * Decides from cached session data whether the treasure box is open to the current user.
 * observeBoxEnabled fetches BoxInfo, checks its required level through isBoxAvailable and inverts
 * the answer. isPoolOpenLevelReached compares the same cached user level with the init config.
 * Every check reads caches, so each result reflects whatever was last loaded.
 */
package app.treasure.util;

import android.content.Context;

import androidx.annotation.Nullable;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import com.melnerio.app.treasure_box.activity.TreasureBoxActivity;
import com.melnerio.core.initial.InitialModel;
import com.melnerio.core.initial.bean.BoxInfo;
import com.melnerio.core.initial.bean.InitInfo;
import com.melnerio.core.level.UserLevelVo;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.market_verify.MarketVerifyModel;
import com.melnerio.core.super_admin.util.SuperAdminUtil;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.user.bean.UserInfo;

public class TreasureBoxHelper {

    /**
     * Returns null while the room's box switch config has not been set.
     */
    public static @Nullable String getOpenBoxIcon(){
        if(AvRoomDataManager.get().mBoxSwitchVo==null){
            return null;
        }
        return AvRoomDataManager.get().mBoxSwitchVo.getOpenBoxIcon();
    }

    public static void openTreasureBox(Context context){
        TreasureBoxActivity.start(context);
    }

    // 宝箱不可用时发出 true
    public static Single<Boolean> observeBoxEnabled() {
        return InitialModel
                .get()
                .getBoxInfo()
                .flatMap(TreasureBoxHelper::computeBoxEnabled);
    }

    /**
     * A super admin is refused first. Otherwise every condition must hold, and the level check is
     * inclusive, so level seq 5 against a required 5 passes.
     */
    private static boolean isBoxAvailable(int level) {
        if (SuperAdminUtil.isSuperAdmin()) {
            return false;
        }
        UserInfo info = UserModel.get().getCacheLoginUserInfo();
        UserLevelVo levelVo = info == null ? null : info.getUserLevelVo();
        return info != null
                && levelVo != null
                && !MarketVerifyModel.get().isMarketChecking()
                && AvRoomDataManager.get().mBoxSwitchVo != null
                && AvRoomDataManager.get().mBoxSwitchVo.isOpenBoxSwitch()
                && levelVo.getExperLevelSeq() >= level
                && !AvRoomDataManager.get().isOpenPureMode();
    }

    /**
     * False when either cache is empty or the user has no level info. Otherwise true once the user's experience level reaches
     * the pool open level.
     */
    public static boolean isPoolOpenLevelReached() {

        InitInfo localInitInfo = InitialModel.get().getCacheInitInfo();

        UserInfo info = UserModel.get().getCacheLoginUserInfo();


        return localInitInfo != null
                && info != null
                && info.getUserLevelVo() != null
                && info.getUserLevelVo().getExperLevelSeq() >= localInitInfo.getLinearlyPoolOpenLevel();
    }

    /**
     * Wraps the inverted result in a Single so it fits flatMap; false from isBoxAvailable becomes
     * true.
     */
    private static SingleSource computeBoxEnabled(BoxInfo boxInfo) throws Exception {
        return Single.just(!isBoxAvailable(boxInfo.getOpenBoxSwitchLevelNo()));
    }

}
