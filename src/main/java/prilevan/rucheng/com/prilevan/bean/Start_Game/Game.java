/*
 * Holds a single game token string in a private field with plain accessors.
 */
package prilevan.rucheng.com.prilevan.bean.Start_Game;

public class Game {

    private String game_token;

    public String getGame_token() {
        return game_token;
    }

    public void setGame_token(String game_token) {
        this.game_token = game_token;
    }
}
