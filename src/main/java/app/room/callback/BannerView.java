package app.room.callback;

import com.melnerio.core.home.bean.BannerInfo;

import java.util.List;

import roomview.RoomView;

/**
 * The mini-game room and its banners.
 */
public interface BannerView extends RoomView {

    void showBanners(List<BannerInfo> bannerInfos);
}
