package app.community.publish;

import com.melnerio.core.community.bean.TalsaLinChooseInfo;

import java.util.List;

import mvp.BaseView;

/**
 * View contract that shows a list of TalsaLinChooseInfo and a tip message.
 */
public interface TalsaLinSelectView extends BaseView {

    void showTalsaLinList(List<TalsaLinChooseInfo> datas);

    void showTip(String message);
}
