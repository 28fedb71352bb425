/*
 * Holds one gift code string, with no logic.
 */
package prilevan.rucheng.com.prilevan.bean.Gift_Game;

public class GiftCode {

    public String gift_code;
}
