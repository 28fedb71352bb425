/*
 * Plain record of four strings: cid, id, name and state.
 */
package prilevan.rucheng.com.prilevan.ui.search;

public class Nation {
    public String cid;
    public String id;
    public String name;
    public String state;
}
