/*
 * Reply with an ok flag, a message and a list of cities, each with id, type, name, parent id, sort
 * and code.
 */
package prilevan.rucheng.com.prilevan.ui.search;

import java.util.List;

public class City_Categories {
	
    
  
    public String ok;
    public String msg;
    public List<City> data;

    public class City{
	    public String id;
	    public String type;
	    public String name;
	    public String parent_id;
	    public String city_sort;
	    public String city_code;
    }
  
}
