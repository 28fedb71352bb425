/*
 * Holds update details: version, download URL, platform and hash, with no logic.
 */
package prilevan.rucheng.com.prilevan.bean;

public class UpdateBean {

    public String version;
    public String download_url;
    public String platform;
    public String hash;
}
