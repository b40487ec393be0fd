package hall.view;

import com.melnerio.core.module_hall.hall.bean.AuthInfo;

import java.util.List;

import mvp.BaseView;

/**
 * An admin's permissions: the list to edit, then the outcome of saving it (showEmpty once saved).
 */
public interface HallAuthView extends BaseView {

    void showAuthList(List<AuthInfo> authInfoList);

    void showEmpty();

    void showError(String msg);

    void showWarning(String msg);
}
