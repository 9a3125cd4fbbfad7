/*
 * Holds the server URLs, computed once when the class is first loaded, all from BASE_URL. Each
 * endpoint path is BASE_URL plus "/api/" plus its constant name in lower case. The endpoints are
 * kept in alphabetical order of name, so a new one can be placed and checked by these two rules.
 * The initializers call System.getProperty, so these are not compile-time constants; other classes
 * read them at run time rather than inlining them.
 */
package com.telvonia.management.util;

/**
 * 接口地址
 * Every URL is built from BASE_URL, which is read from the system property "management.server"
 * (default: the stand-in server on this machine).
 */
public class Constant {
    /**
     * Read only once, during class initialization; setting the property after Constant has been
     * touched changes none of the URLs. The value must not end in a slash, or every path gets a
     * doubled one. For example, a base ending in '/' makes LOGIN that base followed by
     * "/api/login", with two slashes between them.
     */
    public static final String BASE_URL = System.getProperty("management.server", "http://127.0.0.1:18080");

    /**
     * 用户协议
     */
    public static final String AGREEMENT = BASE_URL + "/manager_user_agreement.html";
    /**
     * 对象存储 (OBS) endpoint
     */
    public static final String OBS_ENDPOINT = BASE_URL;

    /**
     * The mapping from name to path holds for every line below: ADDCUSTOMINFO is
     * "/api/addcustominfo", and no path drops, adds or reorders a part of its name.
     */
    public static final String ADDCUSTOMINFO = BASE_URL + "/api/addcustominfo";
    public static final String ALLVISIT = BASE_URL + "/api/allvisit";
    public static final String ASSIGNMASTER = BASE_URL + "/api/assignmaster";
    public static final String ASSIGNSELLER = BASE_URL + "/api/assignseller";
    public static final String ASSIGNTASK = BASE_URL + "/api/assigntask";
    public static final String ASSIGNUSER = BASE_URL + "/api/assignuser";
    public static final String AUTGOODSFLOW = BASE_URL + "/api/autgoodsflow";
    public static final String BARTERGOODSINFO = BASE_URL + "/api/bartergoodsinfo";
    public static final String BARTERGOODSTYPE = BASE_URL + "/api/bartergoodstype";
    public static final String BUSSINESSRANK = BASE_URL + "/api/bussinessrank";
    public static final String CATEGORYPARTRANK = BASE_URL + "/api/categorypartrank";
    public static final String CATEGORYTRANS = BASE_URL + "/api/categorytrans";
    public static final String CHECKSMSCODE = BASE_URL + "/api/checksmscode";
    public static final String CITYLIST = BASE_URL + "/api/citylist";
    public static final String CITYTRANSRANK = BASE_URL + "/api/citytransrank";
    public static final String CLASSIFY = BASE_URL + "/api/classify";
    /**
     * One of exactly two endpoints ending in '/', with USERDELE. Text concatenated after it
     * becomes a further path segment under /api/companyaut rather than part of that segment.
     */
    public static final String COMPANYAUT = BASE_URL + "/api/companyaut/";
    public static final String COMPAREVERSION = BASE_URL + "/api/compareversion";
    public static final String DELVISITRECORD = BASE_URL + "/api/delvisitrecord";
    public static final String EDITPWD = BASE_URL + "/api/editpwd";
    public static final String EDITPWDSMS = BASE_URL + "/api/editpwdsms";
    public static final String EDITVISITRECORD = BASE_URL + "/api/editvisitrecord";
    /**
     * The FLOW-prefixed names keep the prefix in their paths too, so they sort and read the same
     * way in code and on the server side of the URL.
     */
    public static final String FLOWASSIGNSHOP = BASE_URL + "/api/flowassignshop";
    public static final String FLOWAUTSHOPFLOW = BASE_URL + "/api/flowautshopflow";
    public static final String FLOWTOBEAUTGOODS = BASE_URL + "/api/flowtobeautgoods";
    public static final String FLOWTOBEAUTSHOP = BASE_URL + "/api/flowtobeautshop";
    public static final String FORGETEDITPWD = BASE_URL + "/api/forgeteditpwd";
    /**
     * The GET-prefixed group follows the same lower-casing rule, for example GETUSERINFO is
     * "/api/getuserinfo"; the prefix is part of the path, not an HTTP method.
     */
    public static final String GETALLCATEGORY = BASE_URL + "/api/getallcategory";
    public static final String GETALLCOMPANYANDGOODSCOUNT = BASE_URL + "/api/getallcompanyandgoodscount";
    public static final String GETBANKLIST = BASE_URL + "/api/getbanklist";
    public static final String GETBUSINESSRANK = BASE_URL + "/api/getbusinessrank";
    public static final String GETCATEGORYCOUNTLIST = BASE_URL + "/api/getcategorycountlist";
    public static final String GETCITYPARTNERLIST = BASE_URL + "/api/getcitypartnerlist";
    public static final String GETCOMPANYANDGOODSCOUNT = BASE_URL + "/api/getcompanyandgoodscount";
    public static final String GETCOMPANYLISTBYCONDITIONA = BASE_URL + "/api/getcompanylistbyconditiona";
    public static final String GETCURRENTUSERINCOME = BASE_URL + "/api/getcurrentuserincome";
    public static final String GETCURRENTUSERINCOMEDETAIL = BASE_URL + "/api/getcurrentuserincomedetail";
    public static final String GETGOODSEXCHANGELISTBYSHOPID = BASE_URL + "/api/getgoodsexchangelistbyshopid";
    public static final String GETGOODSTRADEDETAILBYSHOPID = BASE_URL + "/api/getgoodstradedetailbyshopid";
    public static final String GETHOMEDATA = BASE_URL + "/api/gethomedata";
    public static final String GETINCREMENTCOMPANYLISTBYTIME = BASE_URL + "/api/getincrementcompanylistbytime";
    public static final String GETINCREMENTDATABYTIME = BASE_URL + "/api/getincrementdatabytime";
    public static final String GETINCREMENTGOODSLISTBYTIME = BASE_URL + "/api/getincrementgoodslistbytime";
    public static final String GETINDUSTRYBYUSER = BASE_URL + "/api/getindustrybyuser";
    public static final String GETINDUSTRYPARTNERLIST = BASE_URL + "/api/getindustrypartnerlist";
    public static final String GETTEAMLIST = BASE_URL + "/api/getteamlist";
    public static final String GETUSERFREEZELIST = BASE_URL + "/api/getuserfreezelist";
    public static final String GETUSERINFO = BASE_URL + "/api/getuserinfo";
    public static final String GETUSERWITHDRAWRECORD = BASE_URL + "/api/getuserwithdrawrecord";
    public static final String GETVISITANDINTERESTLIST = BASE_URL + "/api/getvisitandinterestlist";
    public static final String HOMECATEGORYRANK = BASE_URL + "/api/homecategoryrank";
    public static final String HOMEINCREMENT = BASE_URL + "/api/homeincrement";
    public static final String HOMETASKINFO = BASE_URL + "/api/hometaskinfo";
    public static final String INCREMENTTRANSDETAIL = BASE_URL + "/api/incrementtransdetail";
    /**
     * LOGIN and LOGOUT differ only in their last segment. Both come from the same BASE_URL as
     * every other request, so the one property switches all of them together.
     */
    public static final String LOGIN = BASE_URL + "/api/login";
    public static final String LOGOUT = BASE_URL + "/api/logout";
    public static final String MODIFYPORTRAIT = BASE_URL + "/api/modifyportrait";
    public static final String MYCREATETASKLIST = BASE_URL + "/api/mycreatetasklist";
    public static final String MYTASKLIST = BASE_URL + "/api/mytasklist";
    public static final String MYTEAMMEMBERTASKINFO = BASE_URL + "/api/myteammembertaskinfo";
    public static final String MYTEAMVISIT = BASE_URL + "/api/myteamvisit";
    public static final String MYVISIT = BASE_URL + "/api/myvisit";
    public static final String QUERYMYCUSTOM = BASE_URL + "/api/querymycustom";
    public static final String QUERYTEAMMEMBER = BASE_URL + "/api/queryteammember";
    public static final String QUERYVISITBYUSERID = BASE_URL + "/api/queryvisitbyuserid";
    public static final String QUERYVISITINFO = BASE_URL + "/api/queryvisitinfo";
    public static final String SAVEBANKINFO = BASE_URL + "/api/savebankinfo";
    public static final String SENDSMSFORBANKCHECK = BASE_URL + "/api/sendsmsforbankcheck";
    public static final String SHOPUSERINFOMOBILE = BASE_URL + "/api/shopuserinfomobile";
    public static final String SHOPWITHDRAWSAVE = BASE_URL + "/api/shopwithdrawsave";
    public static final String TASKINFO = BASE_URL + "/api/taskinfo";
    public static final String TASKINFOCREATE = BASE_URL + "/api/taskinfocreate";
    public static final String TOBEASSIGNSHOP = BASE_URL + "/api/tobeassignshop";
    public static final String TOTALTRANS = BASE_URL + "/api/totaltrans";
    public static final String UPDATEUSER = BASE_URL + "/api/updateuser";
    /**
     * Ends in '/' like COMPANYAUT, so anything concatenated after it lands one level below
     * /api/userdele.
     */
    public static final String USERDELE = BASE_URL + "/api/userdele/";
    public static final String USERVISITADD = BASE_URL + "/api/uservisitadd";
}
