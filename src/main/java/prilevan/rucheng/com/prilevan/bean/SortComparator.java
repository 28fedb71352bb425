/*
 * Orders HomePageEntity objects by their type field, from smallest to largest.
 */
package prilevan.rucheng.com.prilevan.bean;

import prilevan.rucheng.com.prilevan.ui.tab.bean.HomePageEntity;

import java.util.Comparator;

public class SortComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        // The raw Comparator takes Objects, so passing anything that is not a HomePageEntity
        // throws ClassCastException here.
        HomePageEntity hep1 = (HomePageEntity) lhs;
        HomePageEntity hep2 = (HomePageEntity) rhs;
        // The sign of the difference decides the order: types 1 and 3 give -2, so the first entry
        // sorts earlier.
        return hep1.type - hep2.type;
    }
}
