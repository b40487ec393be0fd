/*
 * Sends gifts for the gift dialog. The final sendGift hands every call to onSendGift, which
 * subclasses may override. The default implementation turns each chosen member's account into a
 * uid and posts a single room-gift request for all of them. On the main thread it then reports
 * success to the callback, or toasts the error and reports failure.
 */
package gift;

import android.annotation.SuppressLint;

import androidx.annotation.Nullable;

import com.melnerio.app.ui.widget.GiftDialog;
import com.melnerio.core.gift.GiftModel;
import com.melnerio.core.gift.bean.GiftInfo;
import com.melnerio.core.room.queue.bean.MicMemberInfo;
import com.melnerio.library.utils.NumberUtils;
import com.melnerio.library.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The gift panel's sender. By default the gift goes to the chosen members of the current room
 * (all of the mic when everyone is chosen); screens outside a room override onSendGift with their
 * own way of sending.
 */
public class GiftListener implements GiftDialog.GiftSender {


    public GiftListener( ) {
    }

    /**
     * Declared final, so subclasses can change sending only through onSendGift.
     */
    @Override
    public final void sendGift(GiftInfo giftInfo, ArrayList<MicMemberInfo> userInfoList, int number, String message,
                               boolean isKnapGift, boolean isSelectAll, @Nullable List<List<Integer>> paths,
                               GiftDialog.GiftSendCallback callback) {
        onSendGift(giftInfo, userInfoList, number, message, isKnapGift, isSelectAll, paths, callback);
    }

    @SuppressLint("CheckResult")
    public void onSendGift(GiftInfo giftInfo, ArrayList<MicMemberInfo> members, int number, String message,
                           boolean isKnapGift, boolean isSelectAll, @Nullable List<List<Integer>> paths,
                           GiftDialog.GiftSendCallback callback) {
        List<Long> targetUids = new ArrayList<>();
        for (MicMemberInfo member : members) {
            // Account strings are parsed by NumberUtils.parseLong; the list keeps member order and
            // any repeats.
            targetUids.add(NumberUtils.parseLong(member.getAccount()));
        }
        // One request carries every target uid along with the count, message, isKnapGift,
        // isSelectAll and the paths exactly as received.
        GiftModel.get().sendRoomGift(giftInfo.getGiftId(), targetUids, number, message, isKnapGift, isSelectAll, paths)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((result, error) -> {
                    // Only the error decides the outcome: null means the send succeeded, and the
                    // result value is not read.
                    if (error == null) {
                        callback.onSuccess();
                    } else {
                        ToastUtils.show(error.getMessage());
                        callback.onFailure();
                    }
                });
    }
}
