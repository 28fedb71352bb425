/*
 * Session details held in private fields behind plain getters and setters: login token, login key
 * and session id as strings, plus int expire and user_id values. Nothing is checked or derived on
 * the way in or out, so an unset int reads as 0 and an unset String as null.
 */
package prilevan.rucheng.com.prilevan.bean.Login_Game;

public class UserBean {
    private String login_token;
    private String login_key;
    private int expire;
    private String session_id;
    private int user_id;

    public String getLogin_token() {
        return login_token;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }

    public String getLogin_key() {
        return login_key;
    }

    public void setLogin_key(String login_key) {
        this.login_key = login_key;
    }

    public int getExpire() {
        return expire;
    }

    public void setExpire(int expire) {
        this.expire = expire;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
