package com.melnerio.library.utils.file;

/**
 * 安卓设备上储存的类型
 */
enum StorageInfoType {
    Available,    //储存设备可用
    SubStorage,   //储存设备是外部设备的子储存
    RepeatMount,  //重复挂载
}
