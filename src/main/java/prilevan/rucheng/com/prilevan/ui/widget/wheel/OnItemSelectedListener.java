package prilevan.rucheng.com.prilevan.ui.widget.wheel;

/**
 * 条目选中监听接口
 */

public interface OnItemSelectedListener {
    /**
     * 条目选中的回调方法
     * @param position 选中条目的索引
     */
    void onItemSelected(int position);
}
