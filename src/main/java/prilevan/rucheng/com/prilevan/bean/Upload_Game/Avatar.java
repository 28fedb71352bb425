/*
 * Wraps a single Avatar_user reply in the public avatar field.
 */
package prilevan.rucheng.com.prilevan.bean.Upload_Game;

/**
 * 更新用户头像
 */

public class Avatar {

    public Avatar_user avatar;
}
