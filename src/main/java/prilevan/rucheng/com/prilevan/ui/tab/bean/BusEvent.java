/*
 * Carries one string message through EventBus; HTML_Tab1 posts it with "INVALID_USER" when the
 * server rejects the user.
 */
package prilevan.rucheng.com.prilevan.ui.tab.bean;

/**
 * eventbus 传递数据的实体类
 */

public class BusEvent {
    private String message;


    public void setMessage(String message) {
        this.message = message;
    }

    public BusEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

}
