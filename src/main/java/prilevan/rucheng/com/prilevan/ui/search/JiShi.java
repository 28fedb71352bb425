/*
 * Response wrapper that both detail loaders parse: the record plus status fields.
 */
package prilevan.rucheng.com.prilevan.ui.search;

public class JiShi {
    /**
     * Record body; the loaders read every display field from it.
     */
    public JiShiEntity data;
    public String ok;
    /**
     * The personal loader compares this with the session-expired text.
     */
    public String msg;
}
