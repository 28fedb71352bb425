/*
 * Data holder for an entry shown either as a body row or a title row.
 */
package prilevan.rucheng.com.prilevan.ui.search;

public class Government {
	public String id;
	public String cid;
	public String name;
	public String state;
	public String cg_desc;
	public String cg_type;//cg_type 代表是类型，cg_type为cg_desc对应的类型，如cg_desc为住房建设，cg_type为住房
	
	public int layoutType = 0; // 0是正文 1是标题
}
