/*
 * Wraps each backend endpoint the app calls in a static method that builds an xUtils RequestParams
 * and starts an asynchronous GET or POST through x.http(). The caller's callback goes along with
 * the request, so results arrive there rather than as a return value. GET methods put their
 * arguments into the query string by plain concatenation. POST methods mostly add each argument as
 * a form field only when it is non-null, and a few switch to multipart to carry files. No state is
 * shared between calls and no call order is enforced here; tokens, session ids and version strings
 * all come from the caller.
 */
package prilevan.rucheng.com.prilevan.bean.Api;

import android.util.Log;

import prilevan.rucheng.com.prilevan.utils.StringUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Static-only helper whose single field is the log tag, so no method's request depends on an
 * earlier call.
 */
public class ApiUtils {
    private static final String TAG = "ApiUtils";
    /**
     * Asks the public REST geocoding endpoint to turn address into coordinates. The lookup is
     * scoped to the fixed city held in city, whatever address is passed. key and address are
     * concatenated unencoded, so a value containing & or # would change the query, and a null
     * address becomes the text null.
     */
    public static void getLaLonByAddress(Callback.CacheCallback<String> callBack, String address, String key) {
		String city = "郴州市";
		// Example: key k1 and address X give geo?key=k1&address=X&city= followed by the fixed
		// city.
		String urlString = "http://restapi.amap.com/v3/geocode/geo?key=" + key
				+ "&address=" + address+"&city="+city;
        Log.d("zwh","请求的地址url"+urlString);
		RequestParams params = new RequestParams(urlString);
		x.http().get(params, callBack);
	}
    /**
     * Fetches detail for one id with a GET. id goes into the query unencoded, so a null id is sent
     * as the string null.
     */
    public static void getCunDetail(Callback.CacheCallback<String> callBack, String id) {
        String urlString = "http://api.service.example/api/cityinfo"+"?id=" + id;
        Log.d("zwh","搜索接口"+urlString);
        RequestParams params = new RequestParams(urlString);
        x.http().get(params, callBack);
    }

    //搜索人
    public static void SearchPeople(Callback.CacheCallback<String> callBack, String token,String name)
    {
        // token and name are both put into the query raw, so callers must pass a name that is
        // already safe in a query string. The log line records only the name, not the token.
        String urlString = "http://api.service.example/user/search"+"?token=" + token+"&name="+name;
        Log.d("zwh","搜索接口 name="+name);
        RequestParams params = new RequestParams(urlString);
        x.http().get(params, callBack);
    }
    //我的资料，其他人的资料
    public static void GetInfo(Callback.CacheCallback<String> callBack, String token,String hid)//Hid为空就是我的
    {
        // token and hid are POSTed as form fields, and each is left out entirely when null rather
        // than sent empty. The server therefore sees a missing hid, not a blank one.
        String urlString = "http://api.service.example/user/family";
        RequestParams params = new RequestParams(urlString);
        if(token!=null) {
            params.addBodyParameter("token", token);
        }
        if(hid!=null) {
            params.addBodyParameter("hid", hid);
        }
        x.http().post(params, callBack);
    }
    /**
     * Parameterless GET; the response reaches callBack as a String.
     */
    public static void GetTel(Callback.CacheCallback<String> callBack) {
        String urlString = "http://api.service.example/api/appinfo";
        RequestParams params = new RequestParams(urlString);
        x.http().get(params, callBack);
    }
    /**
     * Submits a form of seven optional fields whose keys equal the parameter names, and each null
     * argument is dropped from the body. Example: a call with only token and msg non-null sends a
     * two-field form.
     */
    public static void Tousu(Callback.CommonCallback<String> callBack, String token,String name,String tel,String govid,String type,String title,String msg) {
        String urlString = "http://api.service.example/api/submsg";
        RequestParams params = new RequestParams(urlString);
        if(token!=null) {
            params.addBodyParameter("token", token);
        }
        if(name!=null) {
            params.addBodyParameter("name", name);
        }
        if(tel!=null) {
            params.addBodyParameter("tel", tel);
        }
        if(govid!=null) {
            params.addBodyParameter("govid", govid);
        }
        if(type!=null) {
            params.addBodyParameter("type", type);
        }
        if(title!=null) {
            params.addBodyParameter("title", title);
        }
        if(msg!=null) {
            params.addBodyParameter("msg", msg);
        }
        x.http().post(params, callBack);
    }
    /**
     * Sends the old and new passwords over HTTPS, while most endpoints here use plain HTTP. A null
     * argument omits its field.
     */
    public static void changePsw(Callback.CommonCallback<String> callBack, String token,String oldpsw,String newpsw) {
        String urlString = "https://api.service.example/user/upmypsw";
        RequestParams params = new RequestParams(urlString);
        if(token!=null) {
            params.addBodyParameter("token", token);
        }
        if(oldpsw!=null) {
            params.addBodyParameter("oldpsw", oldpsw);
        }
        if(newpsw!=null) {
            params.addBodyParameter("newpsw", newpsw);
        }
        x.http().post(params, callBack);
    }
    /**
     * Uploads a new avatar as a multipart form with token and the image under the field img. With
     * img null the request still goes out, carrying only the token.
     */
    public static void updateHead(Callback.CommonCallback<String> callBack, String token,File img) {
        String urlString = "http://api.service.example/user/upmyicon";
        RequestParams params = new RequestParams(urlString);
        params.setMultipart(true);
        if(token!=null) {
            params.addBodyParameter("token", token);
        }
        if(img!=null) {
            params.addBodyParameter("img", img);
        }

        x.http().post(params, callBack);
    }
    /**
     * GETs the same URL that GetCheck builds, with the token raw in the query; a null token yields
     * token=null.
     */
    public static void GetCheckHis(Callback.CacheCallback<String> callBack, String token) {
        String urlString = "http://api.service.example/user/mysign"+"?token=" + token;
        RequestParams params = new RequestParams(urlString);
        x.http().get(params, callBack);
    }

