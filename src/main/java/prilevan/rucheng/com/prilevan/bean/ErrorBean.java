package prilevan.rucheng.com.prilevan.bean;

/**
 * The error of the game portal's replies; err_code "INVALID_USER" is an expired session.
 */
public class ErrorBean {
    private String err_code;
    private String err_msg;

    public String getErr_code() {
        return err_code;
    }

    public void setErr_code(String err_code) {
        this.err_code = err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }
}
