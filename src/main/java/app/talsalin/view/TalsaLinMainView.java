/*
 * View contract for a main screen that receives banners and main items together in one call, or an
 * error.
 */
package app.talsalin.view;

import com.melnerio.core.home.bean.BannerInfo;
import com.melnerio.core.talsalin.bean.TalsaLinMainItemInfo;

import java.util.List;

import mvp.BaseView;

public interface TalsaLinMainView extends BaseView {

    void showMainContent(List<BannerInfo> banners, List<TalsaLinMainItemInfo> items);

    void showMainError(Throwable throwable);
}
