/*
 * Serializable Lombok @Data bean for a tag, holding an id, a name and a sequence number.
 */
package com.melnerio.core.home.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class TagListInfo implements Serializable {

    private long titleId;
    private String titleName;
    private long seqNo;
}
