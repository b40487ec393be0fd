/*
 * Supplies the pieces a module is built from: an HTTP factory, the API classes the bridge can
 * call, the bucket parameter classes, a policy, and a web-view engine. Each method builds a new
 * object or array on every call, so callers never share state through this factory.
 */
package app.identity;

import android.content.Context;

import com.alibaba.security.realidentity.business.biometrics.BiometricsBucketParams;
import com.alibaba.security.realidentity.business.bucket.BucketParams;
import com.alibaba.security.realidentity.business.start.StartHttpParams;
import com.alibaba.security.realidentity.business.submit.SubmitHttpParams;
import com.alibaba.security.realidentity.business.upload.UploadFileParams;
import com.alibaba.security.realidentity.business.upload.UploadResultParams;

/**
 * module初始化工厂
 */
public class RealIdentityModuleFactory implements ModuleFactory {
    @Override
    public final com.alibaba.security.realidentity.http.a_2 createHttpFactory() {
        return new com.alibaba.security.realidentity.http.m_2();
    }

    @Override
    public final Class<? extends BaseApi>[] getTaskClasses() {
        // Classes are returned instead of instances, which leaves construction to the caller.
        return new Class[]{
                StartApi.class,
                CloseApi.class,
                TrackApi.class,
                LogApi.class,
                ToastApi.class,
                OnMessageLongClickListener.class,
                StorageApi.class,
                PermissionApi.class,
                UploadApi.class,
                OnPageChangeListener.class,
                GetSkinInfoApi.class
        };
    }

    @Override
    public final Class<? extends BucketParams>[] getBucketParamClasses() {
        // These are the parameter classes for the request steps: start, biometrics, file upload,
        // upload result and submit.
        return new Class[]{
                StartHttpParams.class,
                BiometricsBucketParams.class,
                UploadFileParams.class,
                UploadResultParams.class,
                SubmitHttpParams.class
        };
    }

    @Override
    public final PolicyHandle createPolicy() {
        return new PolicyFactory();
    }

    @Override
    public final EngineHandle createEngine(Context context) {
        // The engine is chosen at call time from the SDK setting, so a change takes effect on the
        // next call. UcWebViewFactory is used when the setting is enabled, and the bridge web view
        // factory otherwise.
        if (BioMonitor.SdkInstance.getInstance().isUcWebViewEnabled()) {
            return new UcWebViewFactory().createWebView(context);
        }
        return new BridgeWebViewFactory().createWebView(context);
    }
}
