/*
 * Wrapper holding a single Profile_user in the public profile field, with plain accessors.
 */
package prilevan.rucheng.com.prilevan.bean.Profile_Game;

public class Profile {

    public Profile_user profile;

    public Profile_user getProfile() {
        return profile;
    }

    public void setProfile(Profile_user profile) {
        this.profile = profile;
    }
}
