package prilevan.rucheng.com.prilevan.bean;

/**
 * {"success": true} of the game portal's mutations.
 */
public class Success {
    private boolean success;

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
