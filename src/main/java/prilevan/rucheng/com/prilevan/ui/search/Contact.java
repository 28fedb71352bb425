/*
 * Reply whose data maps each group key to its list of ContactData.
 */
package prilevan.rucheng.com.prilevan.ui.search;

import java.util.List;
import java.util.Map;

public class Contact {

    public String ok;
    public String msg;
    public Map<String, List<ContactData>> data;

}
