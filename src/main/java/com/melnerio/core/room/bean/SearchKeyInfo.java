/*
 * A serializable Lombok bean in which id is a String and word is the search text.
 */
package com.melnerio.core.room.bean;

import java.io.Serializable;
import lombok.Data;

/**
 * 热门搜索词
 */
@Data
public class SearchKeyInfo implements Serializable {
    private String id;
    private String word;
}
