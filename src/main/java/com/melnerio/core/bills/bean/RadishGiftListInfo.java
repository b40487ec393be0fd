package com.melnerio.core.bills.bean;

/**
 * 一页萝卜记录; no field of it is read yet.
 */
public class RadishGiftListInfo {
}
