/*
 * Serializable holder for lists of user info and help-log entries plus one helper record.
 */
package prilevan.rucheng.com.prilevan.ui.search;

import java.io.Serializable;
import java.util.List;

public class UserData implements Serializable {
    public List<InfoUser> user;

    public List<Gong1Entity> helplog;

    public HelperUser helper;
}
