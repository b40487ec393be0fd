package hall.view;

import com.melnerio.core.module_hall.hall.bean.AuthInfo;

import java.util.List;

/**
 * The hall page: the user's hall permissions, member removals (as in HallNoticeView) and the
 * outcome of leaving the hall (showInfo).
 */
public interface HallAuthListView extends HallNoticeView {

    void showInfo(String info);

    void showRetry(String info);

    void showLoading(String info);

    void showAuthList(List<AuthInfo> authInfos);
}
