/*
 * Public game fields, all strings, including play_count and game_token.
 */
package prilevan.rucheng.com.prilevan.bean.Start_Game;

public class Start {

    public String description;
    public String game_name;
    public String play_count;
    public String icon;
    public String game_token;
}
