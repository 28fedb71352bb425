/*
 * Serializable reply wrapper: ok and msg strings plus the UserData payload.
 */
package prilevan.rucheng.com.prilevan.ui.search;

import java.io.Serializable;

public class InfoData implements Serializable {
	public String ok;
	public UserData data;//户主信息
	public String msg;
}
