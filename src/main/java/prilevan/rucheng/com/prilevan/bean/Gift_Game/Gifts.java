/*
 * Serializable record used both for gifts and for news-style items. It mixes gift fields, news
 * fields, an id and two local int flags; accessors exist for some fields only.
 */
package prilevan.rucheng.com.prilevan.bean.Gift_Game;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and adding or
 * removing fields changes it.
 */
public class Gifts implements Serializable {

    public String start;
    public String expire;
    public String name;
    public String description;
    public String gift_code;
    public int total;
    public int left;
    public String icon;

    /**
     * Starts as a non-null default, unlike the other strings, which start as null until set.
     */
    public String play_count = "";

    public int game_id;

    /**
     * The news_* fields have no accessors and are read and written directly.
     */
    public String news_img;
    public String url;
    public String news_desc;
    public String news_time;
    public String news_title;

    /**
     * Kept as a String, while game_id is an int.
     */
    public String id;

    public int getGame_id() {
        return game_id;
    }

    /**
     * Reads getType, which is declared further down; field order in the source does not matter to
     * methods.
     */
    public int getGetType() {
        return getType;
    }

    public int getLayoutType() {
        return layoutType;
    }

    /**
     * Both flags default to 0 and change only through their setters.
     */
    public int getType = 0;

    public int layoutType = 0;

    public int getLeft() {
        return left;
    }

    public int getTotal() {
        return total;
    }

    public String getDescription() {
        return description;
    }

    public String getExpire() {
        return expire;
    }

    public String getGift_code() {
        return gift_code;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getStart() {
        return start;
    }

    public String getUrl() {
        return url;
    }

    public void setGetType(int getType) {
        this.getType = getType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public void setGame_id(int game_id) {
        this.game_id = game_id;
    }

    public void setGift_code(String gift_code) {
        this.gift_code = gift_code;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPlay_count(String play_count) {
        this.play_count = play_count;
    }

    public String getPlay_count() {
        return play_count;
    }
}
