/*
 * Insurance fields of one household member, carried inside InfoUser.
 */
package prilevan.rucheng.com.prilevan.ui.search;

import java.io.Serializable;

public class InfoInsured implements Serializable {
    public String ncylbx;
    public String nchzyl;
    public String czylbx;
}
