/*
 * Pager adapter that turns a list of BannerInfo into image pages with rounded corners. Each click
 * first runs the shared banner skip handling, then tells an optional outer listener the position
 * and the banner. The list can be swapped at any time, and getCount and instantiateItemView read
 * whichever list is current.
 */
package app.home.ui2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melnerio.app.R;
import com.melnerio.core.home.bean.BannerInfo;

import java.util.List;

import app.image.ImageLoader2;
import app.pager.BaseViewPagerAdapter;
import app.util.BannerClickHandler;

public class BannerPagerAdapter extends BaseViewPagerAdapter {

    private List<BannerInfo> banners;
    private Context context;
    private LayoutInflater inflater;
    private BannerClickListener onClickListener;
    //设置圆角
    private int cornerRadius = -1;

    public interface BannerClickListener {
         void onItemClick(int position, BannerInfo bannerInfo);
    }

    public BannerPagerAdapter(List<BannerInfo> banners, Context mContext) {
        this.context = mContext;
        this.banners = banners;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public View instantiateItemView(ViewGroup container, final int position) {
        final BannerInfo bannerInfo = banners.get(position);
        ImageView view = (ImageView) inflater.inflate(R.layout.banner_page_item, container, false);
        // A null entry still yields a page, but one with no image and no click action.
        if (bannerInfo == null) {
            return view;
        }
        ImageLoader2.loadRounded(context, bannerInfo.getBannerPic(), view, R.drawable.default_banner, cornerRadius);
        view.setOnClickListener(v -> onBannerClick(bannerInfo, position, v));
        return view;
    }

    private void onBannerClick(BannerInfo bannerInfo, int position, View v) {
        BannerClickHandler.handleBannerSkip(context, bannerInfo);
        //通知外层的点击回调
        if (onClickListener != null) {
            onClickListener.onItemClick(position, bannerInfo);
        }
    }

    /**
     * Only the list reference is replaced; getCount and instantiateItemView read the new list from
     * then on.
     */
    public void setBanners(List<BannerInfo> banners) {
        this.banners = banners;
    }

    /**
     * Behaves exactly like setBanners.
     */
    public void updateBanners(List<BannerInfo> banners) {
        this.banners = banners;
    }

    @Override
    public int getCount() {
        return banners == null ? 0 : banners.size();
    }

    public void setOnBannerClickListener(BannerClickListener listener) {
        this.onClickListener = listener;
    }

    public void setCornerRadius(int radius) {
        cornerRadius = radius;
    }

}
