package prilevan.rucheng.com.prilevan.ui.widget.dialog.date.widget;

/**
 * 滚轮状态改变监听器
 *
 */
public interface OnWheelChangedListener {
    /**
     * 当前条目索引改变的方法
     *
     * @param wheel
     *            改变的控件
     * @param oldIndex
     *            老条目索引
     * @param newIndex
     *            新条目索引
     */
    void onChanged(WheelView wheel, int oldIndex, int newIndex);
}
