package com.melnerio.core.music.model;

import com.melnerio.core.base.IModel;

/**
 * 音乐列表相关 Model
 */

public interface IMusicListModel extends IModel{

}
