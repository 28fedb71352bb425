/*
 * Basic personal fields of one household member, all strings. InfoDetail shows people from the
 * first member, with a "人" suffix added.
 */
package prilevan.rucheng.com.prilevan.ui.search;

import java.io.Serializable;

public class InfoPoorUser implements Serializable {
    public String id;
    public String cardid;
    public String name;
    public String sex;
    public String nation;
    public String edu;
    public String school;
    public String zhen;
    public String cun;
    public String icon;
    public String tel;
    public String xian;
    public String people;
    public String relation;
    public String health;
    public String income;
}
