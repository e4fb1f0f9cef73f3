/*
 * Shows the agent-fee payment screen for the rank passed in the "rank" extra and takes payment by
 * WeChat, Alipay or the in-app wallet. onCreate loads the cached User and draws the avatar and
 * grade badge through initDataView, then asks the server for the fan count. That response feeds
 * initData, which fills the fee breakdown and sets finalMoney, the amount every payment path
 * sends. The confirm button dispatches to wechatPay, aliPay or UdWalletPay; the wallet path goes
 * through PayFragment, whose onInputFinish callback drives modifyPpwd and then
 * updateAgentUDwallet. Alipay and wallet successes post an EventBus event, open UpSuccessActivity
 * and finish, while the WeChat path hands off to WeChat and opens AgentActivity.
 */
package com.example.ydudapplication.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.utils.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.ydudapplication.Internet;
import com.example.ydudapplication.R;
import com.example.ydudapplication.alipay.sdk.pay.demo.PayResult;
import com.example.ydudapplication.bean.User;
import com.example.ydudapplication.fragment.PayFragment;
import com.example.ydudapplication.utils.CloseActivityClass;
import com.example.ydudapplication.utils.MyUtils;
import com.example.ydudapplication.view.PayPwdDialog;
import com.example.ydudapplication.view.PayPwdView;
import com.example.ydudapplication.view.SelfDialog;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PayPwdView.InputCallBack so the PayFragment shown in UdWalletPay can hand the entered
 * password back through onInputFinish.
 */
public class CommissionFeeActivity extends AppCompatActivity implements PayPwdView.InputCallBack{

