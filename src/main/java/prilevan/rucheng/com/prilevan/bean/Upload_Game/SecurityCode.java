/*
 * Holds a single public security_code string and nothing else.
 */
package prilevan.rucheng.com.prilevan.bean.Upload_Game;

/**
 * 获取验证码
 */

public class SecurityCode {
    public String security_code;
}
