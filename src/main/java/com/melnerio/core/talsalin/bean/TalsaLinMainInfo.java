package com.melnerio.core.talsalin.bean;

import com.melnerio.core.home.bean.BannerInfo;

import java.util.List;

import lombok.Data;

/**
 * The world square: its banners and its categories with their worlds.
 */
@Data
public class TalsaLinMainInfo {
    private List<BannerInfo> banners;
    private List<TalsaLinCategoryInfo> types;
}
