/*
 * Defines the server request URLs as static strings, each built once at class load by joining IP
 * with a path. Java runs static initializers in source order, so each URL uses whatever its base
 * parts held at that moment. Segments such as "int:user_id/" or "int:gift_id/" are plain text
 * inside the URL; nothing in this class replaces them with real ids.
 */
package prilevan.rucheng.com.prilevan.bean.Api;

public class API {

    /**
     * Scheme prefix, used only to build IP below.
     */
    public static String HT = "http://";
    /**
     * Base that every full URL below starts with. The fields are not final and concatenation
     * copies the text, so assigning IP later changes none of the URLs already built.
     */
    public static String IP = "" + HT;
    /**
     * Path for the latest-games endpoints; MGame, AGame and DGame are built from it.
     */
    public static String GL = "/game/latest/";
    /**
     * Path for the favourites endpoints; MyCollection, Add_Collection_Game and Del_Collection_Game
     * are built from it.
     */
    public static String GF = "/game/fav/";
    /**
     * Path for all the gift endpoints in the gift group.
     */
    public static String GG = "/game/gift/";
    /**
     * Account path used by prelogin, login, logout, register and openapi.
     */
    public static String LG = "/user/account/";
    /**
     * Profile path; Profile_Game adds a user id placeholder to it, while Uprofile_Game uses it
     * bare.
     */
    public static String US = "/user/profile/";
    /**
     * Holds the same text as LG, so the captcha URLs sit under the same account path as login.
     */
    public static String PT = "/user/account/";
    //1.game首页
    public static String Game = IP + "/game/ads/homepage/";
    //2.my game
    public static String Mgame = "int:user_id/";
    /**
     * MGame and AGame come out as identical strings, because both join IP, GL and the same
     * placeholder text.
     */
    public static String MGame = IP + GL + Mgame;
    //3.all game
    public static String Agame = "int:user_id/";
    /**
     * Same result as MGame; only the name differs.
     */
    public static String AGame = IP + GL + Agame;
    //4.删除my game
    public static String Dgame = "int:user_id/";
    /**
     * The same latest-games URL as MGame with "deletion/" added at the end.
     */
    public static String DGame = IP + GL + Dgame + "deletion/";
    //5.notice of game
    public static String NoticeGame = IP + "/game/notice/";
    //6.my collection
    public static String My_Collection = "int:user_id/";
    /**
     * MyCollection and Add_Collection_Game are identical strings; only the delete URL differs, by
     * its "deletion/" suffix.
     */
    public static String MyCollection = IP + GF + My_Collection;
    //7.add_collection
    public static String Add_Collection = "int:user_id/";
    public static String Add_Collection_Game = IP + GF + Add_Collection;
    //8.delete_collection
    public static String Del_Collection = "int:user_id/";
    /**
     * Favourites URL with "deletion/" added, matching the pattern of DGame.
     */
    public static String Del_Collection_Game = IP + GF + Del_Collection + "deletion/";
    //9.search_game
    public static String Search_Game = IP + "/game/search/";
    //10.scan_to_start_game
    public static String Start_Game = IP + "/game/start/";
    //13 start_game
    public static String Entry_game = "int:game_id/";
    /**
     * Puts the game id placeholder after the entry path, where the other game URLs put a user id.
     */
    public static String Entry_Game = IP + "/game/entry/" + Entry_game;
    //14退出game
    public static String Exit_Game = IP + "/game/exit/";
    //15 category game
    public static String Category_Game = IP + "/game/category.json";
    //16 given game
    public static String Given_Game = IP + "/game/list/";

    //++++++++++++++++++++++++++++++gift
    //2获取热门礼包
    public static String Gift_Game = IP + GG + "hot/";
    //3获取当用户是周二四六礼包
    public static String List_Gift_Game = IP + GG + "ltst/";
    //获得礼包详情
    public static String Info_Gift_Game = IP + GG;
    //领取礼包
    public static String Detailed_Gift_Game = IP + GG + "int:gift_id/";
    //领取礼包，领取后可获得code
    public static String Receive_Gift_Game = IP + GG + "int:gift_id/int:user_id/";

    //搜索gift
    public static String Search_Gift_Game = IP + GG + "search";
    //我的礼包
    public static String MGift_Game = IP + GG + "account/int:user_id/";

    //账号相关的接口
    //1预登陆接口
    public static String Prelogin_Game = IP + LG + "prelogin/";
    //2获取用户信息
    public static String Login_Game = IP + LG + "login/";
    //3登出
    public static String Logout_Game = IP + LG + "logout/";
    //4注册
    public static String Register_Game = IP + LG + "register/";
    //5openapi
    public static String Openapi_Game = IP + LG + "openapi/";
    //用户信息接口
    //1获取用户profie
    public static String Profile_Game = IP + US + "int:user_id/";
    //2修改用户信息
    public static String Uprofile_Game = IP + US;
    //3修改头像
    public static String Avatar_Game = IP + US + "avatar/";
    //获取验证码
    public static String Captcha_Game = IP + PT + "captcha/";
    //手机登陆
    public static String Mobile_CaptCha_Game = IP + PT + "mobile/captcha/";

}
