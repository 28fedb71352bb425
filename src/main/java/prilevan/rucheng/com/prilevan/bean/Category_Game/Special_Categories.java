/*
 * Holds a list of Special_Games in one public field, with no logic.
 */
package prilevan.rucheng.com.prilevan.bean.Category_Game;

import java.util.List;

public class Special_Categories {

    public List<Special_Games> games;
}
