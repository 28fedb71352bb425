/*
 * Holds one gift's details: counts, ids, icon, dates as strings, code and instructions.
 */
package prilevan.rucheng.com.prilevan.bean.Gift_Game;

public class GiftInfo {

    public String description;
    /**
     * Remaining count, kept next to total as ints.
     */
    public int left;
    public String name;
    public int total;
    public int game_id;
    public int id;
    public String icon;
    public String start;
    public String gift_code;
    public String expire;

    public String instruction;
}
