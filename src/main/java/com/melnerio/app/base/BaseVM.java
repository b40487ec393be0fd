package com.melnerio.app.base;

/**
 * app描述: 基础的Model
 */
public class BaseVM  {
}
