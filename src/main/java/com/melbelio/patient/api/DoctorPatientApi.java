package com.melbelio.patient.api;

/**
 * 网络请求url
 */
public class DoctorPatientApi {
    /**
     * API_URL
     */
    public static final String API = "http://203.0.113.10:8080/sunflower/";

    /**
     * 注册地址
     */
    public static final String REGISTER = "user/api/Regist.do?";
    /**
     * 登录
     */
    public static final String LOGIN = "user/api/loginPassword.do?";
    /**
     * 第三方登录
     */
    public static final String OTHER_LOGIN = "user/api/openidLogin.do?";
    /**
     * 登录
     */
    public static final String USERINFO = "user/api/login.do?";
    /**
     * 是否注册
     */
    public static final String ISRESGIST = "user/api/selCode.do?";
    /**
     * 忘记密码
     */
    public static final String FORGET_PASSWORD = "user/api/updatePassword.do?";
    /**
     * 修改手机号
     */
    public static final String UPDATE_PHONE = "user/api/updatePhone.do?";
    /**
     *  修改信息
     */
    public static final String UPDATE_INFORMATION = "user/api/updateInformation.do?";
    /**
     * 存imgtext
     */
    public static final String IMAGETEXT = "imgtext/api/saveImgtext.do?";
    /**
     * 存诊断
     */
    public static final String SAVEDIAGNSIS = "Diagnsis/api/SaveDiagnsis.do?";
    /**
     * 结束回答
     */
    public static final String ENDANSWER = "Diagnsis/api/endAnswer.do?";
    /**
     * 存image
     */
    public static final String SAVEIMAGE = "image/api/saveImage.do?";
    /**
     * 发送短信
     */
    public static final String SMS = "sms/api/getSMS.do?";
    /**
     * 获取消息列表
     */
    public static final String MESSAGE = "message/api/getMessage.do?";
    /**
     * 判断会诊进度
     */
    public static final String SELPROGRESS = "message/api/SelProgress.do?";
    /**
     * 获取系统消息列表
     */
    public static final String SYSTEMMESSAGE = "message/api/SelMessage.do?";
    /**
     * 保存 医助服务
     */
    public static final String SAVEAID = "aid/api/SaveAid.do?";
    /**
     * 社区广场列表
     */
    public static final String CIRCLELIST = "circle/api/CircleList.do?";
    /**
     * 保存点赞
     */
    public static final String SAVEPRAISE = "praise/api/savePraise.do?";
    /**
     * 保存收藏
     */
    public static final String COLLECTION = "collection/api/saveCollection.do?";
    /**
     * 保存发帖
     */
    public static final String SAVEPOST = "circle/api/savePost.do?";
    /**
     * 根据昵称查询用户列表
     */
    public static final String SEARCHCIRCLE = "circle/api/CircleSearch.do?";
    /**
     * 保存评论 接口
     */
    public static final String COMMENT = "comment/api/saveComment.do?";
    /**
     * 根据贴子id获取他内的所有的评论/回复
     */
    public static final String COMMENTLIST = "comment/api/getComment.do?";
    /**
     * 保存 回复(保存 子评论,回复主评论)
     */
    public static final String REPLYCOMMENT = "comment/api/SaveReply.do?";
    /**
     * 判断有无 点赞
     */
    public static final String SELPRAISE = "praise/api/selPraise.do?";
    /**
     * 我的贴子
     */
    public static final String MYPOST = "circle/api/MyPost.do?";
    /**
     * 我回复的贴子
     */
    public static final String REPLYPOST = "comment/api/getMyReplyPost.do?";
    /**
     * 我的点赞 和 我的收藏列表
     */
    public static final String COLLECTIONLIST = "collection/api/myCollection.do?";
    /**
     * 我的收藏 专家
     */
    public static final String COLLECTIONDOCTOR = "collection/api/getCollectionDoctor.do?";
    /**
     * 我的收藏 帖子
     */
    public static final String COLLECTIONPOST = "collection/api/getCollectionPost.do?";
    /**
     * 根据id获得用户信息
     */
    public static final String SEARCHUSER = "yzx/user/YzxUserSearch.do?";
    /**
     * 获取诊断列表
     */
    public static final String CONSULT = "consult/api/getConsult.do?";
    /**
     * 反馈
     */
    public static final String FEEDBACK = "feedback/api/saveFeedback.do?";
    /**
     * 存病历
     */
    public static final String FOLLOWRECORD = "follow/api/MedicalRecords.do?";
    /**
     * 获取处方列表
     */
    public static final String PRESCRIPTIONLIST  = "prescription/api/getPrescription.do?";
    /**
     * 存病历
     */
    public static final String SAVEFOLLOW = "follow/api/saveFollow.do?";
    /**
     * 保存筛查结果
     */
    public static final String SAVESCREENING = "screening/api/SaveScreening.do?";
    /**
     * 保存服务
     */
    public static final String SAVESERVICE = "services/api/saveService.do?";
    /**
     * 保存手术
     */
    public static final String SAVESURGERY = "services/api/saveSurgery.do?";
    /**
     * 专家详情
     */
    public static final String EXPERTSDETAIL = "yzxuser/userinfo.do?userid=";
    /**
     * 最新文章列表
     */
    public static final String GETSERVICE = "services/api/getService.do?";
    /**
     * 帖子详情
     */
    public static final String CIRCLEDETAIL = "post/postinfo.do?postid=";
    /**
     * 获取图文列表
     */
    public static final String IMGTEXTRECORD  = "imgtext/api/getImgtextIsDelete.do?";
    /**
     * 获取筛查结果
     */
    public static final String PASTDISEASE = "screening/api/getPastdisease.do?";
    /**
     * 获取 我的健康服务列表 /  我的保健医生
     */
    public static final String SERVICELIST  = "services/api/getServiceList.do?";
    /**
     * 购买彩超
     */
    public static final String BCHAO  = "ultrasound/api/saveUltrasound.do?";
    /**
     * 彩超列表
     */
    public static final String BCHAOLIST  = "ultrasound/api/getUltrasound.do?";
    /**
     * 删除留言
     */
    public static final String DELMESSAGE = "message/api/delMessage.do?";
    /**
     * 删除评论
     */
    public static final String DELCOMMENT = "comment/api/delComment.do?";

