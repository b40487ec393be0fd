/*
 * Callbacks a view implements to receive home-tab map lists, with success and error paths for a
 * plain load and for load-more.
 */
package com.melnerio.core.home;

import com.melnerio.core.home.bean.HomeTabMapInfo;

import java.util.List;

import mvp.BaseView;

public interface IHomeTabMapView extends BaseView {
    void homeTabMapSuccess(List<HomeTabMapInfo>data);
    void homeTabMapFails(String error);

    void homeTabMapLoadMoreSuccess(List<HomeTabMapInfo>data);
    void homeTabMapLoadMoreFails(String error);
}
