/*
 * Declares a register method and a matching unregister method for broadcasts.
 */
package prilevan.rucheng.com.prilevan.framework.base;

/**
 * 注册广播接口
 */
public interface I_BroadcastReg {

    void registerBroadcast();

    void unRegisterBroadcast();
}
