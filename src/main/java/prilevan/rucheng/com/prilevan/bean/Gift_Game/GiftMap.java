/*
 * Holds a single is_picked flag, with no logic.
 */
package prilevan.rucheng.com.prilevan.bean.Gift_Game;

public class GiftMap {

    public boolean is_picked;
}
