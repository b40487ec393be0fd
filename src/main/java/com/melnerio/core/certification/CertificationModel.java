/*
 * Holds the current certification type in one lazily created singleton, built through a static
 * holder class and read or changed through ICertificationModel's getter and setter. The CER_TYPE
 * values describe that type, while the AUDIT values are separate status codes that this class does
 * not store.
 */
package com.melnerio.core.certification;

import com.melnerio.core.base.BaseModel;

public class CertificationModel extends BaseModel implements ICertificationModel {

    /** 无需认证 */
    public static final int CER_TYPE_NONE = 0;
    /** 必须认证 */
    public static final int CER_TYPE_FORCE = 1;
    /** 引导认证 */
    public static final int CER_TYPE_GUIDE = 2;

    /** 无状态 */
    public static final int AUDIT_NOT = -1;
    /** 审核异常 */
    public static final int AUDIT_EXCEPTION = -2;
    /** 审核不通过 */
    public static final int AUDIT_FAIL = 1;
    /** 审核中 */
    public static final int AUDIT_IN_AUDIT = 0;
    /** 审核通过 */
    public static final int AUDIT_PASS = 2;

    /**
     * Starts at 0, which equals CER_TYPE_NONE, until setCertificationType is called.
     */
    private int certificationType;

    private static final class Helper {
        public static final CertificationModel INSTANCE = new CertificationModel();
    }

    private CertificationModel() {
    }

    public static CertificationModel get() {
        return Helper.INSTANCE;
    }

    @Override
    public int getCertificationType() {
        return certificationType;
    }

    @Override
    public void setCertificationType(int certificationType) {
        this.certificationType = certificationType;
    }
}
