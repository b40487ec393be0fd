package bills;

import com.melnerio.core.bills.bean.RadishGiftListInfo;

/**
 * 	账单的视图, 对应的约定好的可以访问的方法
 */
public interface RadishGiftView extends BaseView
{
	/**
	 * @param radishGiftListInfo 展示送出的大萝卜
	 */
	void showRadishGiftList( RadishGiftListInfo radishGiftListInfo);


	/**
	 * 显示错误信息
	 * @param errorMsg 错误消息
	 */
	void showError( String errorMsg );

}
