/*
 * Method-less view contract, plus an empty implementation presenters can use.
 */
package app.contract;

import mvp.BaseView;

public interface SimpleView extends BaseView {

    // 空接口的实现类
    class SimpleViewImpl implements SimpleView {

    }
}
