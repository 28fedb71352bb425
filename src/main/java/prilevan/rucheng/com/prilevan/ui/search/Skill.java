/*
 * Plain holder of four string fields: id, cid, name and state.
 */
package prilevan.rucheng.com.prilevan.ui.search;

public class Skill {

	public String id;
	public String cid;
	public String name;
	public String state;

}
