/*
 * Holds the server address and every endpoint URL the app calls, as static strings built once when
 * the class is first loaded. ROOT comes from the "udian.server" system property and falls back to
 * a built-in address. BASE_URL and FILES add a path to ROOT, and most endpoints add an action path
 * to BASE_URL, so changing the property moves all of them together. A few entries are fixed
 * literals that do not follow ROOT. Activities pass these strings to the HTTP client, or put
 * BASE_URL in front of server-relative image paths.
 */
package com.example.ydudapplication;

public class Internet {

    public final static String ROOT = System.getProperty("udian.server", "https://203.0.113.10/");

    public final static String BASE_URL = ROOT + "Udian/";

    public final static String FILES = ROOT + "files/";

    /**
     * A fixed literal that does not depend on ROOT, so the system property does not redirect it.
     */
    public final static String BASE_URL_ = "http://dev.example/Udian/";

    /**
     * Endpoint pattern used from here on: BASE_URL plus controller and action, so LOGIN below
     * resolves to ROOT + "Udian/Join/login.action".
     */
    public final static String CHANGE_PHONE = BASE_URL + "Join/modifyPhone.action";
    public final static String WECHATPAY = BASE_URL + "weixinAppPay/requset.action";
    public final static String ALLCOMPANY = BASE_URL + "newsstand/selectCompanies.action";
    public static final String UPAGENT = BASE_URL + "alipayUpgrade/upgradePay.action";
    public static final String UPAGENTWECHAT = BASE_URL + "upgrade/requset.action";
    public static final String HAPPYGAME = BASE_URL + "game/getTopHundred.action";
    /**
     * An absolute address rather than one built on BASE_URL, like getLogin below; both stay fixed
     * whatever ROOT is.
     */
    public final static String HAPPYGAME1 = "http://203.0.113.20/" + "game/getTopHundred.action";

    public final static String GETCODE = BASE_URL + "sendNote/sendNote.action";
    public final static String getLogin = "http://203.0.113.21:8080/Udian/Join/queryPhone.action";

    public final static String GOTLOGIN = BASE_URL + "Join/queryPhone.action";
    public final static String LOGIN = BASE_URL + "Join/login.action";
    public final static String BINDPHONE = BASE_URL + "Join/insertUser.action";
    public final static String WECHATCASH = BASE_URL + "transfer/pay.action";
    public final static String ALIPAYCASH = BASE_URL + "alipayAppPay/withdraw_cash.action";
    public final static String ALIPAY = BASE_URL + "alipayAppPay/pay.action";
    public final static String DIANBAGANGGAO = BASE_URL + "point/ads.action";
    public final static String REDBAGRECORD = BASE_URL + "point/record.action";
    public final static String DELECTREDBAG = BASE_URL + "point/delectGetRed.action";
    public final static String ADDETAIL = BASE_URL + "point/selectGetRed.action";
    public final static String MODIFY_PWD = BASE_URL + "Join/modifyPassword.action";
    public final static String CHANGE_PWD = BASE_URL + "Join/modify/Password.action";
    public final static String PERSONINFO = BASE_URL + "newsstand/selectPersonal.action";
    public final static String SEARCHLOVE = BASE_URL + "newsstand/selectDim.action";
    public final static String LOVE = BASE_URL + "makeMoney/collect.action";
    public final static String MYLOVE = BASE_URL + "newsstand/selectAll.action";
    public final static String MODIFYPAYPWD = BASE_URL + "payPassword/queryPayPassword.action";
    public final static String ADDPAYPWD = BASE_URL + "payPassword/newPayPassword.action";
    /**
     * Same path as ADDPAYPWD, so either constant reaches the same action.
     */
    public final static String ADDPAYPWD2 = BASE_URL + "payPassword/newPayPassword.action";
    public final static String FORGETPAYPWD = BASE_URL + "payPassword/forget.action";
    public final static String CHANGEPAYPWD = BASE_URL + "payPassword/modify.action";
    public final static String UDWALLETUPDATE = BASE_URL + "WalletPay/WalletUpgrade.action";
    public final static String WBFANSDATA = BASE_URL + "Join/selectByNearAgentId.action";
    public final static String WBFANSDATADETAIL = BASE_URL + "Join/selectByNearAgentIdNum.action";
    public final static String CFANSDATA = BASE_URL + "Join/selectCommend.action";
    public final static String CFANSDATADETAIL = BASE_URL + "Join/selectCommendNum.action";
    public final static String DRFANSDATA = BASE_URL + "Join/selectByPid.action";
    public final static String DRFANSDATADETAIL = BASE_URL + "Join/selectByPidNum.action";
    public final static String LITTLECLASS = BASE_URL + "classroom/video.action";

    public final static String CANCELLOVE = BASE_URL + "makeMoney/cancelCollect.action";
    public final static String LOVEDETAIL = BASE_URL + "newsstand/selectOne.action";
    public final static String COMMITZFB = BASE_URL + "Join/updatezfb.action";//绑定支付宝账号
    public final static String QUESTION = BASE_URL + "point/topicList.action";
    public final static String UPDATEVERSION = BASE_URL + "versions/versions.action";
    public final static String QUREY_MONEY = BASE_URL + "Join/selectMoney";
    public final static String CHANGEINFORMATION = BASE_URL + "Join/modifyPersonalData.action";
    public final static String SELECT_BILL = BASE_URL + "Join/selectBill.action";//查询账单
    public final static String HOTQUESTION = BASE_URL + "question/selectOne.action";
    public final static String OTHERQUESTION = BASE_URL + "question/selectElse.action";
    public final static String COMMITQUESTION = BASE_URL + "question/insertQuestion.action";
    public final static String GETREDBAG = BASE_URL + "point/excrete.action";
    public final static String SELECTPERSON = BASE_URL + "Join/selectMoney.action";
    public final static String HADGODREDBAG = BASE_URL + "point/getRed.action";
    public final static String BREATHE = BASE_URL + "breathe/breathe.action";
    public final static String GETIMAGE = BASE_URL + "point/slideshow.action";
    /**
     * ADSSHOW and ADSDETAIL resolve to the same URL; the ad screens POST an adId here and read the
     * "data" object of the reply.
     */
    public final static String ADSSHOW = BASE_URL + "point/showAdvertising.action";
    public final static String ADSDETAIL = BASE_URL + "point/showAdvertising.action";
}
