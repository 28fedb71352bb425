/*
 * Holds a list of notice entries that mix gift counts (left, total), position, ids, game details
 * and a url; start and expire stay strings, and game_id is a String while gift_id is an int.
 */
package prilevan.rucheng.com.prilevan.bean.Notice_Game;

import java.util.List;

/**
 * 游戏公告、小喇叭
 */

public class Notice {

        public List<notices> notices;

    public class notices {
        public String description;
        public String expire;
        public int left;
        public String game_class;
        public String gift_name;
        public int total;
        public int position;
        public int gift_id;
        public String start;
        public String data_type;
        public String title;
        public String game_id;
        public String icon;
        public String game_name;
        public String url;
    }
}
