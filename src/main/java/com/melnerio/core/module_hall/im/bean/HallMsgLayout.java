/*
 * Serializable hall message layout that pairs a single title component with an ordered list of
 * content components.
 */
package com.melnerio.core.module_hall.im.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class HallMsgLayout implements Serializable {
    /**
     * 标题组件
     */
    private HallMsgComponent title;
    /**
     * 内容组件
     */
    private List<HallMsgComponent> contents;

}
