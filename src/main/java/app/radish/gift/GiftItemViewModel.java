/*
 * Wraps one gift as a data-binding list item and computes its display state once, at construction.
 * That state covers selection, price and count text, consume icons, a level tag and flags copied
 * from the gift. The observable fields can change after binding, while the plain fields stay as
 * fixed snapshots. updateCount must be called again after the gift's count changes so countText
 * follows it. The VIP lock compares the logged-in VIP level with the gift's required level only at
 * construction.
 */
package app.radish.gift;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import app.ui.binding.BaseBindingItem;

import com.melnerio.app.R;
import com.melnerio.app.vip.VipHelper;
import com.melnerio.core.gift.bean.GiftInfo;
import com.melnerio.core.gift.bean.SimpleVipInfo;

public class GiftItemViewModel extends BaseBindingItem<GiftInfo> {

    /**
     * Observable, so the bound layout redraws when selection changes without rebuilding the item.
     */
    public final ObservableBoolean selectedState = new ObservableBoolean();
    public final ObservableField<String> priceText = new ObservableField<>();
    public final ObservableBoolean timeLimitState = new ObservableBoolean();
    public final ObservableField<String> countText = new ObservableField<>();
    public boolean checked;
    public Drawable consumeIcon;

    public Drawable consumeIconSelected;
    // 标签图标
    public Drawable levelIcon;
    // 是否最新
    public boolean hasLatest;
    // 是否有限定标签
    public boolean hasTimeLimit;
    // 是否有特效
    public boolean hasEffect;
    // 房间排他标记
    public boolean roomExclude;
    // 是否会员礼物且会员等级没足够
    public boolean vipLocked;
    public String vipIcon;

    public GiftItemViewModel(Context context, GiftInfo gift, boolean selected, boolean timeLimited) {
        super(context, gift);

        selectedState.set(selected);
        // For consume type 1 both icons are null and no icon is drawn; any other type gets the
        // normal and selected pair.
        if (gift.getConsumeType() == 1) {// consumeType 为 1 时不显示萝卜图标
            consumeIcon = null;
            consumeIconSelected = null;
        } else {
            consumeIcon = context.getResources().getDrawable(R.drawable.icon_radish_transparent);
            consumeIconSelected = context.getResources().getDrawable(R.drawable.icon_radish_transparent_selected);
        }
        // For example, a gold price of 100 becomes "100钻石".
        priceText.set(gift.getGoldPrice() + "钻石");
        timeLimitState.set(timeLimited);
        updateCount();

        // Level 0 means no tag; levels 1 through 7 each map to their own tag drawable.
        int level = gift.getLevel();
        if (level == 0) {
            levelIcon = null;
        } else {
            int levelIconRes = 0;
            if (level == 1) {
                levelIconRes = R.drawable.ic_tag_1;
            } else if (level == 2) {
                levelIconRes = R.drawable.ic_tag_2;
            } else if (level == 3) {
                levelIconRes = R.drawable.ic_tag_3;
            } else if (level == 4) {
                levelIconRes = R.drawable.ic_tag_4;
            } else if (level == 5) {
                levelIconRes = R.drawable.ic_tag_5;
            } else if (level == 6) {
                levelIconRes = R.drawable.ic_tag_6;
            } else if (level == 7) {
                levelIconRes = R.drawable.ic_tag_7;
            }
            levelIcon = context.getResources().getDrawable(levelIconRes);
        }

        hasLatest = gift.isHasLatest();
        hasTimeLimit = gift.isHasTimeLimit();
        hasEffect = gift.isHasEffect();
        roomExclude = gift.isRoomExclude();
        SimpleVipInfo giftVipInfo = gift.getGiftVipInfo();
        // Locked only when the gift carries VIP info and the login level is lower, e.g. level 2
        // against a required 3. A gift without VIP info is never locked, and its vipIcon falls
        // back to an empty string.
        vipLocked = giftVipInfo != null && VipHelper.getLoginVipLevel() < giftVipInfo.getVipLevel();
        vipIcon = giftVipInfo == null ? "" : giftVipInfo.getVipIcon();
    }

    public GiftInfo getGift() {
        return super.getItem();
    }

    @Override
    public int getType() {
        return R.layout.list_item_dialog_gift;
    }

    /**
     * Rebuilds the label from the gift's current count; for example, count 5 gives "x5".
     */
    public void updateCount() {
        countText.set("x" + item.getCount());
    }

}
