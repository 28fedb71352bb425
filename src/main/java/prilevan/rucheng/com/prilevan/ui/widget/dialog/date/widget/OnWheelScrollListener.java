package prilevan.rucheng.com.prilevan.ui.widget.dialog.date.widget;

/**
 * 滚轮滚动监听器
 * 
 */
public interface OnWheelScrollListener {
	/**
	 * 滚轮开始滚动的方法
	 * 
	 * @param wheel
	 */
	void onScrollingStarted(WheelView wheel);

	/**
	 * 当滚轮滚动完毕时的方法
	 * 
	 * @param wheel
	 */
	void onScrollingFinished(WheelView wheel);
}
