/*
 * Data shape with ok and msg strings and a data list of TPlant records, each holding string fields
 * plus an int type.
 */
package prilevan.rucheng.com.prilevan.ui.search;

import java.util.List;

public class TenPlant {
	/**
	 * Declared static, so it can be created without an enclosing TenPlant instance.
	 */
	public static class TPlant {
		public String id;
		public String title;//标题
		public String icon;
		public String startime;
		public String government;
		public String projecttype;
		public int type;


	}

	public String ok;
	public String msg;
	public List<TPlant> data;
}
