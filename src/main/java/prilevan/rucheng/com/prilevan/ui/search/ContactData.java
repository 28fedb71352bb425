/*
 * One contact's id, name, icon, sex, phone, government and title, all held as strings.
 */
package prilevan.rucheng.com.prilevan.ui.search;

public class ContactData {

    public String id;
    public String name;
    public String icon;
    public String sex;
    public String tel;
    public String government;
    public String govtitle;
}
