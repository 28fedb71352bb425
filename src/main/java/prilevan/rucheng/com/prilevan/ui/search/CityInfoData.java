/*
 * Details reply: an ok flag, a message, and a body with the leader list, area info and main
 * leader.
 */
package prilevan.rucheng.com.prilevan.ui.search;

import java.util.List;

public class CityInfoData {

    public String ok;
    public String msg;
    public AllData data;

    public class AllData{
        public List<Leader> lead;
        public City info;
        public MainLeader xlead;
    }
}