    //申请帮扶人
    public static void GetHelpUsers(Callback.CacheCallback<String> callBack,String token)
    {
        // Uses POST with the token as a form field rather than in the URL; with a null token the
        // body is empty.
        String urlString = "http://api.service.example/user/helplist";
        RequestParams params = new RequestParams(urlString);
        if(token!=null) {
            params.addBodyParameter("token", token);
        }

        x.http().post(params, callBack);
    }
    /**
     * Posts one visit record as multipart. Several parameters are renamed on the wire: hid becomes
     * id, time becomes addtime, address becomes adr, la becomes lat and lon becomes lng. Up to
     * three images go as img1 to img3. Any null argument, file or text, is left out, so a record
     * with no photos sends no file parts.
     */
    public static void SubInfo(Callback.CacheCallback<String> callBack,String token,String hid,String title,String msg,String time,File img1,
                               File img2,File img3, String address,String la, String lon)
    {
        String urlString = "http://api.service.example/user/subvisit";
        RequestParams params = new RequestParams(urlString);
        // xUtils 3.8 sends files as parts only when asked to.
        params.setMultipart(true);
        if(token!=null) {
            params.addBodyParameter("token", token);
        }
        if(hid!=null) {
            params.addBodyParameter("id", hid);
        }
        if(title!=null) {
            params.addBodyParameter("title", title);
        }
        if(msg!=null) {
            params.addBodyParameter("msg", msg);
        }
        if(time!=null) {
            params.addBodyParameter("addtime", time);
        }
        if(img1!=null) {
            params.addBodyParameter("img1", img1);
        }
        if(img2!=null) {
            params.addBodyParameter("img2", img2);
        }
        if(img3!=null) {
            params.addBodyParameter("img3", img3);
        }
        if(address!=null) {
            params.addBodyParameter("adr", address);
        }
        if(la!=null) {
            params.addBodyParameter("lat", la);
        }
        if(lon!=null) {
            params.addBodyParameter("lng", lon);
        }
        x.http().post(params, callBack);
    }
    /**
     * Posts a sign-in with coordinates and address as the form fields lat, lng and adr. They are
     * Strings, so the caller formats the numbers, and nulls are dropped.
     */
    public static void PostSign(Callback.CacheCallback<String> callBack,String token,String lat,String lng,String adr)
    {
        String urlString = "http://api.service.example/user/subsign";
        RequestParams params = new RequestParams(urlString);
        if(token!=null) {
            params.addBodyParameter("token", token);
        }
        if(lat!=null) {
            params.addBodyParameter("lat", lat);
        }
        if(lng!=null) {
            params.addBodyParameter("lng", lng);
        }
        if(adr!=null) {
            params.addBodyParameter("adr", adr);
        }

        x.http().post(params, callBack);
    }
    /**
     * Detail lookup by id alone. GetMyJishiDetail targets a different path and also passes the
     * token.
     */
    public static void GetJishiDetail(Callback.CacheCallback<String> callBack,String id) {
        String urlString = "http://api.service.example/api/visitinfo" + "?id=" + id;
        RequestParams params = new RequestParams(urlString);

        x.http().get(params, callBack);
    }
    public static void GetMyJishiDetail(Callback.CacheCallback<String> callBack, String token,String id) {
        // token and id go raw into the query; for example, token t and id 7 give
        // visitinfo?token=t&id=7.
        String urlString = "http://api.service.example/user/visitinfo" + "?token=" + token+"&id="+id;
        RequestParams params = new RequestParams(urlString);

        x.http().get(params, callBack);
    }
    /**
     * Builds exactly the URL of GetCheckHis. The two are separate copies, so editing one does not
     * change the other.
     */
    public static void GetCheck(Callback.CacheCallback<String> callBack, String token) {
        String urlString = "http://api.service.example/user/mysign" + "?token=" + token;
        RequestParams params = new RequestParams(urlString);
        x.http().get(params, callBack);
    }
    public static void GetContact(Callback.CacheCallback<String> callBack, String page) {
        String urlString = "http://api.service.example/api/books";
        RequestParams params = new RequestParams(urlString);
        x.http().get(params, callBack);
    }
    public static void GetTenPlant(Callback.CacheCallback<String> callBack, String page) {
        // The path ends in /?&, so the query starts with an empty pair; page 2 gives
        // projectlist/?&page=2. page is a String, so the caller supplies the number's text.
        String urlString = "http://api.service.example/api/projectlist"+"/?&page=" + page;
        RequestParams params = new RequestParams(urlString);
        x.http().get(params, callBack);
    }
    public static void GetFupinPlant(Callback.CacheCallback<String> callBack, String page) {
        // Same paging shape as GetTenPlant against the policy list; a null page yields page=null
        // in the URL.
        String urlString = "http://api.service.example/api/policylist"+"/?&page=" + page;
        RequestParams params = new RequestParams(urlString);
        x.http().get(params, callBack);
    }
    public static void GetFupinPlant2(Callback.CacheCallback<String> callBack) {
        String urlString = "http://api.service.example/api/jcscxmlist";
        RequestParams params = new RequestParams(urlString);
        x.http().get(params, callBack);
    }
    public static void GetTongji(Callback.CacheCallback<String> callBack) {
        String urlString = "http://api.service.example/api/count";
        RequestParams params = new RequestParams(urlString);
        x.http().get(params, callBack);
    }
    /**
     * POSTs token and id as optional form fields, so a null id sends the token alone.
     */
    public static void GetShujuTongji(Callback.CacheCallback<String> callBack, String token,String id) {
        String urlString = "http://api.service.example/user/counta";
        RequestParams params = new RequestParams(urlString);
        if(token!=null) {
            params.addBodyParameter("token", token);
        }
        if(id!=null) {
            params.addBodyParameter("id", id);
        }
        x.http().post(params, callBack);
    }
    /**
     * token is optional, but page is added without a null check, so every request carries a page
     * field.
     */
    public static void GetBangfuList(Callback.CacheCallback<String> callBack,String token,String page)
    {
        String urlString = "http://api.service.example/user/myhelp";
        RequestParams params = new RequestParams(urlString);
        if(token!=null) {
            params.addBodyParameter("token", token);
        }
        params.addBodyParameter("page",page);
        x.http().post(params, callBack);
    }
    /**
     * Posts token, id and page for a paged list. token and id are optional while page is added
     * unconditionally. The log line records only that a token exists, never its value.
     */
    public static void GetBangfuListAll(Callback.CacheCallback<String> callBack,String token,String id,String page)
    {
        String urlString = "http://api.service.example/user/pklist";
        RequestParams params = new RequestParams(urlString);
        if(token!=null) {
            Log.d("zwh","token present");
            params.addBodyParameter("token", token);
        }
        if(id!=null) {
            params.addBodyParameter("id", id);
        }

        params.addBodyParameter("page",page);

        x.http().post(params, callBack);
    }
    /**
     * Paged list tied to the caller's token. GetZouFangAll posts the same page field without any
     * token to a different path.
     */
    public static void GetZouFang(Callback.CacheCallback<String> callBack,String token,String page)
    {
        String urlString = "http://api.service.example/user/myvisit";
        RequestParams params = new RequestParams(urlString);
        if(token!=null) {
            params.addBodyParameter("token", token);
        }
        params.addBodyParameter("page",page);
        x.http().post(params, callBack);
    }
    public static void GetZouFangAll(Callback.CacheCallback<String> callBack,String page)
    {
        String urlString = "http://api.service.example/api/visitlist";
        RequestParams params = new RequestParams(urlString);

        // page is the only form field, so this POST carries no user identity.
        params.addBodyParameter("page",page);
        x.http().post(params, callBack);
    }
    public static void GetCityCategory_List(Callback.CacheCallback<String> callBack)
    {
        String urlString ="http://api.service.example/api/city";
        RequestParams params = new RequestParams(urlString);
        x.http().get(params,callBack);
    }
    public static void GetNewsInfo(Callback.CacheCallback<String> callBack,String id)
    {
        // id follows the /?& prefix, so id 5 gives news/?&id=5; policyinfo below uses the same
        // shape.
        String urlString ="http://api.service.example/api/news"+"/?&id=" + id;
        RequestParams params = new RequestParams(urlString);
        x.http().get(params,callBack);
    }
    public static void GetZhengceInfo(Callback.CacheCallback<String> callBack,String id)
    {
        String urlString ="http://api.service.example/api/policyinfo"+"/?&id=" + id;
        RequestParams params = new RequestParams(urlString);
        x.http().get(params,callBack);
    }
    public static void GetGameSearch(Callback.CacheCallback<String> callBack)
    {
        // No parameters; the trailing slash is part of the path.
        String urlString ="http://api.service.example/game/ads/search"+"/";
        RequestParams params = new RequestParams(urlString);
        x.http().get(params,callBack);
    }
    public static void GetHomepage(Callback.CacheCallback<String> callBack, String from,String ver)
    {
        // from and ver are concatenated raw into the query.
        String urlString ="http://api.service.example/game/ads/homepage"+"/?&from="+from+"&ver="+ver;
        RequestParams params = new RequestParams(urlString);
        // Cache lifetime in milliseconds: 1000 * 3600 * 24 = 86,400,000, that is 24 hours.
        params.setCacheMaxAge(1000 * 3600 * 24);
        x.http().get(params,callBack);
    }
    /**
     * user_id appears twice, in the path and as a form field converted with String.valueOf. Being
     * an int, it has no null case, while the other four fields are optional. Example: id 42 posts
     * to game/latest/42/deletion/ with user_id=42 in the body.
     */
    public static void PostDeletionGame(Callback.CommonCallback<String> callBack, int user_id,String game_ids,String session_id,String from,String ver)
    {
        String urlString = "http://api.service.example/game/latest/" + user_id + "/deletion/";
        RequestParams params = new RequestParams(urlString);
        params.addBodyParameter("user_id",String.valueOf(user_id));
        if(game_ids!=null) {
            params.addBodyParameter("game_ids", game_ids);
        }
        if(session_id!=null) {
            params.addBodyParameter("session_id", session_id);
        }
        if(from!=null) {
            params.addBodyParameter("from",from);
        }
        if(ver!=null) {
            params.addBodyParameter("ver", ver);
        }
        x.http().post(params, callBack);
    }
    public static void GetNotice(Callback.CacheCallback<String> callBack) {
        String urlString = "http://api.service.example/game/notice/";
        RequestParams params = new RequestParams(urlString);
        x.http().get(params, callBack);
    }
    public static void GetLastest(Callback.CacheCallback<String> callBack, int user_id,String session_id,String from,String ver){
        // All four values are concatenated raw into the path and query. Example: user 42, session
        // s1, from f and ver 3 give latest/42/?session_id=s1&from=f&ver=3.
        String urlString = "http://api.service.example/game/latest/" + user_id + "/?session_id="+session_id+"&from="+from+"&ver="+ver;
        RequestParams params = new RequestParams(urlString);
        x.http().get(params, callBack);
    }
    /**
     * Posts to the same game/latest/<id>/ path that GetLastest reads. Here user_id travels only in
     * the path, with no matching form field.
     */
    public static void PostaddLastes(Callback.CommonCallback<String> callBack, int user_id,String game_ids,String session_id,String from,String ver)
    {
        String urlString = "http://api.service.example/game/latest/" + user_id + "/";
        RequestParams params = new RequestParams(urlString);

        if(game_ids!=null) {
            params.addBodyParameter("game_ids", game_ids);
        }
        if(session_id!=null) {
            params.addBodyParameter("session_id", session_id);
        }
        if(from!=null) {
            // from only decides whether the field is sent; the value sent is the fixed literal,
            // not the argument. The same pattern recurs in the favourite, gift, logout and openapi
            // posts below.
            params.addBodyParameter("from","5566Game");
        }
        if(ver!=null) {
            params.addBodyParameter("ver", ver);
        }
        x.http().post(params, callBack);
    }
    public static void GetFav(Callback.CacheCallback<String> callBack, int user_id,String session_id,String from,String ver){
        // The from query value is a fixed literal in the URL, while session_id and ver come from
        // the caller.
        String urlString = "http://api.service.example/game/fav/" + user_id + "/?session_id="+session_id+"&from=5566Game&ver="+ver;
        RequestParams params = new RequestParams(urlString);
        x.http().get(params, callBack);
    }
    /**
     * Unlike PostaddLastes, this adds user_id to the body as well as the path.
     */
    public static void PostaddFav(Callback.CommonCallback<String> callBack, int user_id,String game_ids,String session_id,String from,String ver)
    {
        String urlString = "http://api.service.example/game/fav/" + user_id +"/";
        RequestParams params = new RequestParams(urlString);
        params.addBodyParameter("user_id",String.valueOf(user_id));

        if(game_ids!=null) {
            params.addBodyParameter("game_ids", game_ids);
        }
        if(session_id!=null) {
            params.addBodyParameter("session_id", session_id);
        }
        if(from!=null) {
            params.addBodyParameter("from","5566Game");
        }
        if(ver!=null) {
            params.addBodyParameter("ver", ver);
        }
        x.http().post(params, callBack);
    }
    /**
     * Removal counterpart of PostaddFav, with the same fields and a path ending in /deletion/.
     */
    public static void PostFavDelete(Callback.CommonCallback<String> callBack, int user_id,String game_ids,String session_id,String from,String ver)
    {
        String urlString = "http://api.service.example/game/fav/" + user_id + "/deletion/";
        RequestParams params = new RequestParams(urlString);
        params.addBodyParameter("user_id",String.valueOf(user_id));

        if(game_ids!=null) {
            params.addBodyParameter("game_ids", game_ids);
        }
        if(session_id!=null) {
            params.addBodyParameter("session_id", session_id);
        }
        if(from!=null) {
            params.addBodyParameter("from","5566Game");
        }
        if(ver!=null) {
            params.addBodyParameter("ver", ver);
        }
        x.http().post(params, callBack);
    }
    public static void GetSearch(Callback.CacheCallback<String> callBack, String game_name,String sort,int offset,int limit,String from,String ver) {
        // offset and limit are ints and game_name is inserted unencoded. Example: offset 20 and
        // limit 10 give &limit=10&offset=20 in the query.
        String urlString = "http://api.service.example/game/search"+"/?&from=5566Game&game_name="+game_name+"&limit="+limit+"&offset="+offset+"&ver="+ver;
        RequestParams params = new RequestParams(urlString);
        x.http().get(params, callBack);
    }
    public static void GetStart(Callback.CommonCallback<String> callBack,String game_id,String session_id,String from,String ver,String t,String s) {
        // Every value except from is concatenated raw into the query, under the keys from,
        // game_id, s, session_id, t and ver in that sequence. t and s arrive ready-made from the
        // caller, and nothing here derives them.
        String urlString = "http://api.service.example/game/start"+"?from=5566Game&game_id="+game_id+"&s="+s+"&session_id="+session_id+"&t="+t+"&ver="+ver;
        RequestParams params = new RequestParams(urlString);
        x.http().get(params, callBack);
    }
    public static void GetExit(Callback.CommonCallback<String> callBack,String game_token,String from,String ver) {
        // game_token goes into the query unencoded.
        String urlString = "http://api.service.example/game/exit"+"?from=5566Game&game_token="+game_token+"&ver="+ver;
        RequestParams params = new RequestParams(urlString);
        x.http().get(params, callBack);
    }
    public static void GetCategory(Callback.CacheCallback<String> callBack,String from, String ver) {
        String urlString = "http://api.service.example/game/category.json"+"?&from=5566Game&ver="+ver;
        // Logs the full URL at error level under tag API before sending.
        Log.e("API", urlString);
        RequestParams params = new RequestParams(urlString);
        x.http().get(params, callBack);
    }
    /**
     * Lists games by class or by category. A non-null game_class wins and game_category is
     * ignored; otherwise game_category is used. Only the chosen name is URL-encoded as UTF-8,
     * while sort and ver go in raw.
     */
    public static void GetCategory_List(Callback.CacheCallback<String> callBack, String from, String ver, String game_category,String game_class,String sort,int offset,int limit)
    {
        String urlString;
        if(game_class!=null){
            String name=null;
            try {
                // UTF-8 is a charset every Java runtime must support, so this catch is not
                // expected to run. If it did, name would stay null and the URL would carry the
                // text null.
                name= URLEncoder.encode(game_class, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Example: game_class "a b", limit 20, offset 0, sort new and ver 1 give
            // list/?from=...&game_class=a+b&limit=20&offset=0&sort=new&ver=1, since URLEncoder
            // writes a space as +.
            urlString ="http://api.service.example/game/list"+"/?from=5566Game&game_class="+name+"&limit="+limit+"&offset="+offset+"&sort="+sort+"&ver="+ver;
        }else{
            String name=null;
            try {
                // URLEncoder.encode throws NullPointerException on a null string, so game_category
                // must be non-null whenever game_class is null.
                name= URLEncoder.encode(game_category, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            urlString ="http://api.service.example/game/list"+"/?from=5566Game&game_category="+name+"&limit="+limit+"&offset="+offset+"&sort="+sort+"&ver="+ver;
        }
        Log.e("MainApi", urlString);
        RequestParams params = new RequestParams(urlString);
        x.http().get(params,callBack);
    }
    public static void GetHome(Callback.CacheCallback<String> callBack, String from, String ver) {
        String urlString = "http://api.service.example/api/home";
        RequestParams params = new RequestParams(urlString);
        x.http().get(params,callBack);
    }

    public static void GetGift_List(Callback.CacheCallback<String> callBack, String sort,int offset,int limit,String from, String ver)
    {
        // Paged gift list: sort is raw text, while offset and limit are ints printed as decimals.
        String urlString ="http://api.service.example/game/gift/list"+"/?from=5566Game&limit="+limit+"&offset="+offset+"&sort="+sort+"&ver="+ver;
        RequestParams params = new RequestParams(urlString);
        x.http().get(params,callBack);
    }
    public static void Get_Game_Gift(Callback.CacheCallback<String> callBack, String game_ids,String from, String ver) {
        // game_ids is inserted as one raw string, so any list formatting is the caller's job.
        String urlString = "http://api.service.example/game/gift"+"/?game_ids="+game_ids+"&from=5566Game&ver="+ver;
        RequestParams params = new RequestParams(urlString);
        x.http().get(params,callBack);
    }
    public static void Get_Gift(Callback.CacheCallback<String> callBack, int giftid,String from, String ver) {
        // giftid is an int placed in the path; for example, 9 gives game/gift/9/?from=...
        String urlString = "http://api.service.example/game/gift/" + giftid + "/?from=5566Game&ver=" + ver;
        RequestParams params = new RequestParams(urlString);
        x.http().get(params, callBack);
    }
    /**
     * Both ints appear in the path and again as form fields; for example, gift 9 and user 42 post
     * to game/gift/9/42/. session_id and ver are optional.
     */
    public static void PostGift(Callback.CommonCallback<String> callBack, int gift_id,int user_id,String session_id,String from,String ver){
        String urlString = "http://api.service.example/game/gift/"+gift_id+"/" + user_id + "/";
        RequestParams params = new RequestParams(urlString);
        params.addBodyParameter("gift_id",String.valueOf(gift_id));
        params.addBodyParameter("user_id",String.valueOf(user_id));
        if(session_id!=null) {
            params.addBodyParameter("session_id", session_id);
        }
        if(from!=null) {
            params.addBodyParameter("from","5566Game");
        }
        if(ver!=null) {
            params.addBodyParameter("ver",ver);
        }
        x.http().post(params, callBack);
    }
    public static void GetSearch_Gift(Callback.CacheCallback<String> callBack, String keyword,String sort,int offset,int limit,String from,String ver) {
        // keyword is concatenated unencoded, as in GetSearch.
        String urlString = "http://api.service.example/game/gift/search"+"/?&from=5566Game&keyword="+keyword+"&limit="+limit+"&offset="+offset+"&ver="+ver;
        RequestParams params = new RequestParams(urlString);
        x.http().get(params, callBack);
    }
    public static void GetMy_Gift(Callback.CacheCallback<String> callBack, int user_id,String session_id,String sort,int offset,int limit,String from,String ver){
        // user_id goes into the path, while session_id, limit, offset, sort and ver go raw into
        // the query after the fixed from value.
        String urlString = "http://api.service.example/game/gift/account/" + user_id + "/?session_id="+session_id+"&from=5566Game&limit="+limit+"&offset="+offset+"&sort="+sort+"&ver="+ver;
        RequestParams params = new RequestParams(urlString);
        x.http().get(params, callBack);
    }
    public static void PreLogin(Callback.CommonCallback<String> callBack) {
        String urlString ="http://api.service.example/api/basic";
        RequestParams params = new RequestParams(urlString);
        x.http().get(params, callBack);
    }
    public static void Tongji(Callback.CommonCallback<String> callBack, String hwID, String from, String ver, String t, String s)
    {
        // hwID, s, t and ver go raw into the query after the fixed from value, and the path
        // segment android is hard-coded.
        String urlString = "http://api.service.example/client/start"+"/android/?from=5566Game&hwID="+hwID+"&s="+s+"&t="+t+"&ver="+ver;
        RequestParams params = new RequestParams(urlString);
        x.http().get(params, callBack);
    }
    /**
     * Posts over HTTPS. name is sent under the key tel and pass under password, each only when
     * non-null.
     */
    public static void PostLogin(Callback.CommonCallback<String> callBack,String name,String pass,String cookie,int create,String login_token,String from,String ver,String t,String s,String login_key) {
        String urlString = "https://api.service.example/login/login";
        RequestParams params = new RequestParams(urlString);

        if(pass!=null) {
            params.addBodyParameter("password",pass);
        }
        if(name!=null){
            params.addBodyParameter("tel",name);
        }
        x.http().post(params, callBack);
    }
    /**
     * platform is fixed to android and sent on every call. The other fields are optional, with
     * from again acting only as a switch for the fixed value.
     */
    public static void PostCancellation(Callback.CommonCallback<String> callBack,  String session_id,String from,String ver,String t,String s) {
        String urlString = "http://api.service.example/user/account/logout/";
        RequestParams params = new RequestParams(urlString);
        params.addBodyParameter("platform","android");
        if(session_id!=null) {
            params.addBodyParameter("session_id",session_id);
        }
        if(from!=null) {
            params.addBodyParameter("from","5566Game");
        }
        if(ver!=null) {
            params.addBodyParameter("ver",ver);
        }
        if(t!=null) {
            params.addBodyParameter("t",t);
        }
        if(s!=null) {
            params.addBodyParameter("s",s);
        }
        x.http().post(params, callBack);
    }
    /**
     * Registers over HTTPS. captcha, from, platform and ver are added unconditionally, with from,
     * platform and ver as fixed literals (ver is 1). mobile, nick, password, s and t are optional.
     */
    public static void PostRegistered(Callback.CommonCallback<String> callBack,  String mobile,String password,String captcha,String t,String s,String nick) {
        String urlString = "https://api.service.example/user/account/register/";
        RequestParams params = new RequestParams(urlString);
        params.addBodyParameter("captcha",captcha);
        params.addBodyParameter("from","5566Game");
        if(mobile!=null) {
            params.addBodyParameter("mobile",mobile);
        }
        if(nick!=null) {
            params.addBodyParameter("nick",nick);
        }
        if(password!=null) {
            params.addBodyParameter("password",password);
        }
        params.addBodyParameter("platform","android");
        if(s!=null) {
            params.addBodyParameter("s",s);
        }
        if(t!=null) {
            params.addBodyParameter("t",t);
        }
        params.addBodyParameter("ver","1");
        x.http().post(params, callBack);
    }
    /**
     * access_token and oauth are optional fields, and from again only switches on the fixed value.
     */
    public static void PostOpenapi(Callback.CommonCallback<String> callBack,  String access_token,String oauth,String from,String ver) {
        String urlString = "http://api.service.example/user/account/openapi/";
        RequestParams params = new RequestParams(urlString);
        if(access_token!=null) {
            params.addBodyParameter("access_token",access_token);
        }
        if(oauth!=null) {
            params.addBodyParameter("oauth",oauth);
        }
        if(from!=null) {
            params.addBodyParameter("from","5566Game");
        }
        if(ver!=null) {
            params.addBodyParameter("ver",ver);
        }
        x.http().post(params, callBack);
    }
    /**
     * Each of the five profile fields is sent only when non-null; passing only session_id and nick
     * sends a two-field form.
     */
    public static void PostProfile(Callback.CommonCallback<String> callBack,  String session_id,String sex,String city,String nick,String birthday) {
        String urlString = "http://api.service.example/user/profile/";
        RequestParams params = new RequestParams(urlString);
        if(birthday!=null) {
            params.addBodyParameter("birthday",birthday);
        }
        if(city!=null) {
            params.addBodyParameter("city",city);
        }
        if(nick!=null) {
            params.addBodyParameter("nick",nick);
        }
        if(session_id!=null) {
            params.addBodyParameter("session_id",session_id);
        }
        if(sex!=null) {
            params.addBodyParameter("sex",sex);
        }
        x.http().post(params, callBack);
    }

    /**
     * session_id is dropped only when null. real_name and id_no are also dropped when
     * StringUtil.isEmpty reports them empty, so a blank value never goes out as a field.
     */
    public static void PostIdentity(Callback.CommonCallback<String> callback, String session_id, String real_name, String id_no) {
        String urlString = "http://api.service.example/user/profile/identity/";
        RequestParams params = new RequestParams(urlString);

        if (null != session_id) {
            params.addBodyParameter("session_id", session_id);
        }

        if (null != real_name && !StringUtil.isEmpty(real_name)) {
            params.addBodyParameter("real_name", real_name);
        }

        if (null != id_no && !StringUtil.isEmpty(id_no)) {
            params.addBodyParameter("id_no", id_no);
        }

        x.http().post(params, callback);
    }

    public static void GetIdentity(Callback.CommonCallback<String> callBack, String session_id) {
        // session_id follows ?&; for example, s1 gives profile/identity?&session_id=s1.
        String urlString = "http://api.service.example/user/profile/identity"+"?&session_id="+session_id;
        RequestParams params = new RequestParams(urlString);
        x.http().get(params,callBack);
    }

    public static void GetUserInfo(Callback.CacheCallback<String> callBack, String user_id, String session_id) {
        // user_id is a String here and goes into the path raw, followed by the session id in the
        // query.
        String urlString = "http://api.service.example/user/profile/"+ user_id+"/"+"?&session_id="+session_id;
        RequestParams params = new RequestParams(urlString);
        x.http().get(params,callBack);
    }

    /**
     * Overload of PostProfile that uploads an avatar from a local path. new File throws
     * NullPointerException on a null path. When no file exists there, the method returns without
     * sending, so callBack is never invoked.
     */
    public static void PostProfile(Callback.CommonCallback<String> callBack,  String session_id,String localImage) {
        String urlString = "http://api.service.example/user/profile/avatar/";
        File destination = new File(localImage);
        if (destination.exists()) {
            RequestParams params = new RequestParams(urlString);
            // xUtils 3.8 sends files as parts only when asked to.
            params.setMultipart(true);
            if(session_id!=null) {
                params.addBodyParameter("session_id",session_id);
            }
            // The file part is named file_data and added without a null check, since existence was
            // checked above.
            params.addBodyParameter("file_data", destination);
            x.http().post(params, callBack);
        }
    }
    /**
     * Two overloads share this name: this one sends only aui, while the three-argument one below
     * also sends mobile and captcha.
     */
    public static void GetCaptcha(Callback.CommonCallback<String> callBack, String aui) {
        String urlString = "http://api.service.example/user/captcha/"+"?aui="+aui;
        RequestParams params = new RequestParams(urlString);
        x.http().get(params,callBack);
    }
    public static void ConfireCode(Callback.CommonCallback<String> callBack, String mobile,String captcha) {
        String urlString = "http://api.service.example/user/mobile/captcha/check/";
        RequestParams params = new RequestParams(urlString);
        // Both fields are added without null checks, so the form always carries captcha and mobile
        // keys.
        params.addBodyParameter("captcha",captcha);
        params.addBodyParameter("mobile",mobile);
        x.http().post(params,callBack);
    }
    public static void GetCaptcha(Callback.CommonCallback<String> callBack, String mobile,String captcha,String aui) {
        // captcha, mobile and aui all go raw into the query after ?&.
        String urlString = "http://api.service.example/user/mobile/captcha/"+"?&captcha="+captcha+"&mobile="+mobile+"&aui="+aui;
        RequestParams params = new RequestParams(urlString);
        x.http().get(params,callBack);
    }
    /**
     * Resets a password over HTTPS using the same mobile, password and captcha keys as
     * PostRegistered; all three are optional here.
     */
    public static void PostResetPsw(Callback.CommonCallback<String> callBack, String mobile,String password,String captcha) {
        String urlString = "https://api.service.example/user/account/password/reset/";
        RequestParams params = new RequestParams(urlString);
        if(captcha!=null) {
            params.addBodyParameter("captcha",captcha);
        }
        if(mobile!=null){
            params.addBodyParameter("mobile",mobile);
        }
        if(password!=null){
            params.addBodyParameter("password",password);
        }
        x.http().post(params,callBack);
    }
    public static void CheckUpdate(Callback.CacheCallback<String> callBack, String from, String ver,String t,String s){
        // ver, t and s are concatenated raw around the fixed from value, under an android path.
        String urlString = "http://api.service.example/client/version/android/?ver="+ver+"&from=5566Game&t="+t+"&s="+s;
        RequestParams params = new RequestParams(urlString);
        x.http().get(params, callBack);

    }
    /**
     * Checks several gifts at once: user_id is a String path segment here, unlike the int ids
     * elsewhere, and gift_ids goes raw into the query.
     */
    public static void getGiftStatus(Callback.CacheCallback<String> callBack, String user_id, String gift_ids,String session_id,String from,String ver){
        String urlString = "http://api.service.example/game/gift/status/" + user_id + "/?gift_ids="+gift_ids+"&session_id="+session_id+"&from=5566Game&ver="+ver;
        RequestParams params = new RequestParams(urlString);
        x.http().get(params, callBack);
    }
}
