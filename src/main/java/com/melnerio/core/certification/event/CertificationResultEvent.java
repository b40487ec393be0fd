package com.melnerio.core.certification.event;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 实名认证结果
 */
@Data
@Accessors(chain = true)
public class CertificationResultEvent {

    /**
     * 认证结果
     */
    private int status;
}
