package hall.view;

import com.melnerio.core.module_hall.hall.bean.MemberInfo;

import java.util.List;

import mvp.BaseView;

/**
 * The hall admin list: the loaded admins, or a message when there are none or the load failed.
 */
public interface HallMemberView extends BaseView {

    void showMemberList(List<MemberInfo> memberInfos);

    void showToast(String msg);
}
