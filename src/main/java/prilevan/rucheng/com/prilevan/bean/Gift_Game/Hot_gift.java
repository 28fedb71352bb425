/*
 * Response wrapper with status text, a message and a data block holding two lists of Gifts.
 */
package prilevan.rucheng.com.prilevan.bean.Gift_Game;

import java.io.Serializable;
import java.util.List;

public class Hot_gift implements Serializable {

    public String ok;
    public String msg;
    public MainData data;

    /**
     * Inner, non-static class, so each instance holds its Hot_gift, and serializing it also
     * serializes that outer object.
     */
    public class MainData implements Serializable {
        public List<Gifts> news;
        public List<Gifts> banner;
    }
}
