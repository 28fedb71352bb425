/*
 * Serializable record for one Gong1Adapter row. type defaults to 0, and the string fields carry
 * item, place and reason details.
 */
package prilevan.rucheng.com.prilevan.ui.search;

import java.io.Serializable;

public class Gong1Entity  implements Serializable{
    public int type = 0;


    public String id;
    public String time;

    public String title;
    public String publicName;

    public String name;
    public String xian;
    public String zhen;
    public String cun;
    public String hid;

    public String poorreason;
    public String poortype;

}
