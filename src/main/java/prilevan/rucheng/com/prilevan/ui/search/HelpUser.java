/*
 * Shape of a JSON reply: msg and ok strings plus a list of HUser rows.
 */
package prilevan.rucheng.com.prilevan.ui.search;

import java.util.List;

public class HelpUser {

	public String msg;
	public String ok;
	public List<HUser> data;
	public class HUser{
		public String id;
		public String name;
		public String date;//更新时间
		public int type=0;
	}

}
