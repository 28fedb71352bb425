/*
 * Holds the WeChat payment fields as public strings for fastjson to bind.
 */
package prilevan.rucheng.com.prilevan.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class WechatBillEntity {

    public String appid;
    public String failure_url;
    public String noncestr;
    public String partnerid;
    /**
     * "package" is a Java keyword, so this annotation maps that JSON key onto pckg.
     */
    @JSONField(name = "package")
    public String pckg;
    public String prepayid;
    public String sign;
    public String success_url;
    public String timestamp;
}
