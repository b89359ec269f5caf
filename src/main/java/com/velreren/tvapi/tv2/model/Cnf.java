/*
 * Carries a flat set of configuration values as public fields, almost all strings, so switches and
 * numbers are kept as text. Most fields start empty, a few start null and a few have non-empty
 * defaults. The two accessor methods turn string switches into booleans by exact comparison with
 * "1".
 */
package com.velreren.tvapi.tv2.model;

/**
 * Json ==>
 * {
 * "ad": "",
 * "defUrl": "",
 * "pinfo": "",
 * "startLoading": "1",
 * "platCnt": "0",
 * "headUrl": "",
 * "waterUrl": "",
 * "bootUrl": "",
 * "FAQ": "",
 * "devErr": "",
 * "mulVip": "0",
 * "free": "0",
 * "ncinfo": "",
 * "iChn": "1",
 * "name": "",
 * "playLoading": "1",
 * "utime": 1381820527,
 * "openAcc": "1",
 * "exit": "0",
 * "ctime": 1393226797,
 * "desc": "",
 * "servUrl": "",
 * "other": "",
 * "mulCtr": "0",
 * "verErr": "",
 * "ftinfo": "",
 * "playUrl": ""
 * }
 */
public class Cnf extends Model {
    private static final long serialVersionUID = 1L;

    /**
     * Switch values like this one use the text "1" for on, as the JSON sample shows. Only openAcc
     * and mulCtr are interpreted by code here.
     */
    public String startLoading = "";
    public String playLoading = "";
    public String openAcc = "";
    public String mulCtr = "";
    public String mulVip = "";
    public String platCnt = "";
    public String iChn = "";
    public String faq = "";
    public String bootUrl = "";
    public String playUrl = "";
    public String defUrl = "";
    public String name = "";
    public String desc = "";
    public String headUrl = "";
    public String waterUrl = "";
    public String servUrl = "";
    public String other = "";
    public String exit = "";
    /**
     * Unlike its neighbours this field has no initializer, so it stays null until assigned, as do
     * carouselDefaultPic and membership_purchase_guide_info; check for null before calling methods
     * on them.
     */
    public String verErr;
    public String devErr = "";
    public String preOver = "";
    public String utime = "";
    public String ctime = "";
    public String pinfo = "";
    public String ncinfo = "";
    public String free = "";
    public String ftinfo = "";
    public String phone = "";
    public String ad = "";
    public String iseeUrl = "";
    /**
     * One of the few fields with non-empty default text, which stays in place when no value is
     * supplied.
     */
    public String phoneTips = "支持Android,iPhone";
    public String playerLogo = "";
    public String playerBackColour = "";
    public String playerBackColourUrl = "";
    public String playBgUrl = "";
    public String codeURL = "";
    public String document = "";
    public String iqiyiUrl = "";
    public String jstvUrl = "";
    public String ppsUrl = "";
    public String jstvList = "";
    public String ppsList = "";
    public String dailyInformation = "";
    public String dailyInformationId = "";
    public String dailyTags = "";
    public String dailyTagsId = "";
    public String todayInformation = "";
    public String informationUrl = "";
    public String screenInteractive1 = "";
    public String screenInteractive2 = "";
    public String playNewUrl = "";
    public String loginCode = "";
    public String acrossCode = "";
    public String vipHead = "";
    public String packageCoverUrl = "";
    public String packageCover = "";
    public String iseUrl = "";
    public String onlyIsee = "";
    public String canntJumpAdvertising = "";
    public String vipResourceId = "";
    public String vipPushPreviewTip = "";
    public String vipPushPreviewEndTip = "";
    public String carouselDefaultPic;
    /**
     * True only for exactly "1"; "0", "" or any other text gives false. A null openAcc would throw
     * NullPointerException, since equals is called on the field.
     */
    public boolean isOpenAccount() {
        return openAcc.equals("1");
    }
    /**
     * Same rule as isOpenAccount applied to mulCtr: only "1" yields true, and mulCtr must not be
     * null.
     */
    public boolean isOpenMultiScreen(){
        return mulCtr.equals("1");
    }
    public String dailyInforCornerMark = "";
    public String screenUrl = "";
    public String myAccountCloseTip = "";
    public String myAccountInfoPicUrl = "";
    /**
     * Defaults to a fixed page address rather than empty text, so a value is present even when the
     * configuration omits it.
     */
    public String modifyPwdQRCode="http://cms.portal.example/common/tv/user/setting.html";
    public String purchase_guide_tip_text = "";
    public String purchase_guide_tip_image= "";
    public String membership_purchase_guide_info;
    public String purchase_button_text = "";
    public String headLogoUrl= "";
    public String live_purchase_guide_tip_image = "";
    public String live_purchase_guide_tip_text = "";
    public String feedbackInfoTip="";
    public String carouselloadinginfo = "";
    public String screenWeChatInteractive = "";
    public String adinfo = "";
    public String exitAppImageUrl = "";
    /**
     * Both retry counts default to the text "3" and need parsing before use as numbers.
     */
    public String retry_times_berfore_started="3";
    public String retry_times_after_started="3";
    public String home_header_vip_text="";
    public String home_header_vip_url="";
    public String vipBrief = "";
    public String backgroundUrl ="";
    public String buyVipContentPic = "";
    public String startUrl = "";
    public String detailExitDialogResId = "";
}
