/*
 * Work and skill fields of one household member, held inside InfoUser.
 */
package prilevan.rucheng.com.prilevan.ui.search;

import java.io.Serializable;

public class InfoWork implements Serializable {
    public String work;
    public String skill;
    public String worktime;
    public String workbx;
}
