package app.room.callback;

import com.melnerio.core.home.bean.BannerInfo;

import java.util.List;

import roomview.RoomView;

/**
 * The single-anchor room and its banners.
 */
public interface BannerListView extends RoomView {

    void showBannerList(List<BannerInfo> bannerInfos);
}
