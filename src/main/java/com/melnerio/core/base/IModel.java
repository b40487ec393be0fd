package com.melnerio.core.base;

/**
 * model层基类
 */
public interface IModel {
}
