package com.melnerio.core.music.view;

import rd.BaseView;

/**
 * Declares nothing beyond BaseView.
 */
public interface IMusicListView extends BaseView
{



}
