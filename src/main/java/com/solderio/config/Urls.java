package com.solderio.config;

/**
 * All fields are static and non-final, built once when the class loads. Static initializers run
 * top to bottom, so ROOT must stay above every field that concatenates it. Assigning ROOT or
 * BASE_URL later does not update fields already built from them.
 */
public class Urls {
	/**
	 * Paths are appended with no separator, so a value set through baby.server must end with "/".
	 * Otherwise "jsonapi" or "about" joins the host name.
	 */
	public static String ROOT = System.getProperty("baby.server", "http://m.babyzb.com/");//服务器根地址，由系统属性 baby.server 设置
	/**
	 * The property is read again here rather than taken from ROOT. When baby.server is unset,
	 * geocoding goes to the amap REST host. When it is set, geocoding goes to that same server.
	 */
	public static String GEO = System.getProperty("baby.server") == null ? "http://restapi.amap.com/" : ROOT;//地理编码服务地址
	/**
	 * Each endpoint name becomes the value of the u query parameter, giving for example ROOT +
	 * "jsonapi/?u=login". Because "?" is already used, any extra parameters a caller adds must
	 * start with "&".
	 */
	public static String BASE_URL = ROOT + "jsonapi/?u=";
    /**
     * The string ends with "uid=", so whatever is appended becomes the uid value.
     */
    public static String 	HTML = ROOT + "appurl?uid=" ;
    /**
     * The page fields at the end of the class are built from this, so they are plain paths under
     * the server root and not jsonapi calls.
     */
    public static String 	BASE_HTML = ROOT ;//入园讯、入园讯的跳转地址都和它有关
	
	/**
	 * Only the string value is sent to the server, not the field name. The value's letter case is
	 * kept exactly, as in "Daysignin" or "Cancelatbooking", and some field names differ from their
	 * values.
	 */
	public static String	SENDREGMIS = BASE_URL + "sendregmis";//发送注册短信
    public static String	REGMEMBER = BASE_URL + "regmember";   //会员注册
    public static String	ADDBABY = BASE_URL + "addBaby";			   //添加宝贝
    public static String	GETUSERTOKEN = BASE_URL + "getUsertoken";	 			  //获取用户身份验证
    public static String	GETBABYLIST = BASE_URL + "getBabyList";	//得到宝贝信息
    public static String	LOGIN = BASE_URL+"login";         //普通登陆
    public static String	SENDFASTMIS = BASE_URL+"sendfastmis";	//快速登陆发送短信
    public static String	FASTLOGIN = BASE_URL+"fastlogin";		//快速登陆

