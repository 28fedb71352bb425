/*
 * Serializable helper record passed between screens as an Intent extra. All fields are strings,
 * including sex, which may hold either a code or a word.
 */
package prilevan.rucheng.com.prilevan.ui.search;

import java.io.Serializable;

public class HelperUser implements Serializable{
	public String id;
	public String hid;
	public String icon;
	public String date;
	public String lasttime;
	public String name;
	public String sex;
	public String tel;
	public String times;

	public String xian;
	public String zhen;
	public String cun;
	public String government;
	public String poortype;
	public String govtitle;

}
