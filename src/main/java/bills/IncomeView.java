package bills;

import com.melnerio.core.bills.bean.IncomeListInfo;

/**
 * 	账单的视图, 对应的约定好的可以访问的方法
 */
public interface IncomeView extends BaseView
{
	/**
     *  展示收入列表
     * @param incomeListInfo 收入列表
     */
	void showIncomeList( final IncomeListInfo incomeListInfo );


	/**
	 * 显示错误信息
	 * @param errorMsg 错误消息
	 */
	void showError( String errorMsg );

}
