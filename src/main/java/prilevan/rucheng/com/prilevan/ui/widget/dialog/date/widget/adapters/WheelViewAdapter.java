package prilevan.rucheng.com.prilevan.ui.widget.dialog.date.widget.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 视图适配器的接口
 */
public interface WheelViewAdapter {
	/**
	 * 获得空白的View条目对象的方法
	 * 
	 * @param convertView
	 *            条目视图
	 * @param parent
	 *            条目父视图
	 * @return 创建好的View条目对象
	 */
	View getEmptyItem(View convertView, ViewGroup parent);

	/**
	 * 获得View条目对象的方法
	 * 
	 * @param index
	 *            条目的索引
	 * @param convertView
	 *            条目视图
	 * @param parent
	 *            条目父视图
	 * @return 创建好的View条目对象
	 */
	View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * 获得条目数量的方法
	 * 
	 * @return 条目视图的条目个数
	 */
	int getItemsCount();

	/**
	 * 注册数据集观察者
	 * 
	 * @param observer
	 *            注册的数据集观察者
	 */
	void registerDataSetObserver(DataSetObserver observer);

	/**
	 * 注销数据集观察者
	 * 
	 * @param observer
	 *            注销的数据集观察者
	 */
	void unregisterDataSetObserver(DataSetObserver observer);
}
