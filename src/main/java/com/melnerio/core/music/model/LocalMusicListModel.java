package com.melnerio.core.music.model;

import com.melnerio.core.base.BaseModel;

/**
 * 本地音乐 Model
 */

public class LocalMusicListModel extends BaseModel{

}
