/*
 * Base statistics for one area: seven totals held as strings, plus description, image path, news
 * and plan text.
 */
package prilevan.rucheng.com.prilevan.ui.search;

public class City {

    public String total1;
    public String total2;
    public String total3;
    public String total4;
    public String total5;
    public String total6;
    public String total7;
    public String content;
    public String images;
    public String news;
    public String plan;
}
