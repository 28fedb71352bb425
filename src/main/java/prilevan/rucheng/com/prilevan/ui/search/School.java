/*
 * Plain record of id, cid, name and state strings.
 */
package prilevan.rucheng.com.prilevan.ui.search;

public class School {
    public String id;
    public String cid;
    public String name;
    public String state;
}
