/*
 * Finishes signing up a user who arrived through a third-party login: binding a phone number with
 * an SMS code and a password. The identity extras (openId, unionid, userName, headPortrait) are
 * read in onCreate and sent back with the form. Focus listeners give early warnings about the
 * phone number and passwords. The finish button runs the blocking checks before posting to
 * Internet.BINDPHONE. The code link requests an SMS and starts a countdown on that link. On the
 * reply "注册成功" the returned user is saved under "user" and MainActivity is opened.
 */
package com.example.ydudapplication.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.utils.ScreenUtils;
import com.example.ydudapplication.Internet;
import com.example.ydudapplication.R;
import com.example.ydudapplication.bean.User;
import com.example.ydudapplication.utils.CountDownTimerUtils;
import com.example.ydudapplication.utils.MyUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class BindingPhoneActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView mTvTitle;
    private RelativeLayout mRlBack;
    private Button mBtnFinish;
    private EditText mPwds;
    private EditText mPwd;
    private EditText mPhoneNum;
    private EditText mMoCode;
    private TextView mTvGetCode;
    private String phonenum;
    private String mPassWd;
    private String mPassWds;
    private String unionId;
    private String openId;
    private String userName;
    private String headPortrait;
    private CountDownTimerUtils countDownTimerUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.hideStatusBar(this);
        setContentView(R.layout.activity_binding_phone);
        //获取传过来的数据
        unionId = getIntent().getStringExtra("openId");
        openId = getIntent().getStringExtra("unionid");
        userName = getIntent().getStringExtra("userName");
        headPortrait = getIntent().getStringExtra("headPortrait");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ScreenUtils.setTransparentStatusBar(this);
        }
        initView();
        initListener();
    }

    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText("绑定手机号");
        mRlBack = (RelativeLayout) findViewById(R.id.rl_back);
        mBtnFinish = (Button) findViewById(R.id.btn_bindingphone_finish);
        mPhoneNum = (EditText) findViewById(R.id.et_phone_num);
        phonenum = mPhoneNum.getText().toString().trim();
        mMoCode = (EditText) findViewById(R.id.et_mocode);
        mPwd = (EditText) findViewById(R.id.et_pwd);
        mPwds = (EditText) findViewById(R.id.et_pwds);
        mTvGetCode = (TextView) findViewById(R.id.tv_getcode);
        mTvGetCode.setOnClickListener(this);
        // Counts down 59 seconds in 1-second steps on the code link. getCode starts it and
        // onDestroy cancels it.
        countDownTimerUtils = new CountDownTimerUtils(mTvGetCode, 59000L, 1000L);
        //对密码进行校验
        mPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //对第一次输入的密码判断其长度
                if (!hasFocus) {
                    // The first password is stored only when its field loses focus. mPassWd stays
                    // null until this has happened once.
                    mPassWd = mPwd.getText().toString().trim();
                    if (mPassWd.length() < 6) {
                        Toast.makeText(BindingPhoneActivity.this, "密码长度不能小于6", Toast.LENGTH_SHORT)
                                .show();
                    }

                }

            }
        });
        //再次输入的密码进行确认
        mPwds.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    mPassWds = mPwds.getText().toString().trim();
                    Log.e("aaa", "(BindingPhoneActivity.java:95)" + mPwds);
                    // If the first field has never lost focus, mPassWd is null, equals returns
                    // false, and the confirmation field is cleared with a mismatch message.
                    if (!mPassWds.equals(mPassWd)) {
                        Toast.makeText(BindingPhoneActivity.this, "两次密码输入不一致,请重新输入", Toast.LENGTH_SHORT).show();
                        mPwds.setText("");
                    }
                }
            }
        });

    }

    private void initListener() {
        mRlBack.setOnClickListener(this);
        mBtnFinish.setOnClickListener(this);
        mPhoneNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    //验证电话号码
                    String phonenum = mPhoneNum.getText().toString().trim();
                    Log.e("aaa", "(BindingPhoneActivity.java:116)" + "=====phonenum======" + phonenum);
                    // Only warns. The same MyUtils.isPhone check is repeated in onClick, and that
                    // check is what blocks submission.
                    if (!MyUtils.isPhone(phonenum)) {
                        Toast.makeText(BindingPhoneActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown when the activity is destroyed, so it does not keep running after
        // the screen is gone.
        countDownTimerUtils.cancel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_getcode:
                getCode();
                break;
            case R.id.btn_bindingphone_finish:
                // Values are re-read from the fields at click time rather than taken from the
                // focus-listener fields. The confirmation password is not sent.
                final String phonenum = mPhoneNum.getText().toString().trim();
                String code = mMoCode.getText().toString().trim();
                String pwd = mPwd.getText().toString().trim();
                if (!MyUtils.isPhone(phonenum)) {
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(this, "输入的验证码为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // This branch does not return. An empty password then also fails the length check
                // below, which shows a second message and returns.
                if (TextUtils.isEmpty(pwd)) {
                    Toast.makeText(this, "输入的密码为空", Toast.LENGTH_SHORT).show();
                }
                if (pwd.length() < 6) {
                    Toast.makeText(this, "密码长度不能小于6位", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The form carries the phone, the SMS code under "note", the password, and the
                // four identity extras received in onCreate.
                HashMap<String, String> params = new HashMap<>();
                params.put("password", pwd);
                params.put("phone", phonenum);
                params.put("note", code);
                params.put("openId", unionId);
                params.put("unionid", openId);
                params.put("userName", userName);
                params.put("headPortrait", headPortrait);
                Log.e("aaa", "(BindingPhoneActivity.java:152)"+"openId" +"======"+openId);
                OkHttpUtils.post().url(Internet.BINDPHONE)
                        .params(params)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Log.e("aaa", "(BindingPhoneActivity.java:157)" + e.getMessage());
                                Toast.makeText(BindingPhoneActivity.this, "网络不给力...", Toast.LENGTH_SHORT).show();


                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Log.e("aaa", "(BindingPhoneActivity.java:163)" + response);
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    String msg = jsonObject.getString("msg");
                                    // Success is detected only by this exact message text. Any
                                    // other message is just shown in a toast and the user stays on
                                    // this screen.
                                    if (msg.equals("注册成功")) {
                                        JSONObject data = jsonObject.getJSONObject("data");
                                        User user = new Gson().fromJson(data.toString(), User.class);
                                        // Saved under the "user" key that BillActivity and
                                        // BillDetailActivity later read with getBeanByFastJson.
                                        MyUtils.saveBeanByFastJson(BindingPhoneActivity.this,"user",user);
                                        startActivity(new Intent(BindingPhoneActivity.this, MainActivity.class).putExtra("user", user));
                                        finish();
                                    }
                                    Toast.makeText(BindingPhoneActivity.this, msg, Toast.LENGTH_SHORT).show();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // A reply that is not JSON, or that lacks "msg" or, on
                                    // success, "data", lands here and is reported as a network
                                    // problem.
                                    Toast.makeText(BindingPhoneActivity.this, "网络不给力...", Toast.LENGTH_SHORT).show();
                                }

                            }
                        });
                // Shown as soon as the request is queued, before any reply arrives. It can
                // therefore appear before a failure message.
                Toast.makeText(this, "检查无误，准备登录", Toast.LENGTH_SHORT).show();

                break;
        }
    }

    private void getCode() {
        String phoneNum = mPhoneNum.getText().toString().trim();
        // An invalid number shows a toast and sends nothing, and the countdown does not start.
        if (!MyUtils.isPhone(phoneNum)) {
            Toast.makeText(this, "输入的手机号有误！", Toast.LENGTH_SHORT).show();
        } else {
            // The countdown starts before the request is sent, whatever the server later answers.
            countDownTimerUtils.start();
            //向服务器请求验证码
            OkHttpUtils.post().url(Internet.GETCODE)
                    .addParams("phone", phoneNum)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e,int id) {
                            // A failed code request is only logged. The user sees the countdown
                            // running but gets no message.
                            Log.e("aaa", "(BindingPhoneActivity.java:152)"+e.getMessage() );

                        }

                        @Override
                        public void onResponse(String response,int id) {
                            Log.e("aaa", "(BindingPhoneActivity.java:159)"+response );
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String msg = jsonObject.getString("msg");
                                Toast.makeText(BindingPhoneActivity.this, msg, Toast.LENGTH_SHORT).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
