/*
 * Groups one carousel item, a title and a layout type that starts at 0.
 */
package prilevan.rucheng.com.prilevan.ui.tab.bean;

import prilevan.rucheng.com.prilevan.bean.Homepage.Carousel;

/**
 * 首页数据的整合实体类
 */

public class HomePageEntity {
    public Carousel carousel;

    public String title;

    public int type = 0;

}
