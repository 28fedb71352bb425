/*
 * JSON model for the policy-detail reply, with status fields and a nested data object filled by
 * fastjson.
 */
package prilevan.rucheng.com.prilevan.ui.search;

public class ZhengceDetail {
	public NewsDate data;
	public String msg;
	public String ok;

	public class NewsDate {
		public String time;
		public String file;
		public String from;
		public String img;
		public String title;
		public String content;
        public String desc;
	}
}
