/*
 * Holds one homepage entry. It has game fields with full accessors and news fields with none.
 */
package prilevan.rucheng.com.prilevan.bean.Homepage;

public class Abs {
    /**
     * An int here, while H5_XYX and WebGame keep game_id as a String.
     */
    public int game_id;
    /**
     * Slot index of the entry, set and read only through its accessors or directly.
     */
    public int position;
    public String game_class;
    public String game_name;
    public String icon;
    public String image;
    /**
     * Kept as a string, with no checks on its value in this class.
     */
    public String open_type;

    public int getGame_id() {
        return game_id;
    }

    public int getPosition() {
        return position;
    }

    public String getGame_class() {
        return game_class;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getIcon() {
        return icon;
    }

    public String getImage() {
        return image;
    }

    public String getOpen_type() {
        return open_type;
    }

    public void setGame_class(String game_class) {
        this.game_class = game_class;
    }

    public void setGame_id(int game_id) {
        this.game_id = game_id;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setOpen_type(String open_type) {
        this.open_type = open_type;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * id and the news_* fields below have no accessors, so code reads and writes them directly.
     */
    public String id;

    public String news_img;
    public String news_desc;
    public String news_time;
    public String news_title;
}
