/*
 * One member entry, grouping the basic, bank, poverty, work and insurance parts. It is
 * Serializable so InfoDetail can pass it as an intent extra.
 */
package prilevan.rucheng.com.prilevan.ui.search;

import java.io.Serializable;

public class InfoUser implements Serializable {
    public int type;
    public InfoPoorUser basic;//		贫困户基本信息
    public InfoBank bank;//		贫困户银行卡信息
    public InfoPoor poor;//		贫困户贫困原因状态类型
    public InfoWork work;//		贫困户工作信息
    public InfoInsured insured;//		贫困户保险信息
}
