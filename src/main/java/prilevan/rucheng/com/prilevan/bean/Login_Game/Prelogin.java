/*
 * Wrapper holding a single UserBean in the public user field, with plain accessors.
 */
package prilevan.rucheng.com.prilevan.bean.Login_Game;

public class Prelogin {
    public UserBean user;

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }
}
