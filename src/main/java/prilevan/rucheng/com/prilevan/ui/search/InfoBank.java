/*
 * Serializable holder for a bank card's name and id.
 */
package prilevan.rucheng.com.prilevan.ui.search;

import java.io.Serializable;

public class InfoBank implements Serializable {
	public String bank;//银行卡名称
	public String bankid;//银行卡id
}
