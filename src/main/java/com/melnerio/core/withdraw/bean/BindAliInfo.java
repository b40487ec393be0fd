package com.melnerio.core.withdraw.bean;

/**
 * 绑定支付宝的结果; no field of it is read.
 */
public class BindAliInfo {
}
