/*
 * Plain record of an address, time, longitude and latitude as strings, with type starting at 0.
 */
package prilevan.rucheng.com.prilevan.ui.search;

public class LogData {
    public String id;
    public String address;
    public String time;
    public String lng;
    public String lat;
    public int type = 0;
}
