package bills;

import com.melnerio.core.bills.bean.ExpendListInfo;

import mvp.BaseView;

/**
 * 	账单的视图, 对应的约定好的可以访问的方法
 */
public interface ExpendView extends BaseView
{
	/**
	 * @param expendListInfo 支出列表
	 */
	void showExpendList( ExpendListInfo expendListInfo );


	/**
	 * 显示错误信息
	 * @param errorMsg 错误消息
	 */
	void showError( String errorMsg );

}
