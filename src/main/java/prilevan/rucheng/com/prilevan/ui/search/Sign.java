/*
 * Data shape with ok and msg strings and a nested data block holding times, lasttime and a LogData
 * list.
 */
package prilevan.rucheng.com.prilevan.ui.search;

import java.util.List;

public class Sign {
	public String ok;
	public String msg;

	public class SignData {
		public String times;
		public String lasttime;
		public List<LogData> logs;
	}

	public SignData data;
}
