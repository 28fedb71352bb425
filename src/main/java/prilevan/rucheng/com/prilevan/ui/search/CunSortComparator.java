/*
 * Orders category entries by their city_sort string read as an integer, ascending; a non-numeric
 * value throws NumberFormatException.
 */
package prilevan.rucheng.com.prilevan.ui.search;

import java.util.Comparator;

public class CunSortComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        City_Categories.City a = (City_Categories.City) lhs;
        City_Categories.City b = (City_Categories.City) rhs;
        return Integer.parseInt(a.city_sort) - (Integer.parseInt(b.city_sort));
    }
}
