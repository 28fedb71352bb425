/*
 * Empty class with no fields or methods, so it carries no data.
 */
package prilevan.rucheng.com.prilevan.bean.Profile_Game;

public class Profile_user {
}
