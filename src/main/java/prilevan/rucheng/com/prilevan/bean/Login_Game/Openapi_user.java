package prilevan.rucheng.com.prilevan.bean.Login_Game;

/**
 * The user of a third-party sign-in: the same fields as the pre-login's UserBean.
 */
public class Openapi_user extends UserBean {
}
