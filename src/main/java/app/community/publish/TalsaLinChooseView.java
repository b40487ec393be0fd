/*
 * MVP view contract for the choose screen: shows a list, a load failure, a message, or an empty
 * state.
 */
package app.community.publish;

import com.melnerio.core.community.bean.TalsaLinChooseInfo;

import java.util.List;

import mvp.BaseView;

public interface TalsaLinChooseView extends BaseView{
    void showChooseList(List<TalsaLinChooseInfo> list);

    void onLoadFailed(Throwable e);

    void showMessage(String msg);

    void showEmptyView();
}
