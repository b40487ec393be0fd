/*
 * Pager adapter for banners inside a room, where some entries are special entrances rather than
 * plain pictures. Each page picks its image and its click action by the same precedence: first
 * charge, then treasure box, then radish, then a regular banner. Each created page logs an
 * exposure event. Regular banners also log a click event and then either forward their skip URI to
 * an optional listener or go through the shared banner skip handler.
 */
package app.home.ui2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.netease.nim.uikit.support.glide.GlideApp;
import com.melnerio.app.R;
import com.melnerio.app.avroom.firstcharge.FirstChargeDialog;
import com.melnerio.app.shipantics.PullRadishActivity;
import com.melnerio.core.home.bean.BannerInfo;
import com.melnerio.core.room.model.AvRoomModel;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.library.utils.config.BasicConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.image.ImageLoader2;
import app.pager.BaseViewPagerAdapter;
import app.treasure.util.TreasureBoxHelper;
import app.util.BannerClickHandler;

public class RoomBannerAdapter extends BaseViewPagerAdapter {

    private List<BannerInfo> banners;
    private Context context;

    public interface SkipUriListener {
        void onSkipUri(String SkipUri);
    }

    /**
     * Receives skip URIs of regular banners with skip type 3 and a show type other than 1; while
     * it is null, those clicks do nothing beyond logging.
     */
    private SkipUriListener clickListener;

    public RoomBannerAdapter(Context context, List<BannerInfo> banners) {
        this.banners = banners;
        this.context = context;
    }

    public void setSkipUriListener(SkipUriListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public View instantiateItemView(ViewGroup container, int position) {
        // Only called for positions below getCount, which is 0 when banners is null.
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_room_act, container, false);
        ImageView img = (ImageView) convertView.findViewById(R.id.iv_cover);
        final BannerInfo bannerInfo = banners.get(position);
        // Converted to a string once here for use in the click log.
        final String bannerId = String.valueOf(bannerInfo.getBannerId());
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        //判断首充入口
        if (bannerInfo.isFirstCharge()){
            img.setImageResource(R.drawable.ic_first_charge_enter);
        }else if(bannerInfo.isBox()){     //宝箱入口
            // Loaded with the application context, so the request is not tied to the page's
            // activity lifecycle; a failed load shows the local box drawable.
            GlideApp.with(BasicConfig.INSTANCE.getAppContext()).load(TreasureBoxHelper.getOpenBoxIcon()).error(R.drawable.icon_room_treasure_box).into(img);
        }else if(bannerInfo.isRadish()){
            img.setImageResource(R.drawable.ic_radish_entrance);
        } else {
            ImageLoader2.loadWithPlaceholder(context, bannerInfo.getBannerPic(), img, R.drawable.default_cover);
        }
        String bannerName = bannerInfo.getBannerName();
        // Special entrances may have no name, so a fallback label keeps actName present in the
        // event.
        if (bannerName == null) {
            bannerName = "未知(可能是游戏房的首充,开箱等)";
        }
        final Map<String, String> params = new HashMap<>();
        params.put("actName", bannerName);
        // Sent each time the pager creates this page, which can happen more than once per banner
        // as pages are destroyed and recreated.
        StatisticManager.Instance().onEvent("room_banner_show", "房间banner曝光", params);

        img.setOnClickListener(v -> handleBannerClick(bannerInfo, bannerId, params, v));


        return convertView;
    }

    /**
     * The checks run in the same order as in instantiateItemView, so each click matches the image
     * the page shows.
     */
    private void handleBannerClick(BannerInfo bannerInfo, String bannerId, Map<String, String> params, View v) {
        if (bannerInfo.isFirstCharge()){
            FirstChargeDialog.start(context);
        }else if (bannerInfo.isBox()){   //开箱
            TreasureBoxHelper.openTreasureBox(context);
        }else if (bannerInfo.isRadish()){
            PullRadishActivity.launch(context);
        }else {
            // The click log fires before the skip, with a fixed first argument of "2", and its
            // result is not waited on.
            AvRoomModel.get().activityClickLog("2", bannerId).subscribe();
            // Example: skipType 3 with showType 0 goes to the listener; skipType 3 with showType
            // 1, or any other skipType, goes to BannerClickHandler.
            if (bannerInfo.getSkipType() == 3 && bannerInfo.getShowType() != 1) {
                if (clickListener != null) {
                    clickListener.onSkipUri(bannerInfo.getSkipUri());
                }
            } else {
                BannerClickHandler.handleBannerSkip(context, bannerInfo);
            }
            //统计房间内banner的点击
            StatisticManager.Instance().onEvent("room_banner_click", "房间banner点击", params);
        }

    }

    @Override
    public int getCount() {
        if (banners != null) {
            return banners.size();
        }
        return 0;
    }
}
