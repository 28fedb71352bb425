/*
 * Holds one error code and its message, both changeable through setters, plus negative code
 * constants that callers can assign; toString prints the pair as code and msg.
 */
package com.fm.openinstall.model;

/**
 * 错误码实体
 * <p>
 * 保存错误码信息
 */
public class Error {
    public static int FAILURE = -1;//失败
    public static int NO_USE = -3;//无效
    public static int KEY_INVALID = -2;//key错误
    public static int EXCEPTION = -4;//程序异常
    public static int DATA_ERROR = -5;//数据错误
    public static int NETWORK_NULL = -10;//网络未连接
    public static int INVALID_INSTALL = -6; //无效安装
    public static int INVALID_INTENT = -7; //无效启动事件
    public static int NOT_INSTALL = -11;//未检测到安装数据
    public static int NOT_LINK = -12;

    //错误码
    private int errorCode;
    //错误信息
    private String errorMsg;

    /**
     * Leaves the code at 0 and the message null until the setters run, so toString then prints
     * code=0,msg=null.
     */
    public Error() {
    }

    public Error(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    //返回错误码
    public int getErrorCode() {
        return errorCode;
    }

    //返回错误信息
    public String getErrorMsg() {
        return errorMsg;
    }

    //设置错误码
    public void setErrorCode(int code) {
        this.errorCode = code;
    }

    //设置错误信息
    public void setErrorMsg(String msg) {
        this.errorMsg = msg;
    }

    @Override
    public String toString() {
        return "Error ： code=" + getErrorCode() + ",msg=" + getErrorMsg();
    }
}
