/*
 * Groups the homepage lists: Gifts serve as both ads and gifts, Special_Games as lasts, and each
 * other section has its own type.
 */
package prilevan.rucheng.com.prilevan.bean.Homepage;

import prilevan.rucheng.com.prilevan.bean.Category_Game.Special_Games;
import prilevan.rucheng.com.prilevan.bean.Gift_Game.Gifts;

import java.util.List;

public class Carousel {

    public List<Gifts> ads;

    public List<Special_Games> lasts;

    /**
     * Sections of the H5_XYX, Prime and WebGame types.
     */
    public List<H5_XYX> h5_xyx;

    public List<Prime> prime;

    public List<Gifts> gifts;

    public List<WebGame> webgame;
}
