/*
 * Extends mvp.BaseView with dismissLoading; IncomeView and RadishGiftView inherit it, while
 * ExpendView extends mvp.BaseView directly.
 */
package bills;

public interface BaseView extends mvp.BaseView
{
	/**
	 * 结束掉loading 的dialog
	 */
	void dismissLoading();
}
