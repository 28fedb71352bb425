/*
 * Data shape with ok and msg strings; its data holds a single tel string.
 */
package prilevan.rucheng.com.prilevan.ui.search;

public class TelData {

	public class Tel {
		public String tel;
	}

	public String ok;
	public String msg;
	public Tel data;
}
