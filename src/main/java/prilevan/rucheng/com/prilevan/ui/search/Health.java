/*
 * Plain data holder with the same four string fields as Govtitle.
 */
package prilevan.rucheng.com.prilevan.ui.search;

public class Health {
	public String id;
	public String cid;
	public String name;
	public String state;
}
