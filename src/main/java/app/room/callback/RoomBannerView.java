package app.room.callback;

import com.melnerio.core.home.bean.BannerInfo;
import com.melnerio.core.room.bean.RoomInfo;

import java.util.List;

import roomview.RoomView;

/**
 * The party room: its banners and the confirmations before changing seats.
 */
public interface RoomBannerView extends RoomView {

    void showBanners(List<BannerInfo> bannerInfos);

    void showRoomEntry(int position, String micUid, boolean boySex, RoomInfo roomInfo);

    void showRoomExit(int position, String micUid, boolean boySex, RoomInfo roomInfo);
}
