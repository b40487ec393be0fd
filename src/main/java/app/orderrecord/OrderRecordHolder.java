/*
 * Wraps the one OrderRecordBean given to the constructor; no method replaces it afterwards.
 */
package app.orderrecord;

import com.melnerio.core.home.bean.OrderRecordBean;

public class OrderRecordHolder {

    private OrderRecordBean record;

    public OrderRecordHolder(OrderRecordBean record) {
        this.record = record;
    }

    public OrderRecordBean getRecord() {
        return record;
    }
}
