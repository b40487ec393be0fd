/*
 * Holds a home category tag; the name-only constructor leaves id at 0 and pict null.
 */
package com.melnerio.core.home.bean;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 首页房间分类标签
 */
@Data
@NoArgsConstructor
public class HomeTagInfo implements Serializable {
    private int id;
    private String name;
    private String pict;

    public HomeTagInfo(String name) {
        this.name = name;
    }
}
