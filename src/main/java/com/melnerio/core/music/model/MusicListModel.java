/*
 * Provides one shared music list model, which is built the first time getInstance loads
 * SingletonHolder. The private constructor keeps other code from creating further instances.
 */
package com.melnerio.core.music.model;

import com.melnerio.core.base.BaseModel;

/**
 * 音乐列表 Model
 */

public class MusicListModel extends BaseModel implements IMusicListModel{

    //私有构造器
    private MusicListModel(){}

    //此处使用一个内部类来维护单例
    private static class SingletonHolder{
        private static final MusicListModel INSTANCE = new MusicListModel();

        static MusicListModel getSingletonInstance(){
            return INSTANCE;
        }
    }

    //公共单例获取方式
    public static MusicListModel getInstance(){
        return SingletonHolder.getSingletonInstance();
    }

}
