package com.melnerio.core.settings;

import io.reactivex.Single;

import com.melnerio.core.base.IModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.settings.bean.SysAccount;
import com.melnerio.core.user.bean.UserInfo;

/**
 * 关于设置的网络请求接口
 */
public interface ISettingsModel extends IModel {

    /**
     * 接口名称：获取服务端UID信息
     */
    Single<SysAccount> getSysAccount();

    /**
     * 获取当前用户的消息提醒设置
     */
    Single<UserInfo.Location> getSysMsgNotify();

    /**
     * 互动消息通知开关
     */
    Single<String> interactiveMsgNotify(boolean interactiveMsgNotify);

    /**
     * 新消息提醒开关
     */
    Single<String> setAttentionMsgNotify(boolean msgNotify);

    /**
     * 系统消息和小秘书不提醒
     *
     * @param sysMsgNotify 能否接收消息提醒
     */
    Single<String> setSysMsgNotify(boolean sysMsgNotify);

    /**
     * 接口名称：是否显示年龄
     */
    Single<ServiceResult<String>> showAge(long uid, boolean showAge);

    /**
     * 接口名称：是否显示所在位置
     * <p>
     * 接口URL：user/address/show
     */
    Single<ServiceResult<String>> showLocation(long uid, boolean showLocation);

    /**
     * 设置匹配聊天开关
     */
    Single<ServiceResult<String>> showMatchChat(long uid, boolean matchChat);
}
