/*
 * Holds a list of Categories entries in one public field, with no logic.
 */
package prilevan.rucheng.com.prilevan.bean.Category_Game;

import java.util.List;

public class Category {

    public List<Categories> categories;
}
