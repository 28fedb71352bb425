/*
 * Leader record with all-string fields, where type starts as "-1".
 */
package prilevan.rucheng.com.prilevan.ui.search;

public class MainLeader {
    public String age;
    public String government;
    public String govtitle;
    public String icon;
    public String id;
    public String tel;
    public String name;
    public String sex;
    public String type="-1";
}
