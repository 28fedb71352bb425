/*
 * Holds a public list of Prime entries in the ads field.
 */
package prilevan.rucheng.com.prilevan.bean.Search_Game;

import prilevan.rucheng.com.prilevan.bean.Homepage.Prime;

import java.util.List;

public class GameSearch {

    public List<Prime> ads;

}
