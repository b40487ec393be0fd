package app.identity;

import android.content.Context;

import com.alibaba.security.realidentity.business.bucket.BucketParams;

/**
 * What the verification module is made of: its HTTP factory, bridge actions, request steps'
 * parameters, policy and web view.
 */
public interface ModuleFactory {
    com.alibaba.security.realidentity.http.a_2 createHttpFactory();

    Class<? extends BaseApi>[] getTaskClasses();

    Class<? extends BucketParams>[] getBucketParamClasses();

    PolicyHandle createPolicy();

    EngineHandle createEngine(Context context);
}
