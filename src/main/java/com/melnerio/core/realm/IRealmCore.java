package com.melnerio.core.realm;

import io.realm.Realm;

/**
 * <p> 内置数据库管理
 */
public interface IRealmCore {

    /**
     * 获取 {@link Realm} 实例
     *
     * @return {@link Realm} 实例
     */
    Realm getRealm();

}
