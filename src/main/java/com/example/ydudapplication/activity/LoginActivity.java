/*
 * Login screen with two routes: WeChat authorization through ShareSDK, and phone plus password
 * entered in a bottom dialog. Both routes post to the server, parse the reply's "data" object into
 * a User, save it under the key "user" with MyUtils.saveBeanByFastJson, open MainActivity and
 * finish. The WeChat route shows the progress dialog on tap. The dialog is dismissed in the
 * platform's onError or onCancel, or in the server callbacks that follow onComplete. When the
 * server reports that the WeChat account is not a registered user, the profile is passed on to
 * BindingPhoneActivity.
 */
package com.example.ydudapplication.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.blankj.utilcode.utils.ScreenUtils;
import com.example.ydudapplication.Internet;
import com.example.ydudapplication.R;
import com.example.ydudapplication.bean.User;
import com.example.ydudapplication.utils.MyUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own ShareSDK PlatformActionListener, so the WeChat authorization results
 * arrive in onComplete, onError and onCancel below.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener, PlatformActionListener {

    private TextView mTvlogin;
    private TextView mTvChange;
    private TextView mTvAgreement;
    private AlertDialog myDialog;
    /**
     * Shared by the click handler, which shows it, and by the WeChat callbacks, which dismiss it.
     */
    private ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.hideStatusBar(this);
        setContentView(R.layout.activity_login);
        //设置状态栏透明
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            ScreenUtils.setTransparentStatusBar(LoginActivity.this);
        }
        //初始化微信登录时的加载框
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("加载中...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        // Cancelable, so the user can close the spinner with back if authorization never calls
        // back.
        progressDialog.setCancelable(true);
        initView();
    }

    private void initView() {
        mTvlogin = (TextView) findViewById(R.id.tv_wechat_login);
        mTvChange = (TextView) findViewById(R.id.tv_change_user);
        mTvAgreement = (TextView) findViewById(R.id.tv_user_agreement);

        //设置点击事件
        mTvlogin.setOnClickListener(this);
        mTvChange.setOnClickListener(this);
        mTvAgreement.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_wechat_login://微信登录
                progressDialog.show();
                wechatLogin();
                break;
            case R.id.tv_change_user://切换用户登录
                initDialogView();
                break;
            case R.id.tv_user_agreement://用户协议
                startActivity(new Intent(LoginActivity.this,XieYiActivity.class));
                break;
        }
    }

    /**
     * 微信登录
     *
     */
    private void wechatLogin() {
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.SSOSetting(false);
        // Only a toast is shown here; authorize is still called afterwards.
        if (!wechat.isClientValid()) {
            //客户端未安装微信或不可用，通知
            Toast.makeText(this,"微信未安装,请先安装微信",Toast.LENGTH_LONG).show();
        }
        // The listener must be set before authorize so the result callbacks reach this activity.
        wechat.setPlatformActionListener(this); // 设置授权回调
        wechat.authorize(); // 执行授权登录
    }

    /**
     * 切换用户登录弹出窗口
     */
    private void initDialogView() {
        // Each tap builds a fresh dialog and overwrites myDialog. Only the newest one can be
        // closed by the close icon.
        myDialog = new AlertDialog.Builder(this).create();
        myDialog.setCanceledOnTouchOutside(false);  //设置点击对话框外部不能取消对话框
        myDialog.show();
        // The custom layout is placed on the window after show, because the AlertDialog builds its
        // own content when shown and would otherwise replace this layout.
        myDialog.getWindow().setContentView(R.layout.dialog_login);
        myDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);//让对话框中的输入框能弹出软键盘
        Window window = myDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setAttributes(lp);
        final EditText userPhone = (EditText) window.findViewById(R.id.et_phone);
        userPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            private String userPhonenum;

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The number is checked only when the field loses focus, and the check only warns.
                // The login button re-reads both fields and sends them without this check.
                if (!hasFocus) {
                    userPhonenum = userPhone.getText().toString().trim();
                    Log.e("aaa", "(LoginActivity.java:116)手机登录的手机号======" + userPhonenum);
                    if (!MyUtils.isPhone(userPhonenum)) {
                        Toast.makeText(LoginActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        final EditText passWord = (EditText) window.findViewById(R.id.et_password);
        // Looked up on the dialog's window, so this is the dialog's button even though the
        // activity layout uses the same id.
        TextView mLogin = (TextView) window.findViewById(R.id.tv_wechat_login);
        LinearLayout layout = (LinearLayout) window.findViewById(R.id.ll_register);
        LinearLayout mForgetPwd = (LinearLayout) window.findViewById(R.id.ll_forgotpwd);

        final ImageView mClose = (ImageView) window.findViewById(R.id.iv_close);

        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        mLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userPwd = passWord.getText().toString().trim();
                String userPhoneNum = userPhone.getText().toString().trim();

                //获取到用户信息后去登录
                Login(userPhoneNum, userPwd);

            }
        });

        mForgetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this,FindPwdActivity.class));
            }
        });

    }

    /**
     * 登录接口1
     * @param userPhoneNum
     * @param userPwd
     */
    private void Login(String userPhoneNum, String userPwd) {
        // The phone and password are sent as form fields exactly as trimmed by the caller, and may
        // be empty.
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", userPhoneNum);
        params.put("password", userPwd);
        PostFormBuilder builder = OkHttpUtils.post()
                .url(Internet.LOGIN)
                .params(params);
        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("aaa", "(LoginActivity.java:168)"+e.getMessage());
                Toast.makeText(LoginActivity.this,"网络不给力...",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("aaa", "(LoginActivity.java:174)"+response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int result = jsonObject.getInt("result");
                    String msg = jsonObject.getString("msg");
                    // The server's msg is shown whether the login succeeded or not; only result 1
                    // moves on.
                    Toast.makeText(LoginActivity.this,msg,Toast.LENGTH_SHORT).show();
                    if(result == 1) {
                        // A reply with result 1 but no "data" object throws JSONException and ends
                        // in the network-error toast.
                        JSONObject data = jsonObject.getJSONObject("data");
                        User user = (new Gson()).fromJson(data.toString(), User.class);
                       startActivity(new Intent(LoginActivity.this,MainActivity.class));
                        MyUtils.saveBeanByFastJson(LoginActivity.this,"user",user);
                        finish();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(LoginActivity.this,"网络不给力...",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        Log.e("aaa", "(LoginActivity.java:176)" + "onComplete");
        // Profile values come from the platform's stored authorization record, which is filled
        // once authorization completes.
        final String headPortrait = platform.getDb().getUserIcon();
        String userName = platform.getDb().getUserName();
        Log.e("aaa", "(LoginActivity.java:208)" + userName);
        String unionId = platform.getDb().get("unionid");
        final String openId = platform.getDb().getUserId();
       // commit writes synchronously, so the id is saved before the server request is sent.
       getSharedPreferences("userOpenId",MODE_PRIVATE).edit().putString("id",openId).commit();

        Log.e("aaa", "(LoginActivity.java:198)" + unionId);
        HashMap<String, String> params = new HashMap<>();
        // The intent extras below pair the same keys with the same values as these params, so the
        // binding screen receives them exactly as sent here.
        params.put("openId", unionId);
        params.put("unionid", openId);
        PostFormBuilder builder = OkHttpUtils.post()
                .url(Internet.GOTLOGIN)
                .params(params);
        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("aaa", "(LoginActivity.java:157)" + e.getMessage());
                progressDialog.dismiss();
                Toast.makeText(LoginActivity.this, "网络不给力...",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {

                Log.e("aaa", "(LoginActivity.java:163)" + response);
                try {
                    // Dismissed before parsing, so the spinner closes even when the reply is not
                    // valid JSON.
                    progressDialog.dismiss();//取消加载框
                    JSONObject jsonObject = new JSONObject(response);
                    String msg = jsonObject.getString("msg");
                    // The branch is chosen by the exact text of msg. A message matching neither
                    // branch leaves the user on this screen with no toast.
                    if (msg.equals("不是正式用户")) {
                        startActivity(new Intent(LoginActivity.this, BindingPhoneActivity.class)
                                .putExtra("openId", unionId)
                                .putExtra("userName", userName)
                                .putExtra("unionid",openId)
                                .putExtra("headPortrait",headPortrait)
                        );
                        // Finishing means back from the binding screen does not return to this
                        // login page.
                        finish();
                    }
                    if (msg.equals("正式用户")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        User user = (new Gson()).fromJson(data.toString(), User.class);
                        startActivity(new Intent(LoginActivity.this,MainActivity.class));
                        MyUtils.saveBeanByFastJson(LoginActivity.this,"user",user);
                        finish();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(LoginActivity.this, "网络不给力...",Toast.LENGTH_SHORT).show();
                }

            }
        });


    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        Log.e("aaa", "(LoginActivity.java:176)" + "onError");
        // Authorization failed or was cancelled with no server call made, so the spinner has to be
        // closed here or it would stay up.
        progressDialog.dismiss();
    }

    @Override
    public void onCancel(Platform platform, int i) {
        Log.e("aaa", "(LoginActivity.java:176)" + "onCancel");
        progressDialog.dismiss();
    }
}