    /**
     * 用户关注列表
     */
    public static final String USERSEARCH = "yzx/user/YzxUserSearch.do?";

    /**
     * 直播列表
     */
    public static final String LIVELIST = "live/api/getLive.do?";

    /**
     * 获取活动
     */
    public static final String HOSPITALACTIVITY = "hospital/api/getHospitalActivit.do";

    /**
     *获取城市列表
     */
    public static final String GETREGIONLIST = "region/api/getRegionList.do";
    /**
     * 搜索城市列表
     */
    public static final String SEARCHREGIONLIST = "region/api/searchByName.do?";

    /**
     * 用户绑定列表
     */
    public static final String USERCATEGOTYLIST = "yzx/user/getUserCategoryList.do?";

    /**
     * 搜索单位
     */
    public static final String SEARCHHOSPITAL = "yzx/user/searchLocalHosptialList.do?";

    /**
     * 搜索诊所
     */
    public static final String SEARCHZZD = "yzx/user/searchLocalClinicList.do?";

    /**
     * 慢病列表
     */
    public static final String CATEGOTYLIST = "yzx/user/getCategoryList.do?";

    /**
     * 保存慢病
     */
    public static final String CATEGORY = "yzx/user/selCategory.do?";

    /**
     * 保存自定义慢病
     */
    public static final String CATEGORYLIST2 = "yzx/user/CategoryList.do?";

    /**
     * 接单服务
     */
    public static final String JYFW = "yzx/user/queryServiceItemsList.do?";

    /**
     * 开关接单服务
     */
    public static final String KGFWX = "yzx/user/updateUserServiceItemsStatus.do?";

    /**
     *获取服务项目列表
     */
    public static final String FWXMJL = "yzx/user/queryUserServiceItemsList.do?";

    /**
     * 自动滚动条
     */
    public static final String AUTOSCROLL = "user/api/getList.do?";

    /**
     * 服务项目明细表
     */
    public static final String DYNAMICSERVICELIST = "user/api/getDynamicServiceList.do?";
    /**
     * 查询激活激活状态
     */
    public static final String ACTIVATION = "services/api/activation.do?";
    /**
     *最新会诊专家列表
     */
    public static final String EXPERTLIST = "yzx/user/expert.do?";
    /**
     * 专家列表 根据时间显示
     */
    public static final String EXPERTIMGTEXT = "imgtext/api/expertImgtext.do?";
    /**
     * 创建病例
     */
    public static final String ADDUSERPATIENTCASE = "yzx/user/addUserPatientCase.do?";

    /**
     * 查询病例
     */
    public static final String USERPATIENTCASE = "yzx/user/queryUserPatientCase.do?";

    /**
     * 会诊医院列表
     */
    public static final String HOSPITALLIST = "hospital/api/getHospitalList.do?";
    /**
     * 医院城市列表
     */
    public static final String RECOMMENDCITY = "hospital/api/getHospitalCityList.do?";
    /**
     * 会诊页面Banner
     */
    public static final String BANNER = "banner/api/getBannerList.do?";

    /**
     * 在线医生列表
     */
    public static final String DOCTORONLINE = "yzx/user/searchDoctorOnlineList.do?";
    /**
     * 咨询医生列表
     */
    public static final String DOCTORADVISORY = "yzx/user/searchDoctorAdvisoryList.do?";
    /**
     * 推荐医院
     */
    public static final String RECOMMEND = "yzx/user/getRecommend.do?";

    /**
     * 首页推荐医院
     */
    public static final String HOMEHOSPITAL = "yzx/user/searchHomePageHosptial.do?";
    /**
     * 介绍医院详情
     */
    public static final String HOSPITALDETAIL = "hospital/api/HospitalInfo.do?id=";
    /**
     *咨询消息列表
     */
    public static final String CONSULTLIST = "message/api/Consultlist.do?";
    /**
     *创建活动
     */
    public static final String SENDACTIVITY = "hospital/activity/saveActivity.do?";
    /**
     *我的活动
     */
    public static final String GETACTIVITY = "hospital/activity/getMyActivity.do?";
    /**
     * 最新活动详情
     */
    public static final String ACTIVITYDETAIL = "hospitalActivity/info.do?";
    /**
     * 客服
     */
    public static final String KEFU = "http://www.aikf.com/ask/h5/sampleclinic.htm";

    /**
     * 会员卡购买
     */
    public static final String MEMBERCARDORDER = "membercard/api/MemberCardOrder.do?";

    /**
     * 图文下单
     */
    public static final String ORDERTEXT = "imgtext/api/getTime.do?";

    /**
     * 营业执照认证
     */
    public static final String HOSPITALLIST2 = "businehospital/api/getHospital.do";

    /**
     * 卡片详情以及状态
     */
    public static final String VIPCARD = "card/cardDetail.do?";

    /**
     * 筛查问卷
     */
    public static final String HOSPITALSCREEING = "hospital/api/getHospitalScreeing.do";
}
