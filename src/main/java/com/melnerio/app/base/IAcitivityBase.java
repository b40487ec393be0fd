/*
 * Activity contract with hooks for finding views, setting listeners and initiating.
 */
package com.melnerio.app.base;

/**
 * Activity基类设计
 *
 */
public interface IAcitivityBase extends IBase {


     void onFindViews();
     void onSetListener();
     void initiate();

}
