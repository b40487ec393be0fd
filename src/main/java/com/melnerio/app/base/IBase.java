package com.melnerio.app.base;

/**
 * 基类的设计主要用于初始化对应的方法
 */
public interface IBase {
}
