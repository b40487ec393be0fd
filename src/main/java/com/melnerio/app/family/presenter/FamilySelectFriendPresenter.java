package com.melnerio.app.family.presenter;

import com.melnerio.app.base.BaseMvpPresenter;

/**
 * Adds nothing to BaseMvpPresenter.
 */
public class FamilySelectFriendPresenter extends BaseMvpPresenter<Object> {
}
