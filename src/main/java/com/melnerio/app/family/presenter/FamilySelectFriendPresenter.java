/*
 * Presenter with no members of its own; all behaviour comes from BaseMvpPresenter.
 */
package com.melnerio.app.family.presenter;

import com.melnerio.app.base.BaseMvpPresenter;
import mvp.BaseView;

public class FamilySelectFriendPresenter extends BaseMvpPresenter<BaseView> {
}
