/*
 * Holds one web game entry with position, class, open type, icon, id, name and image.
 */
package prilevan.rucheng.com.prilevan.bean.Homepage;

public class WebGame {

    /**
     * Every field is private, so all access goes through the accessors below.
     */
    private int position;
    private String game_class;
    private String open_type;
    private String icon;
    /**
     * Kept as a String, unlike the int game_id in Abs.
     */
    private String game_id;
    private String game_name;
    /**
     * The only field here that H5_XYX lacks. It has its own getter and setter.
     */
    private String image;

    public int getPosition() {
        return position;
    }

    public String getGame_class() {
        return game_class;
    }

    public String getOpen_type() {
        return open_type;
    }

    public String getIcon() {
        return icon;
    }

    public void setGame_class(String game_class) {
        this.game_class = game_class;
    }

    public void setOpen_type(String open_type) {
        this.open_type = open_type;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getGame_id() {
        return game_id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
