/*
 * Holds a list of game entries, each with an icon, a name and an int id.
 */
package prilevan.rucheng.com.prilevan.bean.My_Game;

import java.util.List;

/**
 * 我的游戏
 */

public class MGame {

    public List<games> games;

    public class games {
        public String icon;
        public String game_name;
        public int game_id;
    }
}
