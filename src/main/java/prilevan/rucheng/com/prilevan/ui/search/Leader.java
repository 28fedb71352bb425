package prilevan.rucheng.com.prilevan.ui.search;

/**
 * Not Serializable, unlike the Info classes, so it cannot go into an Intent as it is.
 */
public class Leader {
    public String type;//否	头部类型	0市委市政府 1县领导
    public String id;//否	数据ID
    public String name;//是	名字
    public String sex;//是	性别
    public String age;//是	年龄
    public String government;//是	职务
    public String govtitle;//是	头衔
    public String icon;//是	头像地址
    public String tel;//是	电话
    public int layoutType;//否	布局方式
}
