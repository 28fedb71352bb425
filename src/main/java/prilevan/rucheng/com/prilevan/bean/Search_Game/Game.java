/*
 * Search result holder: a public list of Special_Games entries.
 */
package prilevan.rucheng.com.prilevan.bean.Search_Game;

import prilevan.rucheng.com.prilevan.bean.Category_Game.Special_Games;

import java.util.List;

public class Game {

    public List<Special_Games> games;
}
