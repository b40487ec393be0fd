package com.melnerio.core.music.model;

import com.melnerio.core.base.IModel;

/**
 * 本地音乐列表相关 Model
 */

public interface ILocalMusicListModel extends IModel{

}
