/*
 * A presenter with no members of its own, so all of its behaviour comes from BaseMvpPresenter
 * bound to a BaseView.
 */
package com.melnerio.app.family.presenter;

import com.melnerio.app.base.BaseMvpPresenter;
import mvp.BaseView;

public class FamilyManagePresenter extends BaseMvpPresenter<BaseView> {

}
