/*
 * Response wrapper: an ok string, a message and a PreData payload of lookup lists, one list per
 * category.
 */
package prilevan.rucheng.com.prilevan.ui.search;

import java.util.List;

public class PreLogin {

    public String ok;
    public PreData data;
    public String msg;

    public class PreData {
        public List<Relation> relation;
        public List<Government> government;
        public List<Nation> nation;
        public List<School> school;
        /**
         * The edu list reuses the School record type.
         */
        public List<School> edu;
        public List<Health> health;
        public List<Skill> skill;
        public List<Govtitle> govtitle;
        public List<Poortype> poortype;
        public List<Poorstate> poorstate;
        public List<Poorreason> poorreason;
        public List<NormalType> work;
    }

}