    /**
     * Each payment method pairs a clickable row with a CheckBox; onViewClicked checks the tapped
     * row's box and clears the other two.
     */
    @BindView(R.id.ll_commissionfee_wechatpay)
    LinearLayout llCommissionfeeWechatpay;
    @BindView(R.id.cb_commissionfee_wechatpay)
    CheckBox cbCommissionfeeWechatpay;
    @BindView(R.id.ll_commissionfee_alipay)
    LinearLayout llCommissionfeeAlipay;
    @BindView(R.id.cb_commissionfee_zfbpay)
    CheckBox cbCommissionfeeZfbpay;
    @BindView(R.id.ll_commissionfee_ydpay)
    LinearLayout llCommissionfeeYdpay;
    @BindView(R.id.cb_commissionfee_ydpay)
    CheckBox cbCommissionfeeYdpay;
    @BindView(R.id.iv_commissionfee_headimage)
    ImageView ivCommissionfeeHeadimage;
    @BindView(R.id.iv_commissionfee_fz)
    ImageView ivCommissionfeeFz;
    @BindView(R.id.tv_commissionfee_sure)
    TextView tvCommissionfeeSure;
    @BindView(R.id.tv_commissionfee_money)
    TextView tvCommissionfeeMoney;
    @BindView(R.id.rl_commissionfee_back)
    RelativeLayout rlCommissionfeeBack;
    @BindView(R.id.title_bar)
    RelativeLayout titleBar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_fee_dlf)
    TextView tvFeeDlf;
    @BindView(R.id.tv_fee_dlfmoney)
    TextView tvFeeDlfmoney;
    @BindView(R.id.tv_fee_kdk)
    TextView tvFeeKdk;
    @BindView(R.id.tv_fee_kdkmoney)
    TextView tvFeeKdkmoney;
    @BindView(R.id.tv_fee_yjdlf)
    TextView tvFeeYjdlf;
    @BindView(R.id.tv_fee_money)
    TextView tvFeeMoney;
    /**
     * Looked up with findViewById after ButterKnife.bind; initData hides it for ranks "2" and "3",
     * which have no fan deduction row.
     */
    private LinearLayout ll_zhekou;

    /**
     * Built in initDataView; shown while the entered password is posted in modifyPpwd and
     * dismissed in both of its callbacks.
     */
    private ProgressDialog progressDialog;
    private String headPortrait;
    /**
     * Grade from the cached User; an empty value is replaced by the text "null" in onCreate, so
     * the switch in initDataView never receives null.
     */
    private String agentGrade;
    /**
     * Balance formatted with two decimals for display only; money1 keeps the raw double used in
     * the wallet balance check against finalMoney.
     */
    private String money;
    private ImageView iconBg;
    /**
     * userId and id both hold user.getId() as text; userId goes into most requests, id into
     * refreshUser.
     */
    private String userId;
    private String id;
    private String payPassword;
    /**
     * Target rank from the "rank" extra; selects the fee case in initData and is sent as "comment"
     * with every payment request.
     */
    private String mRank;
    private double money1;
    /**
     * Fan count taken from the "data" field of the getFansNum response.
     */
    private int dataDr;
    /**
     * Assigned in UdWalletPay and dismissed in onInputFinish, so that callback relies on
     * UdWalletPay having run first.
     */
    private PayFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Adds this screen to CloseActivityClass.activityList; onDestroy removes it again, so the
        // list holds it only while it lives.
        CloseActivityClass.activityList.add(this);
        ScreenUtils.hideStatusBar(this);

        setContentView(R.layout.activity_commission_fee);
        iconBg = (ImageView) findViewById(R.id.iv_icon_bg);
        // 将该app注册到微信
        msgApi = WXAPIFactory.createWXAPI(this, null);
        // msgApi must be created and registered here because the wechatPay response handler calls
        // sendReq on it; the field has no other initializer.
        msgApi.registerApp("WECHAT_APP_ID_PLACEHOLDER");
        mRank = getIntent().getStringExtra("rank");

        // The balance, avatar, grade and pay password shown here all come from this cached
        // snapshot under key "user", not from a fresh server call.
        User user = MyUtils.getBeanByFastJson(this, "user", User.class);
        userId = user.getId() + "";
        headPortrait = user.getHeadPortrait();
        money1 = user.getMoney();
        // The "#0.00" pattern keeps at least one integer digit and exactly two decimals, e.g. 0.5
        // becomes "0.50" and 1234.567 becomes "1234.57".
        money = new DecimalFormat("#0.00").format(user.getMoney());
        id = user.getId() + "";
        agentGrade = user.getAgentGrade();
        payPassword = user.getPayPassword();
        if (TextUtils.isEmpty(agentGrade)) {
            agentGrade = "null";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //直接将状态栏设置为透明色
            ScreenUtils.setTransparentStatusBar(this);
        }
        // Binding must come before initDataView, which writes to ivCommissionfeeHeadimage,
        // ivCommissionfeeFz and tvCommissionfeeMoney; until bind runs those fields are null.
        ButterKnife.bind(this);
        ll_zhekou = (LinearLayout) findViewById(R.id.ll_zhekou);
        initDataView(agentGrade);
        // Asynchronous: until its response reaches initData, finalMoney stays 0 and the fee labels
        // keep their layout text.
        getFansNum();
    }

    /**
     * 获取我的粉丝数量
     */
    private void getFansNum() {
        // Posts userId to Internet.DRFANSDATA; the reply's integer "data" field is read as the fan
        // count.
        OkHttpUtils.post().url(Internet.DRFANSDATA)
                .addParams("userId", userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("aaa", "(MyFansActivity.java:158)" + e.getMessage());
                        Toast.makeText(CommissionFeeActivity.this, "网络不给力...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("aaa", "(MyFansActivity.java:164)" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getInt throws JSONException when "data" is missing or not numeric;
                            // the catch only prints the trace, so initData is skipped and the fee
                            // labels stay unset.
                            dataDr = jsonObject.getInt("data");
                            // Each fan is worth 60 toward the fee: 12 fans give 720, so rank "1"
                            // later charges 6000 - 720 = 5280.
                            int DXMoney = dataDr * 60;
                            initData(DXMoney, mRank);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    /**
     * Whole-unit fee chosen by initData; wechatPay multiplies it by 100, aliPay and
     * updateAgentUDwallet send it as is, and the wallet branch compares it with money1.
     */
    private int finalMoney = 0;

    /**
     * Fills the fee breakdown for flag, which is mRank: "1" charges 6000 minus DxMoney with the
     * deduction row shown, while "2" and "3" are flat 10000 and 30000 with ll_zhekou hidden. Case
     * "4" only changes the title, and any other value leaves every label untouched.
     */
    private void initData(int DxMoney, String flag) {
        Log.e("aaa", "(CommissionFeeActivity.java:156)-------------------" + mRank);
        switch (flag) {
            case "1":
                tvTitle.setText("代理费详情");
                tvFeeDlf.setText("粉钻代理费");
                tvFeeDlfmoney.setText("¥6000.00");

                tvFeeKdk.setText("直荐粉丝可抵扣");
                tvFeeKdkmoney.setText("¥" + DxMoney + ".00");

                tvFeeYjdlf.setText("应交代理费");
                // Labels append ".00" to an int, so with DxMoney 720 the total reads "¥5280.00"
                // and the button reads "确认支付5280.00元".
                tvFeeMoney.setText("¥" + (6000 - DxMoney) + ".00");
                finalMoney = 6000 - DxMoney;
                tvCommissionfeeSure.setText("确认支付" + finalMoney + ".00元");

                break;
            case "2":
                ll_zhekou.setVisibility(View.GONE);
                tvTitle.setText("代理费详情");
                tvFeeDlf.setText("银钻代理费");
                tvFeeDlfmoney.setText("¥10000.00");

                tvFeeYjdlf.setText("应交代理费");
                tvFeeMoney.setText("¥10000.00");
                finalMoney = 10000;
                tvCommissionfeeSure.setText("确认支付" + finalMoney + ".00元");
                break;
            case "3":
                ll_zhekou.setVisibility(View.GONE);
                tvTitle.setText("代理费详情");
                tvFeeDlf.setText("金钻代理费");
                tvFeeDlfmoney.setText("¥30000.00");

                tvFeeYjdlf.setText("应交代理费");
                tvFeeMoney.setText("¥30000.00");
                finalMoney = 30000;
                tvCommissionfeeSure.setText("确认支付" + finalMoney + ".00元");
                break;
            case "4":
                tvTitle.setText("支付升级皇冠代理费");
                break;
        }
    }

    /**
     * Loads the avatar from Internet.BASE_URL + headPortrait, cropped to a circle, and picks the
     * badge and ring drawables for the grade; a grade not listed loads no avatar at all. It then
     * writes the balance and builds a new progressDialog, which also happens each time refreshUser
     * calls it again.
     */
    private void initDataView(String agentGrade) {
        switch (agentGrade) {
            case "粉钻":
                // DiskCacheStrategy.SOURCE caches the downloaded original, so the circle transform
                // can be reapplied from disk without fetching the image again.
                Glide.with(this).load(Internet.BASE_URL + headPortrait).centerCrop()
                        .transform(new MyUtils.GlideCircleTransform(this))
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(ivCommissionfeeHeadimage);
                ivCommissionfeeFz.setImageResource(R.drawable.pink);
                iconBg.setImageResource(R.drawable.yuanhuan_pink);
                break;
            case "银钻":
                Glide.with(this).load(Internet.BASE_URL + headPortrait).centerCrop()
                        .transform(new MyUtils.GlideCircleTransform(this))
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(ivCommissionfeeHeadimage);
                ivCommissionfeeFz.setImageResource(R.drawable.sliver);
                iconBg.setImageResource(R.drawable.yuanhuan_sliver);
                break;
            case "金钻":
                Glide.with(this).load(Internet.BASE_URL + headPortrait).centerCrop()
                        .transform(new MyUtils.GlideCircleTransform(this))
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(ivCommissionfeeHeadimage);
                ivCommissionfeeFz.setImageResource(R.drawable.yellow);
                iconBg.setImageResource(R.drawable.yuanhuan_gold);
                break;
            case "皇冠":
                Glide.with(this).load(Internet.BASE_URL + headPortrait).centerCrop()
                        .transform(new MyUtils.GlideCircleTransform(this))
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(ivCommissionfeeHeadimage);
                ivCommissionfeeFz.setImageResource(R.drawable.huangguanl);
                iconBg.setImageResource(R.drawable.yuanhuan_gold);
                break;
            case "null":
                Glide.with(this).load(Internet.BASE_URL + headPortrait).centerCrop()
                        .transform(new MyUtils.GlideCircleTransform(this))
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(ivCommissionfeeHeadimage);
                // With no grade the badge view is hidden instead of being given an image, and the
                // pink ring is used.
                ivCommissionfeeFz.setVisibility(View.GONE);
                iconBg.setImageResource(R.drawable.yuanhuan_pink);
                break;
        }
        tvCommissionfeeMoney.setText("¥" + money);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("加载中...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        // Cancelable, so a back press can close the spinner while the modifyPpwd request is still
        // pending.
        progressDialog.setCancelable(true);
    }

    /**
     * One handler for the back button, the three payment rows and the confirm button; the rows act
     * as a radio group and the confirm button dispatches on the checked box.
     */
    @OnClick({R.id.rl_commissionfee_back, R.id.ll_commissionfee_wechatpay, R.id.ll_commissionfee_alipay, R.id.ll_commissionfee_ydpay, R.id.tv_commissionfee_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_commissionfee_back:
                finish();
                break;
            case R.id.ll_commissionfee_wechatpay:
                cbCommissionfeeWechatpay.setChecked(true);
                cbCommissionfeeZfbpay.setChecked(false);
                cbCommissionfeeYdpay.setChecked(false);
                break;
            case R.id.ll_commissionfee_alipay:
                cbCommissionfeeWechatpay.setChecked(false);
                cbCommissionfeeZfbpay.setChecked(true);
                cbCommissionfeeYdpay.setChecked(false);
                break;
            case R.id.ll_commissionfee_ydpay:
                cbCommissionfeeWechatpay.setChecked(false);
                cbCommissionfeeZfbpay.setChecked(false);
                cbCommissionfeeYdpay.setChecked(true);
                break;
            case R.id.tv_commissionfee_sure:
                // Each checked box starts its own payment method; with none checked, only the
                // reminder toast appears.
                if (cbCommissionfeeWechatpay.isChecked() || cbCommissionfeeZfbpay.isChecked() || cbCommissionfeeYdpay.isChecked()) {
                    if (cbCommissionfeeWechatpay.isChecked()) {
                        wechatPay();
                    }
                    if (cbCommissionfeeZfbpay.isChecked()) {
                        aliPay();
                    }

                    if (cbCommissionfeeYdpay.isChecked()) {
                        // Compares the raw balance with finalMoney: a balance of 5000.00 against a
                        // fee of 5280 shows the shortfall toast and opens no password entry.
                        if (money1 < finalMoney) {
                            Toast.makeText(this, "您的余额不足以支付升级费用！", Toast.LENGTH_SHORT).show();
                        } else {
                            UdWalletPay();
                        }
                    }
                } else {
                    Toast.makeText(this, "您还没有选择支付方式", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    private void UdWalletPay() {
        // Rereads the cached User so that a pay password set in ChangePayPasswordNewActivity after
        // this screen opened is seen here; an empty one leads to the setup prompt, otherwise
        // PayFragment collects it.
        payPassword = MyUtils.getBeanByFastJson(this, "user", User.class).getPayPassword();
        if (TextUtils.isEmpty(payPassword)) {
            showTipDialog();
        } else {
            fragment = new PayFragment();
            fragment.setPaySuccessCallBack(CommissionFeeActivity.this);
            fragment.show(getSupportFragmentManager(), "Pay");
        }
    }

    /**
     * ----------------------------------------支付宝支付---------------------------------------------------
     */
    private void aliPay() {
        // Alipay order request: Internet.UPAGENT gets userId, finalMoney unscaled and mRank as
        // "comment".
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("money", finalMoney + "");
        params.put("comment", mRank);
        ((PostFormBuilder) OkHttpUtils.post().url(Internet.UPAGENT)).params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("aaa", "(CommissionFeeActivity.java:299)" + e.getMessage());
                        Toast.makeText(CommissionFeeActivity.this, "网络不给力...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("aaa", "(CommissionFeeActivity.java:305)" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A missing "result" or "msg" throws JSONException, which is caught
                            // and printed, so nothing is shown to the user.
                            int result = jsonObject.getInt("result");
                            String msg = jsonObject.getString("msg");
                            // A result of 0 is a refusal shown as the server's msg; otherwise msg
                            // "成功" means the upgrade completed without a payment step, and any
                            // other msg means "data" carries the order string.
                            if (result == 0) {
                                Toast.makeText(CommissionFeeActivity.this, msg, Toast.LENGTH_SHORT).show();
                            } else {
                                if (msg.equals("成功")) {
                                    Toast.makeText(CommissionFeeActivity.this, "升级成功", Toast.LENGTH_SHORT).show();
                                    // Posts the string "aaa" on the default EventBus, so any
                                    // subscriber for String events learns of the upgrade before
                                    // this screen closes.
                                    EventBus.getDefault().post("aaa");
                                    startActivity(new Intent(CommissionFeeActivity.this, UpSuccessActivity.class).putExtra("flag","fee").putExtra("rank",mRank));
                                    finish();
                                } else {
                                    String data = jsonObject.getString("data");
                                    final String orderInfo = data;   // 订单信息


                                    // payV2 blocks until the Alipay flow ends, so it runs on a new
                                    // thread; its result map returns to the UI thread through
                                    // mHandler with what = 1.
                                    Runnable payRunnable = new Runnable() {

                                        @Override
                                        public void run() {
                                            PayTask alipay = new PayTask(CommissionFeeActivity.this);
                                            Map<String, String> stringStringMap = alipay.payV2(orderInfo, true);

                                            android.os.Message msg = new android.os.Message();
                                            msg.what = 1;
                                            msg.obj = stringStringMap;
                                            mHandler.sendMessage(msg);
                                        }
                                    };

                                    Thread payThread = new Thread(payRunnable);
                                    payThread.start();

                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Created while the activity is being constructed on the main thread, so handleMessage runs
     * there and may show toasts and start activities. It does not check msg.what and treats every
     * message's obj as an Alipay result map.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
            String result = payResult.getResult();
            String resultStatus = payResult.getResultStatus();
            Log.e("aaa", "(RechargeActivity.java:73)  resultStatus====" + resultStatus);
            // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
            if (TextUtils.equals(resultStatus, "9000")) {
                // 支付成功
                Toast.makeText(CommissionFeeActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                // Same success path as the "成功" branch in aliPay and the result-1 branch in
                // updateAgentUDwallet: notify, open UpSuccessActivity with flag "fee" and the
                // rank, then close.
                EventBus.getDefault().post("aaa");
                startActivity(new Intent(CommissionFeeActivity.this, UpSuccessActivity.class).putExtra("flag","fee").putExtra("rank",mRank));
                finish();
            } else {
                // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                Toast.makeText(CommissionFeeActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
            }
        }
    };


    /**
     * -------------------------------------服务端获取信息并跳转到微信支付--------------------------------
     */
    private IWXAPI msgApi;

    /**
     * WeChat order request: the amount is finalMoney * 100, so a fee of 5280 is sent as "528000";
     * the response "data" object holds the fields for a PayReq.
     */
    private void wechatPay() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("money", finalMoney * 100 + "");
        params.put("comment", mRank);
        OkHttpUtils.post().params(params).url(Internet.UPAGENTWECHAT).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("aaa", "(CommissionFeeActivity.java:392)" + e.getMessage());
                Toast.makeText(CommissionFeeActivity.this, "网络不给力...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("aaa", "(CommissionFeeActivity.java:398)" + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int result = jsonObject.getInt("result");
                    String msg = jsonObject.getString("msg");
                    if (result == 0) {
                        Toast.makeText(CommissionFeeActivity.this, msg, Toast.LENGTH_SHORT).show();
                    } else {

                        if (msg.equals("成功")) {
                            Toast.makeText(CommissionFeeActivity.this, "升级成功", Toast.LENGTH_SHORT).show();
                        } else {
                            // getJSONObject throws when "data" is not an object; the catch then
                            // skips the PayReq and the navigation below, leaving this screen open.
                            JSONObject data = jsonObject.getJSONObject("data");
                            String appid = data.getString("appid");
                            String noncestr = data.getString("noncestr");
                            String packages = data.getString("package");
                            String partnerid = data.getString("partnerid");
                            String prepayid = data.getString("prepayid");
                            String sign = data.getString("sign");
                            String timestamp = data.getString("timestamp");

                            PayReq request = new PayReq();
                            request.appId = appid;
                            request.partnerId = partnerid;
                            request.prepayId = prepayid;
                            // packageValue is set to the fixed string "Sign=WXPay"; the "package"
                            // value read above is not placed in the request.
                            request.packageValue = "Sign=WXPay";
                            request.nonceStr = noncestr;
                            request.timeStamp = timestamp;
                            request.sign = sign;
                            // sendReq hands the request to the WeChat app and returns; this method
                            // does not wait for the payment outcome.
                            msgApi.sendReq(request);
                        }

                        // Runs for any nonzero result, whether the upgrade was already done or
                        // WeChat was just launched, so this screen closes right after the
                        // hand-off.
                        startActivity(new Intent(CommissionFeeActivity.this, AgentActivity.class).putExtra("flag", "fee"));
                        finish();
                    }
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(4000);
                                refreshUser();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * ------------------------------------------重新获取用户对象-----------------------------------------
     */
    private void refreshUser() {
        OkHttpUtils.post().url(Internet.SELECTPERSON)
                .addParams("userId", id + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("aaa", "(MyInformationActivity.java:121)" + e.getMessage());
                        Toast.makeText(CommissionFeeActivity.this, "网络不给力...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("aaa", "(MyInformationActivity.java:127)" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject data = jsonObject.getJSONObject("data");
                            User user = new Gson().fromJson(data.toString(), User.class);
                            MyUtils.saveBeanByFastJson(CommissionFeeActivity.this, "user", user);
                            agentGrade = user.getAgentGrade();
                            // The response can arrive after the screen has closed; the cache is
                            // still updated, but views are touched only while the activity is not
                            // destroyed.
                            if (CommissionFeeActivity.this.isDestroyed()) return;
                            // Appending "" turns a null grade into the text "null", which matches
                            // the no-grade case in initDataView.
                            initDataView(user.getAgentGrade() + "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Prompts for a pay password first: "确定" opens ChangePayPasswordNewActivity and then
     * dismisses, "取消" only dismisses.
     */
    private void showTipDialog() {
        final SelfDialog selfDialog = new SelfDialog(this);
        selfDialog.setMessage("您还没有设置支付密码，请先设置支付密码");
        selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                startActivity(new Intent(CommissionFeeActivity.this, ChangePayPasswordNewActivity.class));
                selfDialog.dismiss();
            }
        });
        selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                selfDialog.dismiss();
            }
        });

        // Dims the window to 0.6 before showing; poponDismissListener restores full opacity
        // whichever button closes the dialog.
        backgroundAlpha(0.6f);
        selfDialog.setOnDismissListener(new poponDismissListener());
        selfDialog.show();
    }

    /**
     * Same dimming and restore pattern as showTipDialog, with only a cancel listener that
     * dismisses the dialog.
     */
    private void payPwdDialog() {
        final PayPwdDialog payPwdDialog = new PayPwdDialog(this);
        payPwdDialog.setMessage("请输入支付密码");
        payPwdDialog.setNoOnclickListener("", new PayPwdDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                payPwdDialog.dismiss();
            }
        });

        backgroundAlpha(0.6f);
        payPwdDialog.setOnDismissListener(new poponDismissListener());
        payPwdDialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the add in onCreate so CloseActivityClass.activityList does not keep a
        // destroyed screen.
        super.onDestroy();
        CloseActivityClass.activityList.remove(this);
    }

    @Override
    public void onInputFinish(String result) {
        fragment.dismiss();
        progressDialog.show();
        modifyPpwd(result);
    }

    /**
     * Posts userId and the entered password to Internet.MODIFYPAYPWD; result 1 moves on to the
     * wallet charge, any other result shows the server's msg.
     */
    private void modifyPpwd(String result) {
        OkHttpUtils.post().url(Internet.MODIFYPAYPWD)
                .addParams("userId", userId)
                .addParams("payPassword", result)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("aaa", "(CommissionFeeActivity.java:612)" + e.getMessage());
                        Toast.makeText(CommissionFeeActivity.this, "网络不给力...", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("aaa", "(CommissionFeeActivity.java:619)" + response);
                        // The spinner is dismissed before parsing, so a malformed reply that
                        // throws JSONException does not leave it on screen.
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int result = jsonObject.getInt("result");
                            if (result == 1) {
                                updateAgentUDwallet();
                            } else {
                                String msg = jsonObject.getString("msg");
                                Toast.makeText(CommissionFeeActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Charges the wallet through Internet.UDWALLETUPDATE with the same fields as aliPay; only
     * result 1 triggers the success path, and other results leave the screen as it is.
     */
    private void updateAgentUDwallet() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("money", finalMoney + "");
        params.put("comment", mRank);
        ((PostFormBuilder) OkHttpUtils.post().url(Internet.UDWALLETUPDATE)).params(params)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("aaa", "(CommissionFeeActivity.java:655)" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("aaa", "(CommissionFeeActivity.java:661)" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int result = jsonObject.getInt("result");
                    if (result == 1) {
                        EventBus.getDefault().post("aaa");
                        startActivity(new Intent(CommissionFeeActivity.this, UpSuccessActivity.class).putExtra("flag","fee").putExtra("rank",mRank));
                        finish();
                        Toast.makeText(CommissionFeeActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * 改变屏幕透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Shared dismiss listener for both dialogs; it resets alpha to 1 so the dimming never outlasts
     * the dialog.
     */
    class poponDismissListener implements DialogInterface.OnDismissListener {
        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            backgroundAlpha(1f);
        }

    }

}
