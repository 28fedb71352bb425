/*
 * Poverty reason, state and type of a member; InfoDetail maps poorstate to a label.
 */
package prilevan.rucheng.com.prilevan.ui.search;

import java.io.Serializable;

public class InfoPoor implements Serializable {
    public String poorreason;//		贫困原因
    public String poorstate;//		脱贫状态
    public String poortype;//		脱贫类型
}
