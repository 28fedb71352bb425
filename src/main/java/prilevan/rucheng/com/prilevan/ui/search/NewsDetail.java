/*
 * JSON reply shape for a news item: msg and ok strings plus a nested data object with the article
 * fields.
 */
package prilevan.rucheng.com.prilevan.ui.search;

public class NewsDetail {
    public NewsDate data;
    public String msg;
    public String ok;
    public class NewsDate{
        public String news_content;
        public String news_desc;
        public String news_from;
        public String news_img;
        public String news_time;
        public String news_title;
    }
}
