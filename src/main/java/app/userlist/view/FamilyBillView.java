/*
 * View contract for bill items delivered one page at a time, together with the current page and
 * the page total.
 */
package app.userlist.view;

import com.melnerio.core.family.bean.VMBillItemInfo;

import java.util.List;

import mvp.BaseView;

public interface FamilyBillView extends BaseView {
    void showBillError(String msg);

    void showBillItems(List<VMBillItemInfo> items, int page, int pageTotal);

    void hideBillLoading();
}
