/*
 * Carries one game's data (icon, name, id, class, categories, play count) plus three local flags
 * that are not part of that data. The flags start as 0/false and are set through setters.
 */
package prilevan.rucheng.com.prilevan.bean.Category_Game;

public class Special_Games {

    /**
     * Defaults to 0. Because the field name starts with "get", its getter is named getGetType.
     */
    public int getType = 0;

    /**
     * Its getter is isDel() and its setter is setIsDel. This flag is separate from delType, and
     * the two are never synced.
     */
    public boolean isDel = false;

    public boolean delType = false;

    public void setDelType(boolean delType) {
        this.delType = delType;
    }

    public boolean isDelType() {
        return delType;
    }

    public boolean isDel() {
        return isDel;
    }

    public void setIsDel(boolean isDel) {
        this.isDel = isDel;
    }

    public int getGetType() {
        return getType;
    }

    public void setGetType(int getType) {
        this.getType = getType;
    }

    public String icon;
    public String game_name;
    public String game_id;
    public String game_class;
    /**
     * Stored as an array of category strings. The accessors for it use the singular name
     * game_category.
     */
    public String[] game_categories;
    public String play_count;


    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getGame_class() {
        return game_class;
    }

    public void setGame_class(String game_class) {
        this.game_class = game_class;
    }

    /**
     * Returns the stored array itself, so a caller that changes its elements changes this object.
     */
    public String[] getGame_category() {
        return game_categories;
    }

    /**
     * Keeps the caller's array reference without copying it.
     */
    public void setGame_category(String[] game_category) {
        this.game_categories = game_category;
    }

    public String getPlay_count() {
        return play_count;
    }

    public void setPlay_count(String play_count) {
        this.play_count = play_count;
    }

}
