/*
 * Holds the string keys and int codes that other classes refer to by name instead of repeating the
 * literals. Most string values are lower-case parameter names, but a few mix case or differ from
 * their constant's name, and lookups must use the exact value. The int codes are all distinct.
 * MM_APP_ID is read by BeeCloudUtils.init when it initialises WeChat pay.
 */
package com.melbelio.patient.config;

/**
 * 数据的参数名
 */
public final class Constants {

    /**
     * The constructor is private and empty, so the class cannot be instantiated from outside and
     * serves only its static fields.
     */
    private Constants() {

    }

    public static final String BANNER = "banner";
    //热点区域
    public static final String LAMP = "lamp";
    //关注
    public static final String FOLLOW = "follow";
    /**
     * 验证码
     */
    public static final String SMS = "sms";

    public static final String ERROR = "error";

    public static final String STATUS = "status";

    public static final String CODE = "code";

    public static final String REGION = "region";

    public static final String LIST = "list";

    public static final String ID = "id";

    public static final String NAME = "name";

    public static final String TYPE = "type";

    public static final String TYPEID = "typeid";

    /**
     * Unlike the keys around it, this value ends in an underscore. HXNAMEYZX below uses a
     * different text before its underscore.
     */
    public static final String HXNAME = "patient_hx_";

    public static final String HXNAMEYZX = "yzx_hx_";


    public static final String APPELLATION = "appellation";

    public static final String TITLE = "title";

    public static final String SEARCHCIRCLE = "searchcircle";
    public static final String SEARCHREGION = "searchregion";

    public static final String SEARCHUSER = "searchuser";

    public static final String RESULT = "result";
    public static final String DATA = "data";

    public static final String URL = "url";

    public static final String COMMENTLIST = "commentlist";

    public static final String POSTID = "postid";
    public static final String COMMENTID = "commentid";

    public static final String SELPRAISE = "selpraise";

    public static final String SENDCOMMENT = "sendcomment";

    public static final String SENDREPLY = "sendreply";

    public static final String SENDPRAISE = "sendpraise";

    public static final String DELCOMMENT = "delcomment";

    public static final String CONTENT = "content";

    public static final String STATE = "state";

    public static final String NUM = "num";

    public static final String IMAGEID = "imageid";
    public static final String IMGTEXTID = "imgtextid";

    public static final String DELMESSAGE = "delmessage";

    public static final String CONSULTMESSAGE = "consultmessage";

    /**
     * The constant's name is spelled differently from its value, "regionid", which is the key
     * actually matched.
     */
    public static final String REGINONID = "regionid";

    public static final String CITY = "city";

    public static final String CATEGORYID = "categoryid";

    public static final String SENDEXPERTIMG = "sendexpertimg";

    public static final String PHOTO = "photo";

    public static final String VERSION = "version";

    /**
     * The value is "userInfo" with a capital I, so a lower-case "userinfo" would not match.
     */
    public final static String USERINFO = "userInfo";

    public static final String OPENID = "openid";

    public static final String PASSWORD = "password";

    public static final String USERID = "userid";

    /**
     * 是否登录
     */
    public static final String ISLOGIN = "islogin";

    //保存登录的用户
    public static final String SAVEAID = "saveaid";

    //保存登录的帖子
    public static final String SAVEPOST = "savepost";

    public static final String SAVEFOLLOW = "savefollow";

    /**
     * The value is "saveImage" in mixed case, unlike the lower-case SAVEAID, SAVEPOST and
     * SAVEFOLLOW.
     */
    public static final String SAVEIMAGE = "saveImage";

    public static final String HOME = "home";

    public static final String ORDER = "order";

    public static final String SEX = "sex";

    public static final String HOSPITAL = "hospital";

    public static final String PUSERID = "puserid";

    public static final String PHONE = "phone";

    public static final String EXPERT = "expert";

    public static final String PRAISESIZE = "praisesize";

    /**
     * The name says READ, but the key stored is "readingsize".
     */
    public static final String READSIZE = "readingsize";

    public static final String COLLECTION = "collection";

    public static final String IMAGE = "image";

    /**
     * PAGENUMBER and PAGESIZE hold camel-case values, "pageNumber" and "pageSize", and must be
     * matched with that exact case.
     */
    public static final String PAGENUMBER = "pageNumber";

    public static final String PAGESIZE = "pageSize";

    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";

    //家族医疗服务
    public static final int FAMILY_CODE = 10001;
    //医疗服务
    public static final int MEDICAL_CODE = 10002;
    //母婴服务
    public static final int MATERNAL_CODE = 10003;
    //优生计划
    public static final int CONTRACEPTION_CODE = 10004;
    //月经健康
    public static final int MENSTRUAL_CODE = 10005;
    //指定医院
    public static final int HOSPITAL_CODE = 10006;
    //时间段选择
    public static final int TIME_CODE = 10007;
    //激活
    public static final int ACTIVATE_CODE = 10008;

    /**
     * 1010 lies outside the 10001–10010 run of the other codes but equals none of them.
     */
    public static final int LOGIN_CODE = 1010;

    //全民筛查
    public static final int SCREENING_CODE = 10009;
    //服务方式
    public static final int SERVICETYPE_CODE = 10010;

    /**
     * BeeCloudUtils.init passes this value to BCPay.initWechatPay as the app id for WeChat pay.
     */
    public static final String MM_APP_ID = "YOUR_WECHAT_APP_ID";

}
