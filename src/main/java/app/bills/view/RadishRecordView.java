/*
 * MVP view contract for the record list screen: shows a loaded RadishRecordListInfo or a message.
 */
package app.bills.view;

import com.melnerio.core.bills.bean.RadishRecordListInfo;

import mvp.BaseView;

public interface RadishRecordView extends BaseView {

    void showMessage(String message);

    void showRecordList(RadishRecordListInfo result);
}
