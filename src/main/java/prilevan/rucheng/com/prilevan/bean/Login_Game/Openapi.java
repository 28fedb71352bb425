/*
 * Wrapper holding a single Openapi_user in the public user field, with plain accessors.
 */
package prilevan.rucheng.com.prilevan.bean.Login_Game;

public class Openapi {
    public Openapi_user user;

    public Openapi_user getUser() {
        return user;
    }

    public void setUser(Openapi_user user) {
        this.user = user;
    }
}
