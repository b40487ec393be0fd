/*
 * Lombok @Data bean holding two uid strings with generated accessors, equals and hashCode.
 */
package com.melnerio.core.settings.bean;

import lombok.Data;

@Data
public class SysAccount {

    private String secretaryUid;
    private String systemMessageUid;

}
