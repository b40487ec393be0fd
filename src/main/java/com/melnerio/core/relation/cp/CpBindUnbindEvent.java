package com.melnerio.core.relation.cp;

/**
 * Description: CP关系变化通知事件
 */
public class CpBindUnbindEvent {
}
