/*
 * Holds the location of one geocoding result as a single string.
 */
package prilevan.rucheng.com.prilevan.ui.search;

public class GeoData {
    public String location;
}
