/*
 * Holds one game entry with position, id, class, open type, name and icon.
 */
package prilevan.rucheng.com.prilevan.bean.Homepage;

public class H5_XYX {

    /**
     * Every field is private, so other code reaches them only through the accessors below.
     */
    private int position;
    /**
     * Kept as a String, unlike the int game_id in Abs.
     */
    private String game_id;
    private String game_class;
    private String open_type;
    private String game_name;
    /**
     * Unlike WebGame, this class has no image field.
     */
    private String icon;

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setGame_class(String game_class) {
        this.game_class = game_class;
    }


    public void setOpen_type(String open_type) {
        this.open_type = open_type;
    }

    public String getGame_id() {
        return game_id;
    }

    public String getIcon() {
        return icon;
    }

    public String getOpen_type() {
        return open_type;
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
}
