/*
 * Marker view type that declares no methods beyond those of BaseView.
 */
package com.melnerio.core.music.view;

import mvp.BaseView;

public interface IMusicListView extends BaseView
{



}
