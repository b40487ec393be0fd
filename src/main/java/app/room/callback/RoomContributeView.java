/*
 * Callbacks that deliver one page's contribution data, and a header number with its tip text.
 */
package app.room.callback;

import com.melnerio.core.room.bean.RoomContributeDataInfo;

import mvp.BaseView;

/**
 * A room contribution ranking page.
 */
public interface RoomContributeView extends BaseView {

    void showContributeData(RoomContributeDataInfo data);

    void showContributeHeader(int header, String tips);
}
