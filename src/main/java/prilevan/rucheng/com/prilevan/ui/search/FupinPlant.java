/*
 * Holds a response made of msg and ok strings and a list of Plant items, each with text fields and
 * an int type.
 */
package prilevan.rucheng.com.prilevan.ui.search;

import java.util.List;

public class FupinPlant {


    public String msg;
    public String ok;
    public List<Plant> data;

    public class Plant{
        public String id;
        public String title;
        public String name;
        public String from;
        public String time;
        public String url;
        public String icon;

        public int type;
    }
}