	public static String	GETNEARACTIVITY = BASE_URL+"getNearActivity";	//得到最新入园讯
	public static String	GETNEARHDLIST = BASE_URL+"getNearhdList";	//得到入园讯列表
	public static String	GETNEARCLASS = BASE_URL+"getNearClass";				//得到入园讯类型
    public static String	GETAGELIST = BASE_URL+"getAgeList";				//得到年龄类型
    public static String	GETCALENDARLIST = BASE_URL+"getNearCalendar";	//得到入园讯日历列表
    public static String	GETNEARONE = BASE_URL+"getNearOne";				//得到活动详情
    public static String	EDITINFO = BASE_URL+"editInfo";				//个人信息修改
    public static String	GETRELATIONLIST = BASE_URL+"getRelationList";	//关系列表
    public static String	DELBABY = BASE_URL+"delbaby";					//删除小孩
    public static String	UPUSERIMG = BASE_URL+"upuserimg";				//修改个人头像
    public static String	GETGUARDIAN = BASE_URL+"getguardian";				//重置监护人
    public static String	GETNEARTITLE = BASE_URL+"getNeartitle";		//入园讯动态获取
    public static String	GETNEARTAGS = BASE_URL+"getNeartags";			//推荐标签
    public static String	ISSUEACTIVITY = BASE_URL+"issueactivity";		//活动发布
    public static String	GETBABYTAGS = BASE_URL+"getbabytags";						//获取个人标签
    public static String	EDITBABY = BASE_URL+"editBaby";						//修改宝贝信息
    public static String	COLLECTACTIVITY = BASE_URL+"CollectActivity";						//收藏活动
    public static String	SOCIALBABY = BASE_URL+"socialBaby";						//查看社交或者会员
    public static String	ATBOOKING = BASE_URL+"atBooking";						//预约活动
	public static String	ADDACTIVITYREMARK = BASE_URL+"addActivityRemark";						//添加活动评论
    public static String	GETREWAEDLIST = BASE_URL+"getRewardList";						//通告列表
	public static String	GETREARDCLASS = BASE_URL+"getRewardClass";						//获取通告类型
    public static String	GETREWARDCALENDAR = BASE_URL+"getRewardCalendar";						//获取通告日历
	public static String	GETWORKSHOPCLASS = BASE_URL+"getWorkshopClass";						//获取工作坊类型
	public static String	GETROMWORKSHOP = BASE_URL+"getRomWorkshop";						//获取工作坊推荐
    public static String	GETWORKSHOPLIST = BASE_URL+"getWorkshopList";						//获取工作坊列表
	public static String	GETWORKNATURE = BASE_URL+"getWorknature";						//获取工坊课程
	public static String	GETMERCHANTCLASS = BASE_URL+"getMerchantClass";						//获取商家类型
	public static String	GETROMMERCHANT = BASE_URL+"getRomMerchant";						//获取商家列表的推荐
	public static String	GETMERCHANTLIST = BASE_URL+"getMerchantList";						//获取商家列表
	public static String	GETMYNEARATBOOKING = BASE_URL+"getMynearAtbooking";						//获取我的入园讯预约
    public static String	GETNEWAATBLIST = BASE_URL+"getNewaAtblist";						//获取我的入园讯的感动战报
    public static String	GETNEARMYATBLIST = BASE_URL+"getNearMyAtbList";						//我的活动预约获取
    public static String	CANCLELATBOOKING = BASE_URL+"Cancelatbooking";						//取消活动预约
    public static String	MYISSUEACTIVITY = BASE_URL+"myIssueActivity";						//我的活动发布
    public static String	GETMYREWARDATBOOKING = BASE_URL+"getMyrewardAtbooking";						//我的通告预约
    public static String	GETWORKADVERT = BASE_URL+"getWorkAdvert";						//工作坊广告
    public static String	GETWSBOOKING = BASE_URL+"getWsbooking";						//工作坊报名
    public static String	GETBABYONE = BASE_URL+"getBabyOne";						//宝贝信息
    public static String	GETATBLIST = BASE_URL+"getAtbList";						//活动预约参加列表 感动列表
    public static String	GETMYINTEGRAL = BASE_URL+"getMyintegral";						//我的积分数量
    public static String	DAYSIGNIN = BASE_URL+"Daysignin";						//每天签到添加积分
    public static String	GETMYPALYMATE = BASE_URL+"getMyPlaymate";						//获取我的玩伴
    public static String	GETMYSOCIALME = BASE_URL+"getMysocialme";						//发现我的社交
    public static String	GETSEEKRECORD = BASE_URL+"getSeekRecord";						//找回记录
    public static String	GETMYINTRECORD = BASE_URL+"getMyintrecord";						//我的积分历史
    public static String	GETNEARBYHISTORY = BASE_URL+"getNearbyhistory";						//我的入园讯历史
    public static String	GETREWARDHISTORY = BASE_URL+"getRewardhistory";						//我的通告历史
    public static String	GETWORKCALENDAR = BASE_URL+"getWorkCalendar";						//工作坊日历
    public static String	GETJIGOUADVERT = BASE_URL+"getJigouAdvert";						//机构广告
    public static String	GETCITYCODE = BASE_URL+"getCitycode";						//获取城市信息
    public static String	GETAREA = BASE_URL+"getArea";						//获取地区信息
	public static String	GETINGOODSADVERT = BASE_URL+"getIngoodsAdvert";						//商品广告
	public static String	FORGETSENDMIS = BASE_URL+"ForgetSendmis";						//忘记密码发送短信
	public static String	FORGETMISVERIFY = BASE_URL+"ForgetmisVerify";						//忘记密码短信验证
    public static String	MYCOLLECTNEAR = BASE_URL+"myCollectNear";						//我的收藏的入园讯
    public static String	MYCOLLECTREWARD = BASE_URL+"myCollectReward";						//我的通告收藏
    public static String	MYCOLLECTWORKSHOP = BASE_URL+"myCollectWorkshop";						//我的工坊收藏
	public static String	GETDELCOLLECT = BASE_URL+"getDelCollect";						//收藏删除
	public static String	GETINGOODSLIST = BASE_URL+"getIngoodsList";						//商品列表
    public static String	GETINGOODSONE = BASE_URL+"getIngoodsOne";						//商品简介
    public static String	DELUSERACTIVITY = BASE_URL+"delUserActivity";						//删除活动
    public static String	GETWSBOOKINGLIST = BASE_URL+"getWsbookinglist";						//我的工作坊
    public static String	DELUSERWSBOOKING = BASE_URL+"delUserWsbooking";						//我的工作坊删除报名
    public static String	GETSYSTEMMIS = BASE_URL+"getSystemMis";						//消息列表
    public static String	GETREWARDONE = BASE_URL+"getRewardOne";						//通告详情
    public static String	GETATCOMMENTARY = BASE_URL+"getAtCommentary";						//通告评论
    public static String	GETSYSTEMCOUNT = BASE_URL+"getSystemCount";						//获取消息数量
    public static String	GETWORKSHOPONE = BASE_URL+"getWorkshopOne";						//工作坊简介
    /**
     * The value sent is "getWbList", which differs from the field name.
     */
    public static String	GETWEBLIST = BASE_URL+"getWbList";										//微博
    public static String	GETWBCOMMENTARY = BASE_URL+"getWbCommentary";									//微博评论
    public static String	GETMERCHANTONE = BASE_URL+"getMerchantOne";										//获取商家详情信息
    public static String	GETPOSTLIST = BASE_URL+"getPostList";									//获取帖子列表
    public static String	GETMYTASK = BASE_URL+"getmytask";									//获取我的情况简介
    public static String	Forgetpswd = BASE_URL+"Forgetpswd";									//忘记密码
	public static String	GETINGOODSBOOK = BASE_URL+"getIngoodsBook";									//简介预约
	public static String	INGOODSBOOK = BASE_URL+"ingoodsBook";									//商品预约
	public static String	ADDACTIVITYREPLY = BASE_URL+"addActivityReply";									//回复评论
	public static String	SHAREPOST = BASE_URL+"sharePost";									//分享帖子
	public static String	DELPOSTLIST = BASE_URL+"delpostlist";									//删除帖子
    public static String	LOVEPOSTLIST = BASE_URL+"lovePostlist";									//给帖子点赞
    public static String	ADDPOSTREPLY = BASE_URL+"addPostReply";									//帖子回复
	public static String	LOVECOMMENT = BASE_URL+"loveComment";									//给评论点赞
	public static String	ADDWORKSHOPREPLY = BASE_URL+"addWorkshopReply";									//回复工坊
	public static String	GETMYATBLIST = BASE_URL+"getmyAtbList";									//获取我的主页视图
	public static String	SHAREMYACTIVITY = BASE_URL+"sharemyActivity";									//分享我的活动
	public static String	ADDWORKSHOPREMARK = BASE_URL+"addWorkshopRemark";									//回复工坊点评
	public static String	LOVEWORKSHOPCOMMENT = BASE_URL+"loveworkshopComment";									//给工坊评论点赞

    /**
     * These use BASE_HTML instead of BASE_URL, giving ROOT + "integrationrule" and ROOT + "about"
     * with no query string.
     */
    public static String	integrationrule =BASE_HTML+"integrationrule";	//积分规则
    public static String	aboutus =BASE_HTML+"about";							//关于我们

}
