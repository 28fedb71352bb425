/*
 * Holds a login reply: ok and msg as status strings and data as the user record, all in public
 * fields.
 */
package prilevan.rucheng.com.prilevan.bean.Login_Game;

public class Login_user {

    public String ok;
    public String msg;
    public LUser data;
    /**
     * This nested LUser shadows the package-level one inside Login_user; every field, flags
     * included, is a String.
     */
    public class LUser{
        public String id;
        public String name;
        public String sex;
        public String isadmin;
        public String token;
        public String tel;
        public String icon;
        public String skill;
        public String cardid;
        public String iszcdy;
        public String xl;
        public String city;
        public String government;
        public String govtitle;
        public String zzmm;
        public String lasttime;
    }
}
