/*
 * Contract for getting and setting one integer certification type, extending IModel.
 */
package com.melnerio.core.certification;

import com.melnerio.core.base.IModel;

public interface ICertificationModel extends IModel {

    /**
     * 获取类型
     */
    int getCertificationType();

    /**
     * 设置类型
     */
    void setCertificationType(int certificationType);
}
