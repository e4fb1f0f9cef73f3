/*
 * Lets the user withdraw their balance to WeChat or Alipay. onCreate reads the cached User and
 * shows its balance and Alipay account. A channel row sets the shared flag to "w" or "z". The cash
 * button checks the amount, works out the fee and shows a confirm or warning dialog. Confirming
 * either opens PayFragment for the pay password or sends the user off to set one. onInputFinish
 * sends that password to the server, and modifyPpwd then switches on flag to call cashToWechat or
 * cashToAlipay with the shared cashMoney field.
 */
package com.example.ydudapplication.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.ScreenUtils;
import com.example.ydudapplication.Internet;
import com.example.ydudapplication.R;
import com.example.ydudapplication.bean.User;
import com.example.ydudapplication.fragment.PayFragment;
import com.example.ydudapplication.utils.MyUtils;
import com.example.ydudapplication.view.PayPwdView;
import com.example.ydudapplication.view.SelfCashDialog;
import com.example.ydudapplication.view.SelfDialog;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.HashMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * PayPwdView.InputCallBack is how PayFragment hands the typed password back, through
 * onInputFinish.
 */
public class CashActivity extends AppCompatActivity implements PayPwdView.InputCallBack {

    @BindView(R.id.iv_to_wechat)
    ImageView ivToWechat;
    @BindView(R.id.cb_cash_wechatpay)
    CheckBox cbCashWechatpay;
    @BindView(R.id.cb_cash_zfbpay)
    CheckBox cbCashZfbpay;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * tvZfb and tvAllMoney are looked up by hand with findViewById instead of through ButterKnife.
     * cashToAlipay reads the account to send from tvZfb's text.
     */
    private TextView tvZfb;
    private TextView tvAllMoney;
    @BindView(R.id.et_cash)
    EditText etCash;
    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    private User user;
    /**
     * The balance is read once from the cached User in onCreate. The amount check, the fee check
     * and the "withdraw all" amount all compare against this value.
     */
    private double AllMoney;
    /**
     * Holds the amount that will actually be sent. The cash button sets it from the input, and
     * showDialogTwo may overwrite it with the balance minus fee. modifyPpwd reads it later, after
     * the async password check.
     */
    private double cashMoney;
    private String userId;
    private PayFragment fragment;
    private String payPassword;
    private String unionid;
    private String openId;
    /**
     * Only the two channel rows set this, to "w" or "z". modifyPpwd's switch reads it to pick the
     * withdrawal request.
     */
    private String flag;
    private ProgressDialog progressDialog;
    /**
     * Starts true if the cached User has an Alipay account, or becomes true once onActivityResult
     * receives one. While false, choosing Alipay prompts the user to add an account.
     */
    private boolean hasZfb = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.hideStatusBar(this);
        setContentView(R.layout.activity_cash);
        // The User comes from local storage under the key "user", the same key that refreshUser
        // writes and the dialogs read again.
        user = MyUtils.getBeanByFastJson(this, "user", User.class);
        userId = user.getId() + "";
        unionid = user.getUnionid();
        Log.e("aaa", "(CashActivity.java:98)  " + "支付密码" + payPassword);
        String zfbAccount = user.getZfbAccount();
        AllMoney = user.getMoney();
        tvZfb = (TextView) findViewById(R.id.tv_zfb);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ScreenUtils.setTransparentStatusBar(this);
        }
        tvAllMoney = ((TextView) findViewById(R.id.tv_money));
        // bind must run before initView and the tvTitle call below, because tvPhone and tvTitle
        // are only injected here.
        ButterKnife.bind(this);
        initView();
        tvTitle.setText("提现");
        // With no stored Alipay account, tvZfb keeps its layout text and hasZfb stays false.
        if (!TextUtils.isEmpty(zfbAccount)){
            hasZfb = true;
            tvZfb.setText(zfbAccount);
        }
        // The balance is shown with two decimals, so 12.5 displays as " ¥12.50".
        tvAllMoney.setText(" ¥" + new DecimalFormat("0.00").format(AllMoney));
        String ipAddress = MyUtils.getIPAddress(this);
        SharedPreferences sharedPreferences = getSharedPreferences("userOpenId", MODE_PRIVATE);
        String id = sharedPreferences.getString("id", "");
        Log.e("aaa", "(CashActity.java:104)" + "提现界面的获取手机的Ip===" + ipAddress +"," + "获取的openId为====" + id );
        // The spinner is built once here. onInputFinish shows it and both modifyPpwd callbacks
        // dismiss it.
        progressDialog = new ProgressDialog(CashActivity.this);
        progressDialog.setMessage("加载中...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);

    }

    /**
     * Turns part of the notice in tvPhone into a link that places a call.
     */
    private void initView() {
        String str = "因误、错填写或操作导致提现失败，请致电公司022-55501234进行查询";
        SpannableString spannableString = new SpannableString(str);
        // the phone number is clickable and starts a call
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(Color.parseColor("#B5B7BB"));
            }

            @Override
            public void onClick(View widget) {
                Intent intent = new Intent();
                intent.setData(Uri.parse("tel:02255501234"));
                intent.setAction(Intent.ACTION_CALL);
                // ACTION_CALL dials directly instead of opening the dialer.
                startActivity(intent);
            }
        }, 21, 33, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPhone.append(spannableString);
        // Without LinkMovementMethod the ClickableSpan would draw but never get its taps.
        tvPhone.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 重新获取一遍用户最新的余额保存在本地
     */
    private void refreshUser() {
        // Posts userId to the person endpoint, turns the "data" object into a User with Gson, and
        // stores it under "user" so later reads of the cache see the server balance.
        OkHttpUtils.post()
                .url(Internet.SELECTPERSON)
                .addParams("userId", userId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("aaa", "(CashActivity.java:211)" + e.getMessage());
                Toast.makeText(CashActivity.this, "网络不给力...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("aaa", "(CashActivity.java:218)" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject data = jsonObject.getJSONObject("data");
                    User u = new Gson().fromJson(data.toString(), User.class);
                    // A reply without "data", or one that isn't JSON, lands in the catch and
                    // leaves the cached user unchanged.
                    MyUtils.saveBeanByFastJson(CashActivity.this, "user", u);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @OnClick({R.id.rl_back, R.id.ll_to_wechat, R.id.to_alipay, R.id.tv_all_cash, R.id.btn_cash})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            // The two channel rows keep the checkboxes mutually exclusive and record the choice in
            // flag.
            case R.id.ll_to_wechat:
                cbCashWechatpay.setChecked(true);
                cbCashZfbpay.setChecked(false);
                flag = "w";
                break;
            case R.id.to_alipay:
                cbCashWechatpay.setChecked(false);
                cbCashZfbpay.setChecked(true);
                flag = "z";
                // Choosing Alipay with no account on file prompts right away. The flag is still
                // "z", so the cash button can go ahead unless an account is added.
                if (!hasZfb){
                    showCashDialog();
                }
                break;
            case R.id.tv_all_cash:
                // Fills in the whole balance using Double's string form, for example 12.5 gives
                // "12.5", which the cash button can parse back.
                etCash.setText(AllMoney + "");
                break;
            case R.id.btn_cash:
                String cash = etCash.getText().toString().trim();
                if (TextUtils.isEmpty(cash)) {
                    Toast.makeText(this, "请输入提现金额", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // Text that is not a number, such as "1..2", is rejected here before any fee
                    // math.
                    cashMoney = Double.parseDouble(cash);
                } catch (NumberFormatException e) {
                    Toast.makeText(this, "请输入正确的提现金额", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The check is strict, so an amount equal to the balance passes here. It then
                // normally fails the fee check below, because the fee is added on top.
                if (cashMoney > AllMoney) {
                    Toast.makeText(this, "超出你的所有钱数，请重新输入", Toast.LENGTH_SHORT).show();
                    etCash.setText("");
                    return;
                }
                // The fee is 6% of the amount, with a floor of 4. For example, 50 gives 3.00,
                // raised to 4. An amount of 100 gives 6.00.
                double tipMon = cashMoney * 0.06;
                if (tipMon < 4) {
                    tipMon = 4;
                }
                // Alipay is tested first, so it wins if both boxes are somehow checked.
                if (cbCashZfbpay.isChecked()) { // 0. 提现到支付宝界面
                    // Take a balance of 100 and an amount of 96. The fee is 5.76, and 101.76 is
                    // more than 100. The balance is above 4, so showDialogTwo offers 100 - 5.76 =
                    // 94.24. With a balance of 3 and an amount of 3, the fee is 4 and the balance
                    // is at most 4, so showDialogOne says the fee can't be paid.
                    if (cashMoney + tipMon <= AllMoney) { //1. 输入的金额+手续费 <= 总钱数
                        showMoneyDialog(cashMoney, tipMon, "z"); //1. 正常的 全剩0
                    } else {
                        if (AllMoney <= 4) { //1. 钱数不超过4元
                            showDialogOne();
                        } else { //1. 钱数大于4元
                            showDialogTwo(cashMoney, tipMon, "z");
                        }
                    }
                } else if (cbCashWechatpay.isChecked()) { // 0. 提现到微信界面
                    if (cashMoney + tipMon <= AllMoney) { //1. 输入的金额+手续费 <= 总钱数
                        showMoneyDialog(cashMoney, tipMon, "w");//1. 正常的 全剩0
                    } else {
                        if (AllMoney <= 4) { //1. 钱数不超过4元
                            showDialogOne();
                        } else { //1. 钱数大于4元
                            showDialogTwo(cashMoney, tipMon, "w");
                        }
                    }
                } else {
                    Toast.makeText(this, "请选择提现方式", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * 提现到微信
     *
     * @param cashMoney
     */
    private void cashToWechat(double cashMoney) {
        // The WeChat request needs the unionid from the cached User. Without it nothing is sent
        // and the user is asked to log in with WeChat again.
        if (TextUtils.isEmpty(unionid)){
            Toast.makeText(this, "提现不成功！请重新微信登录下~", Toast.LENGTH_SHORT).show();
        }else {
            HashMap<String,String> params = new HashMap<>();
            String ipAddress = MyUtils.getIPAddress(CashActivity.this);
            // The server gets unionid under the "openid" key, along with the device IP for
            // spbill_create_ip.
            params.put("openid",unionid);
            params.put("userId",userId);
            params.put("money",cashMoney + "");
            params.put("spbill_create_ip",ipAddress);
            Log.e("aaa", "(CashActivity.java:165)" + params);

            OkHttpUtils.post()
                    .url(Internet.WECHATCASH)
                    .params(params)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e("aaa", "(CashActivity.java:162)" + e.getMessage());
                    Toast.makeText(CashActivity.this, "网络不给力...", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.e("aaa", "(CashActivity.java:168)" + response);
                    // The "aaa" refresh event goes out on every reply, before the result is
                    // parsed. The screen closes only when "result" is 1, and the server's "msg" is
                    // shown in either case.
                    EventBus.getDefault().post("aaa"); // 通知去刷新界面
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String msg = jsonObject.getString("msg");
                        Toast.makeText(CashActivity.this, msg, Toast.LENGTH_SHORT).show();
                        int result = jsonObject.getInt("result");
                        if (result==1){
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    /**
     * 提现到支付宝
     *
     * @param money
     */
    private void cashToAlipay(double money) {
        // Sends the account shown in tvZfb, which comes from the cached User or from
        // WriteAlipayAccountActivity.
        HashMap<String, String> params = new HashMap<>();
        String account = tvZfb.getText().toString().trim();
        params.put("account", account);
        params.put("money", money + "");
        params.put("userId", userId);
        OkHttpUtils.post()
                .url(Internet.ALIPAYCASH)
                .params(params)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("aaa", "(CashActivity.java:138)" + e.getMessage());
                Toast.makeText(CashActivity.this, "网络不给力...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("aaa", "(CashActivity.java:145)" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String sub_msg = jsonObject.getString("sub_msg");
                    Log.e("aaa","(CashActivity.java:225)"+sub_msg);
                    // Only a sub_msg equal to "提现审核" counts as accepted here. That case sends the
                    // refresh event and closes the screen, and the message is still shown as a
                    // toast. Any other sub_msg is only shown, and the user stays on the screen.
                    if (sub_msg.equals("提现审核")){
                        EventBus.getDefault().post("aaa"); // 通知去刷新界面
                        finish();
                    }
                    Toast.makeText(CashActivity.this, sub_msg, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(CashActivity.this, "网络不给力...", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 弹出确认提现的对话框，确定后输入支付密码
     */
    private void showMoneyDialog(double cashMon, double tipMon, String flag) {
        final SelfCashDialog selfDialog = new SelfCashDialog(CashActivity.this);
        selfDialog.setTitle("提现");
        selfDialog.setMessage("¥" + new DecimalFormat("0.00").format(cashMon));
        selfDialog.setMessageTo("额外扣除手续费" + new DecimalFormat("0.00").format(tipMon) + "手续费");
        selfDialog.setYesOnclickListener("确定", new SelfCashDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // The cached User is read again when the user clicks, not taken from onCreate. The
                // password check therefore uses whatever is stored at that moment.
                User user = MyUtils.getBeanByFastJson(CashActivity.this, "user", User.class);
                payPassword = user.getPayPassword();
                // With no pay password stored, no password prompt appears, and the user is sent to
                // set one instead.
                if (TextUtils.isEmpty(payPassword)) { //0. 没有设置支付密码
                    showTipDialog();
                } else {
                    // A fresh PayFragment goes into the fragment field so that onInputFinish and
                    // showNoCanDialog can reach it later.
                    fragment = new PayFragment();
                    fragment.setPaySuccessCallBack(CashActivity.this);
                    fragment.show(getSupportFragmentManager(), "Pay");
                }
                selfDialog.dismiss();
            }
        });
        selfDialog.setNoOnclickListener("取消", new SelfCashDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                selfDialog.dismiss();
            }
        });
        // The window is dimmed while the dialog is up. poponDismissListener brings it back to full
        // opacity however the dialog closes.
        backgroundAlpha(0.6f);
        selfDialog.setOnDismissListener(new poponDismissListener());
        selfDialog.show();
    }

    /**
     * 弹出提示对话框
     */
    private void showDialogOne() {
        // This dialog only informs: both buttons just close it.
        final SelfDialog selfDialog = new SelfDialog(CashActivity.this);
        selfDialog.setMessage("当前余额不足以支付4元手续费");
        selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                selfDialog.dismiss();
            }
        });
        selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                selfDialog.dismiss();
            }
        });
        backgroundAlpha(0.6f);
        selfDialog.setOnDismissListener(new poponDismissListener());
        selfDialog.show();
    }

    /**
     * 弹出提示对话框
     */
    private void showTipDialog() {
        final SelfDialog selfDialog = new SelfDialog(CashActivity.this);
        selfDialog.setMessage("您还没有设置支付密码，请先设置支付密码");
        selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // Confirming opens the pay-password setup screen. The user then has to press the
                // cash button again.
                startActivity(new Intent(CashActivity.this, ChangePayPasswordNewActivity.class));
                selfDialog.dismiss();
            }
        });
        selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                selfDialog.dismiss();
            }
        });
        backgroundAlpha(0.6f);
        selfDialog.setOnDismissListener(new poponDismissListener());
        selfDialog.show();
    }

    /**
     * 弹出提示对话框
     */
    private void showNoCanDialog(String msg, String ok, String error) {
        final SelfDialog selfDialog = new SelfDialog(CashActivity.this);
        selfDialog.setMessage(msg);
        selfDialog.setYesOnclickListener(ok, new SelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                startActivity(new Intent(CashActivity.this, ForgotPayPasswordActivity.class));
                selfDialog.dismiss();
            }
        });
        selfDialog.setNoOnclickListener(error, new SelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                fragment.setPaySuccessCallBack(CashActivity.this);
                fragment.show(getSupportFragmentManager(), "Pay");
                selfDialog.dismiss();
            }
        });
        backgroundAlpha(0.6f);
        selfDialog.setOnDismissListener(new poponDismissListener());
        selfDialog.show();
    }

    /**
     * 弹出提示对话框
     */
    private void showDialogTwo(final double cashMon, final double tipMon, String flag) {
        final SelfDialog selfDialog = new SelfDialog(CashActivity.this);
        Log.e("aaa", "(CashActivity.java:362)" + AllMoney);
        Log.e("aaa", "(CashActivity.java:362)" + (AllMoney - tipMon));

        DecimalFormat df= new DecimalFormat("0.00");
        String format = df.format(AllMoney - tipMon);
        Log.e("aaa", "(CashActivity.java:371)" +format);
        selfDialog.setMessage("剩余零钱不足以支付手续费¥" + new DecimalFormat("0.00").format(tipMon) +
                "当前最大可提现金额为¥" + format + "\n\n是否全部提现");
        selfDialog.setYesOnclickListener("全部提现", new SelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                selfDialog.dismiss();
                // Overwrites cashMoney, so the later withdrawal request sends this reduced amount
                // rather than what was typed.
                cashMoney = AllMoney - tipMon;
                User user = MyUtils.getBeanByFastJson(CashActivity.this, "user", User.class);
                payPassword = user.getPayPassword();
                if (TextUtils.isEmpty(payPassword)) { //0. 没有设置支付密码
                    showTipDialog();
                } else {
                    fragment = new PayFragment();
                    fragment.setPaySuccessCallBack(CashActivity.this);
                    fragment.show(getSupportFragmentManager(), "Pay");
                }
            }
        });
        selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                selfDialog.dismiss();
            }
        });
        backgroundAlpha(0.6f);
        selfDialog.setOnDismissListener(new poponDismissListener());
        selfDialog.show();
    }

    /**
     * 弹出提示对话框
     */
    private void showCashDialog() {
        final SelfDialog selfDialog = new SelfDialog(CashActivity.this);
        selfDialog.setMessage("您还没有用于提现的支付宝，请先添加支付宝账号。");
        selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // Request code 1 is what onActivityResult looks for to pick up the new account.
                startActivityForResult(new Intent(CashActivity.this,WriteAlipayAccountActivity.class),1);
                selfDialog.dismiss();
            }
        });
        selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                selfDialog.dismiss();
            }
        });
        backgroundAlpha(0.6f);
        selfDialog.setOnDismissListener(new poponDismissListener());
        selfDialog.show();
    }

    @Override
    public void onInputFinish(String result) {//0. 返回密码
        // The password prompt is closed and the spinner shown before the async check, so the user
        // can't type again while it runs.
        fragment.dismiss(); //1. 输入之后自动关闭输入密码框
        progressDialog.show();
        Log.e("aaa", "(CashActivity.java:500)" + "验证密码的接口");
        modifyPpwd(result); //2.验证支付密码的接口
    }

    /**
     * Every dialog here registers this listener, so the dimming from backgroundAlpha is always
     * undone on dismiss.
     */
    class poponDismissListener implements DialogInterface.OnDismissListener {
        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            backgroundAlpha(1.0f);
        }
    }

    /**
     * Changes the opacity of the whole activity window. 0.6 dims it behind a dialog and 1.0
     * restores it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 11 for request 1 counts. That pair is expected from
        // WriteAlipayAccountActivity carrying an "account" extra. Any other result leaves hasZfb
        // and tvZfb unchanged.
        if (resultCode==11){
            if (requestCode==1){
                String account = data.getStringExtra("account");
                tvZfb.setText(account);
                hasZfb = true;
            }
        }
    }

    /**
     * Posts the typed password with userId to the server for checking. Only a result of 1 goes on
     * to the withdrawal. Any other result shows the server's msg with the forgot and retry
     * choices.
     */
    private void modifyPpwd(String pwd) {
        OkHttpUtils
                .post()//
                .url(Internet.MODIFYPAYPWD)//
                .addParams("userId", userId)//
                .addParams("payPassword", pwd)//
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("aaa", "(CashActivity.java:612)" + e.getMessage());
                        Toast.makeText(CashActivity.this, "网络不给力...", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("aaa", "(CashActivity.java:619)" + response);
                        // The spinner is dismissed before parsing, so it also closes when the
                        // reply is malformed.
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int result = jsonObject.getInt("result");
                            if (result != 1) {
                                String msg = jsonObject.getString("msg");
                                showNoCanDialog(msg, "忘记密码", "重试");
                            } else {
                                Log.e("aaa", "(CashActivity.java:570)" + "flag=====   " + flag);
                                // flag still holds whatever the user last picked with a channel
                                // row. cashMoney holds either the typed amount or the "withdraw
                                // all" amount from showDialogTwo.
                                switch (flag) {
                                    case "w": // 提现到微信
                                        cashToWechat(cashMoney);
                                        break;
                                    case "z": // 提现到支付宝
                                        cashToAlipay(cashMoney);
                                        break;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(CashActivity.this, "网络不给力...", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Receives String events on the main thread through EventBus. Only "cash" is handled, and it
     * is just logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        if (event.equals("cash")) {
            Log.e("aaa", "(CashActivity.java:646)" + "通知更新支付密码。。。。。");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
