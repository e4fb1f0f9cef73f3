/*
 * Resets the payment password after SMS verification. The code button passes the typed phone
 * number and the button to MyUtils.sendNote. commit then posts the userId, phone, code and a new
 * 6-character password together. The userId comes from the stored "user" bean read in onCreate. On
 * result 1 the screen passes itself and that userId to MyUtils.refreshUserAndFinish; otherwise the
 * server's message is the only feedback.
 */
package com.example.ydudapplication.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.ScreenUtils;
import com.example.ydudapplication.Internet;
import com.example.ydudapplication.R;
import com.example.ydudapplication.bean.User;
import com.example.ydudapplication.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记支付密码：短信验证后重设
 */
public class ForgotPayPasswordActivity extends AppCompatActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_phonenum)
    EditText etPhonenum;
    @BindView(R.id.et_modCode)
    EditText etModCode;
    @BindView(R.id.btn_modCode)
    Button btnModCode;
    @BindView(R.id.et_pay_pwd)
    EditText etPayPwd;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.hideStatusBar(this);
        setContentView(R.layout.activity_forgot_pay_password);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ScreenUtils.setTransparentStatusBar(this);
        }
        ButterKnife.bind(this);
        tvTitle.setText("忘记支付密码");
        User user = MyUtils.getBeanByFastJson(this, "user", User.class);
        // Reading the user here means this screen needs a stored user, unlike FindPwdActivity,
        // which works from the phone and code alone.
        userId = user.getId() + "";
    }

    @OnClick({R.id.rl_back, R.id.btn_modCode, R.id.btn_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.btn_modCode:
                MyUtils.sendNote(this, btnModCode, etPhonenum.getText().toString().trim());
                break;
            case R.id.btn_commit:
                commit();
                break;
        }
    }

    private void commit() {
        String s = etPhonenum.getText().toString().trim();
        String s1 = etModCode.getText().toString().trim();
        String s2 = etPayPwd.getText().toString().trim();
        // The phone and the code only need to be non-empty after trim; their format is not checked
        // here.
        if (TextUtils.isEmpty(s) || TextUtils.isEmpty(s1)) {
            Toast.makeText(this, "输入信息有误", Toast.LENGTH_SHORT).show();
            return;
        }
        // The new pay password must be exactly 6 characters after trim. This runs after the
        // empty-field check, so an empty phone or code is reported first.
        if (s2.length() != 6) {
            Toast.makeText(this, "请输入6位数字支付密码", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("phone", s);
        // As on the login-password screen, the SMS code is sent as "note".
        params.put("note", s1);
        params.put("payPassword", s2);
        OkHttpUtils.post()
                .url(Internet.FORGETPAYPWD)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A request failure shows the same network toast and leaves the entered
                        // values in place, so the user can submit again.
                        Log.e("aaa", "(ForgotPayPasswordActivity.java:136)" + e.getMessage());
                        Toast.makeText(ForgotPayPasswordActivity.this, "网络不给力...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("aaa", "(ForgotPayPasswordActivity.java:142)" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Toast.makeText(ForgotPayPasswordActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            if (jsonObject.getInt("result") == 1) {
                                MyUtils.refreshUserAndFinish(ForgotPayPasswordActivity.this, userId);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
