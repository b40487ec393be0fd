package com.melnerio.core.community.im;

import com.melnerio.core.community.bean.DynamicMedia;
import com.melnerio.core.community.bean.WorldDynamicBean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * A dynamic shared to a friend in a private chat: enough to show a card and open the dynamic.
 */
@Data
public class DynamicImMsg implements Serializable {
    private long dynamicId;
    private long worldId;
    private long publishUid;
    private String nick;
    private String content;
    private String imageUrl;

    /**
     * The card of a dynamic: its first picture, or its author's avatar when it has none.
     */
    public static DynamicImMsg beanToMsg(WorldDynamicBean bean, long worldId) {
        DynamicImMsg msg = new DynamicImMsg();
        msg.setDynamicId(bean.getDynamicId());
        msg.setWorldId(worldId);
        msg.setPublishUid(bean.getUid());
        msg.setNick(bean.getNick());
        msg.setContent(bean.getContent());
        List<DynamicMedia> medias = bean.getDynamicResList();
        msg.setImageUrl(medias != null && !medias.isEmpty() ? medias.get(0).getResUrl() : bean.getAvatar());
        return msg;
    }
}
