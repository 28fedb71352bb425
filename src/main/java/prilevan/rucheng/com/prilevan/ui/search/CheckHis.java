/*
 * Response body holding an ok flag, a message and a Gong1Entity list.
 */
package prilevan.rucheng.com.prilevan.ui.search;

import java.util.List;

public class CheckHis {

    public String ok;
    public String msg;
    public List<Gong1Entity> data;

}
