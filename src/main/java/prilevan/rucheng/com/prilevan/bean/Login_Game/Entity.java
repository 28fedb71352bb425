/*
 * Plain bean for a person's identity, holding real_name and id_no as strings, each with a getter
 * and a setter and no checks.
 */
package prilevan.rucheng.com.prilevan.bean.Login_Game;

/**
 * The identity: real name and ID number.
 */
public class Entity {
    private String real_name;
    private String id_no;

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getId_no() {
        return id_no;
    }

    public void setId_no(String id_no) {
        this.id_no = id_no;
    }
}
