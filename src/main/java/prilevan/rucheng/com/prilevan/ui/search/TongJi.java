/*
 * Data shape with ok and msg strings and a list of TongJiData rows.
 */
package prilevan.rucheng.com.prilevan.ui.search;

import java.util.List;

public class TongJi {

	/**
	 * An inner class, unlike TenPlant.TPlant, so each instance needs an enclosing TongJi; type
	 * starts at 0.
	 */
	public class TongJiData {

		public String name;
		public String id;
		public String total;
		public int type=0;
		public String year;
		public String family;
		public String notpoor;
		public String ispoor;
	}

	public String ok;
	public String msg;
	public List<TongJiData> data;
}
