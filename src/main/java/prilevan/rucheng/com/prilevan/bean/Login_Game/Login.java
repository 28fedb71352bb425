/*
 * Wrapper holding a single Login_user in the public user field, with plain accessors.
 */
package prilevan.rucheng.com.prilevan.bean.Login_Game;

public class Login {
    public Login_user user;

    public Login_user getUser() {
        return user;
    }

    public void setUser(Login_user user) {
        this.user = user;
    }
}
