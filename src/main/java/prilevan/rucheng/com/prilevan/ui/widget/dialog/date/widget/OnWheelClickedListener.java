package prilevan.rucheng.com.prilevan.ui.widget.dialog.date.widget;

/**
 * 滚轮点击监听器
 */
public interface OnWheelClickedListener {
	/**
	 * 条目点击的回调方法
	 * 
	 * @param wheel
	 *            点击的控件
	 * @param itemIndex
	 *            条目索引
	 */
	void onItemClicked(WheelView wheel, int itemIndex);
}
