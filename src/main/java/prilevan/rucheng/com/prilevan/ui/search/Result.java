/*
 * Minimal response carrying only an ok string and a message.
 */
package prilevan.rucheng.com.prilevan.ui.search;

public class Result {

    public String ok;
    public String msg;
}
