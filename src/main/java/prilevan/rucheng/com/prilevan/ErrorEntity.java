/*
 * Holds one ErrorBean in a public error field, initially null.
 */
package prilevan.rucheng.com.prilevan;

import prilevan.rucheng.com.prilevan.bean.ErrorBean;

public class ErrorEntity {
    public ErrorBean error;

}
