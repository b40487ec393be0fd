/*
 * Presenter for IMusicListView that adds nothing to BaseMvpPresenter.
 */
package com.melnerio.app.music.presenter;

import com.melnerio.app.base.BaseMvpPresenter;
import com.melnerio.core.music.view.IMusicListView;

public class MusicListPresenter extends BaseMvpPresenter<IMusicListView> {

}
