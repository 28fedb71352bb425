/*
 * One record as the detail screen uses it: title, time, Base64 HTML body, relative image paths,
 * author codes and helped person.
 */
package prilevan.rucheng.com.prilevan.ui.search;

public class JiShiEntity {
    public String id;
    public String username;
    public String title;
    public String time;
    public String[] images;
    public String content;
    /**
     * The helped person. The loaders show its name and pass its cun to getCity.
     */
    public HelperUser helpuser;
    public String icon;
    public String government;
    public String govtitle;
    public String sex;
}
