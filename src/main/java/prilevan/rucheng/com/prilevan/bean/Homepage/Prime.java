package prilevan.rucheng.com.prilevan.bean.Homepage;

/**
 * A game of the prime list: the same fields as WebGame.
 */
public class Prime extends WebGame {
}
