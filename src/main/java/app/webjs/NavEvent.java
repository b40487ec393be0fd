/*
 * Carries a parsed WebJsBeanInfo through RxBus; setInfo returns this so the event can be built in
 * one expression.
 */
package app.webjs;

import com.melnerio.core.web.bean.WebJsBeanInfo;

public class NavEvent {


    private WebJsBeanInfo info;

    public WebJsBeanInfo getInfo() {
        return info;
    }

    public NavEvent setInfo(WebJsBeanInfo info) {
        this.info = info;
        return this;
    }
}
