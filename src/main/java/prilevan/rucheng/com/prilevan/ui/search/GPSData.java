/*
 * Holds a geocoding reply: status strings, a count and a list of GeoData results.
 */
package prilevan.rucheng.com.prilevan.ui.search;

import java.util.List;

public class GPSData {
    public String status;
    public String info;
    public String infocode;
    public String count;
    public List<GeoData> geocodes;
}
