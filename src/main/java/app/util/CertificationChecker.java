package app.util;

import com.melnerio.app.R;
import com.melnerio.app.base.BaseActivity;
import com.melnerio.app.ui.webview.CommonWebViewActivity;
import com.melnerio.core.UriProvider;
import com.melnerio.core.certification.CertificationModel;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.user.bean.UserInfo;

import app.dialog3.CommonDialog;

/**
 * Runs an action only for a user with a real name. A certified user (or one whose info is not
 * cached yet) goes straight on. Otherwise the user is offered the real-name page: when forced, or
 * when the server asks for certification (CER_TYPE_FORCE), the action waits until the user has
 * certified; when it only suggests it (CER_TYPE_GUIDE), declining goes on; with no requirement the
 * action runs at once.
 */
public class CertificationChecker {

    public interface CertifiedCallback {
        void onCertified();
    }

    private final BaseActivity activity;
    private final CertifiedCallback callback;

    public CertificationChecker(BaseActivity activity, CertifiedCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void checkCertification(boolean force) {
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (userInfo == null || userInfo.isCertified()) {
            callback.onCertified();
            return;
        }
        int type = CertificationModel.get().getCertificationType();
        if (!force && type != CertificationModel.CER_TYPE_FORCE && type != CertificationModel.CER_TYPE_GUIDE) {
            callback.onCertified();
            return;
        }
        boolean mayDecline = !force && type == CertificationModel.CER_TYPE_GUIDE;
        activity.getDialogManager().showConfirm(activity.getString(R.string.tips_need_to_certification),
                activity.getString(R.string.go_to_certification), new CommonDialog.ActionListener() {
                    @Override
                    public void onOk() {
                        CommonWebViewActivity.start(activity, UriProvider.getTutuRealNamePage());
                    }

                    @Override
                    public void onCancel() {
                        if (mayDecline) {
                            callback.onCertified();
                        }
                    }
                });
    }
}
