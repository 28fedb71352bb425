/*
 * Plain data holder with id, cid, name and state string fields.
 */
package prilevan.rucheng.com.prilevan.ui.search;

public class Govtitle {
	public String id;
	public String cid;
	public String name;
	public String state;
}
