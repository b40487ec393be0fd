/*
 * Lets a user share a world dynamic post from an Activity. showShareDialog turns away posts still
 * under review with a toast. Otherwise it opens a ShareDialog whose listener handles two paths.
 * Sharing to friends wraps the post in a DynamicImMsg and opens the friend picker. Choosing a
 * platform builds a ShareCommonInfo and hands it to ShareModel, and only a successful platform
 * share triggers the share report to DynamicModel.
 */
package app.community.dynamic;

import android.app.Activity;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;

import app.image.ImageSizer;
import com.quaratra.utils.DensityUtils;
import com.melnerio.app.friend.view.SelectFriendActivity;
import com.melnerio.app.ui.widget.ShareDialog;
import com.melnerio.core.UriProvider;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.community.bean.WorldDynamicBean;
import com.melnerio.core.community.dynamic.DynamicModel;
import com.melnerio.core.community.im.DynamicImMsg;
import com.melnerio.core.share.ShareModel;
import com.melnerio.core.share.bean.ShareCommonInfo;
import com.melnerio.core.utils.net.RxHelper;
import com.melnerio.library.utils.config.BasicConfig;
import com.melnerio.library.utils.ToastUtils;

public class DynamicShareHelper {
    private Activity activity;

    public DynamicShareHelper(Activity context) {
        this.activity = context;
    }

    /**
     * Title uses the author's nick, content falls back to a fixed prompt when the post text is
     * null or empty, and the link points at the web share page.
     */
    private ShareCommonInfo buildShareInfo(WorldDynamicBean bean, long worldId) {
        String title = bean.getNick() + " 发布了一条新动态";
        String content = "点击查看动态详情";
        if (!TextUtils.isEmpty(bean.getContent())) {
            content = bean.getContent();
        }
        String icon = ImageSizer.buildSizedUrl(bean.getShareCover(), DensityUtils.dip2px(BasicConfig.INSTANCE.getAppContext(), 50.0));
        // The uid in the query is the current signed-in user from AuthModel, not the post author,
        // whose uid goes only into the share report.
        String url = UriProvider.WEB_URL + "/app/modules/world/share-page/index.html?uid=" + AuthModel.get().getCurrentUid() +
                "&dynamicId=" + bean.getDynamicId() + "&worldId=" + worldId;
        return new ShareCommonInfo()
                .setTitle(title)
                .setContent(content)
                .setImageUrl(icon)
                .setSiteUrl(url);
    }

    public void share(WorldDynamicBean bean) {
        // Uses the world id stored on the bean; callers with another world id call showShareDialog
        // directly.
        showShareDialog(bean, bean.getWorldId());
    }

    public void showShareDialog(final WorldDynamicBean bean, final long worldId) {
        if (bean.isChecking()) {
            ToastUtils.show("动态审核中");
            return;
        }
        ShareDialog shareDialog = new ShareDialog(activity);
        shareDialog.setShareListener(new ShareDialog.ShareListener() {
            @Override
            public void onShareToFriends() {
                // The friends path neither builds share info nor reports a share.
                DynamicImMsg dynamicMessage = DynamicImMsg.beanToMsg(bean, worldId);
                SelectFriendActivity.startForShare(activity, dynamicMessage);
            }

            @Override
            public void onPlatformSelected(Platform platform) {
                ShareCommonInfo info = buildShareInfo(bean, worldId);
                // The share chain is bound to the activity through RxHelper.bindContext; the
                // report runs in doOnSuccess, so a failed share sends no report.
                ShareModel.get()
                        .shareCommon(platform, info, true)
                        .compose(RxHelper.bindContext(activity))
                        .doOnSuccess(s -> DynamicModel.get().reportShare(bean.getUid(), worldId, bean.getDynamicId())
                                .subscribe(r -> {}, e -> {}))
                        .subscribe(s -> {}, e -> {});
            }
        });
        shareDialog.show();
    }

}
