/*
 * View callbacks for a hall team screen: show loaded team info or a message.
 */
package app.hall.view;

import com.melnerio.core.module_hall.hall.bean.HTeamInfo;

import mvp.BaseView;

public interface HallTeamView extends BaseView {
    void showTeamInfo(HTeamInfo teamInfo);

    void showMessage(String msg);
}
