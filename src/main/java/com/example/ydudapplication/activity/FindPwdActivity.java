/*
 * Resets the login password for a phone number using an SMS code, without reading any stored user.
 * The code button passes the typed phone number and the button itself to MyUtils.sendNote. The
 * modify button runs local checks before posting the phone, code and new password. The callback
 * shows the server's "msg" and closes the screen only when "result" is 1.
 */
package com.example.ydudapplication.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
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
import com.example.ydudapplication.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回登录密码（登录前，不读取已存用户）
 */
public class FindPwdActivity extends AppCompatActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_phonenum)
    EditText etPhonenum;
    @BindView(R.id.et_modCode)
    EditText etModCode;
    @BindView(R.id.btn_modCode)
    Button btnModCode;
    @BindView(R.id.et_newPassword)
    EditText etNewPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.hideStatusBar(this);
        // The layout is named for password modification, so the title, the hidden iv_hide view and
        // the masking of the new password are set in code for this screen.
        setContentView(R.layout.activity_modification_pwd);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ScreenUtils.setTransparentStatusBar(this);
        }
        ButterKnife.bind(this);
        tvTitle.setText("找回密码");
        // iv_hide has no @BindView field, so it is fetched directly. GONE also removes the space
        // it would take in the layout.
        findViewById(R.id.iv_hide).setVisibility(View.GONE);
        // PasswordTransformationMethod masks the characters of the new password as they are typed.
        etNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    @OnClick({R.id.rl_back, R.id.btn_modCode, R.id.modify})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.btn_modCode:
                // The phone number is only trimmed here and is not checked for emptiness, unlike
                // in modify.
                MyUtils.sendNote(this, btnModCode, etPhonenum.getText().toString().trim());
                break;
            case R.id.modify:
                modify();
                break;
        }
    }

    private void modify() {
        String phone = etPhonenum.getText().toString().trim();
        String code = etModCode.getText().toString().trim();
        String password = etNewPassword.getText().toString().trim();
        // All three trimmed fields must be non-empty; because of trim, input made only of spaces
        // counts as empty.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code) || TextUtils.isEmpty(password)) {
            Toast.makeText(this, "输入信息有误", Toast.LENGTH_SHORT).show();
            return;
        }
        // The new password needs at least 6 characters, with no upper bound here: "abc12" fails
        // and "abc123" passes. This differs from the pay-password screens, which demand exactly 6.
        if (password.length() < 6) {
            Toast.makeText(this, "密码长度不能小于6位", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        // The SMS code is sent under the key "note".
        params.put("note", code);
        params.put("password", password);
        OkHttpUtils.post()
                .url(Internet.CHANGE_PWD)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("aaa", "(FindPwdActivity.java:130)" + e.getMessage());
                        Toast.makeText(FindPwdActivity.this, "网络不给力...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("aaa", "(FindPwdActivity.java:136)" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Toast.makeText(FindPwdActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            if (jsonObject.getInt("result") == 1) {
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
