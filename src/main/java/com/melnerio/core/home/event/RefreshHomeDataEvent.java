package com.melnerio.core.home.event;

/**
 * 刷新首页数据 event
 */
public class RefreshHomeDataEvent {}
