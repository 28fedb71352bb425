/*
 * Reply with ok and msg strings, and data holding the icon string.
 */
package prilevan.rucheng.com.prilevan.bean.Upload_Game;

public class Avatar_user {

    public String ok;
    public String msg;
    public IconData data;

    public class IconData {

        public String icon;
    }
}
