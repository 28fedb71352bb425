/*
 * Empty class; Login_user's data field uses that class's own nested LUser instead.
 */
package prilevan.rucheng.com.prilevan.bean.Login_Game;

public class LUser {

}
