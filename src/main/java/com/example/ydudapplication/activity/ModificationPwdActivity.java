/*
 * Lets a logged-in user change their password after confirming their phone. The user asks for a
 * verification code for the typed phone number, then posts the phone, the code and the new
 * password together. onCreate reads the cached User to get its id and refreshes that cache from
 * the server. The eye icon switches the new-password field between masked and plain text. The
 * send-code button starts a countdown timer held in a field, so onDestroy can cancel it.
 */
package com.example.ydudapplication.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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
import com.example.ydudapplication.utils.CountDownTimerUtils;
import com.example.ydudapplication.utils.MyUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ModificationPwdActivity extends AppCompatActivity {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_phonenum)
    TextView etPhonenum;
    @BindView(R.id.et_modCode)
    EditText etModCode;
    @BindView(R.id.btn_modCode)
    Button btnModCode;
    @BindView(R.id.et_newPassword)
    EditText etNewPassword;
    @BindView(R.id.iv_hide)
    ImageView ivHide;
    /**
     * Mask state for the new-password field, changed by the eye icon. When true, the next tap
     * shows the text in plain form; when false, the next tap masks it. It starts false, so the
     * first tap applies the mask.
     */
    private boolean flag=false;
    /**
     * Kept so onDestroy can cancel a running countdown. It stays null until the code button is
     * tapped with a valid phone, and each later valid tap replaces it with a new timer.
     */
    private CountDownTimerUtils countDownTimerUtils;
    /**
     * The cached user's id as a string, used as the only parameter refreshUser sends.
     */
    private String userId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.hideStatusBar(this);
        setContentView(R.layout.activity_modification_pwd);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ScreenUtils.setTransparentStatusBar(this);
        }
        ButterKnife.bind(this);
        tvTitle.setText("修改密码");
        etPhonenum.setHint("更换密码前需要验证您的手机号");
        // Needs a User already stored under the key "user". Its id is joined to an empty string to
        // make the request parameter.
        User user=MyUtils.getBeanByFastJson(this,"user",User.class);
        userId=user.getId()+"";
        // Refreshes the cached user in the background; nothing on this screen is redrawn from the
        // reply.
        refreshUser();

    }
    @OnClick({R.id.rl_back, R.id.btn_modCode, R.id.iv_hide})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.btn_modCode:
                getCode();
                break;
            case R.id.iv_hide:
                // Each branch swaps both the icon and the transformation method and then flips
                // flag, so taps alternate between plain and masked text.
                if (flag){
                    ivHide.setImageResource(R.drawable.kj);
                    etNewPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    flag=!flag;
                }else {
                    ivHide.setImageResource(R.drawable.bkj);
                    etNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    flag=!flag;
                }
                break;
        }
    }

    /**
     * Validates the phone with MyUtils.isPhone before anything else. An invalid number shows a
     * toast and neither starts the timer nor sends a request.
     */
    private void getCode() {
        String phone = etPhonenum.getText().toString().trim();
        if (!MyUtils.isPhone(phone)){
            Toast.makeText(this, "输入的手机号有误！", Toast.LENGTH_SHORT).show();
            return;
        }
        // The countdown starts when the request is sent, not when the reply arrives, so it runs
        // even if the network call fails. It is bound to btnModCode with 59000 and 1000 as its
        // arguments.
        countDownTimerUtils = new CountDownTimerUtils(btnModCode, 59000, 1000);
        countDownTimerUtils.start();
        OkHttpUtils.post()
                .url(Internet.GETCODE)
                .addParams("phone",phone)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("aaa", "(ModificationPwdActivity.java:93)"+ e.getMessage());
                        Toast.makeText(ModificationPwdActivity.this, "网络不给力...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("aaa", "(ModificationPwdActivity.java:99)"+ response);
                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            // getString throws if the body is not JSON or has no "msg". That
                            // JSONException is only printed, so no toast appears.
                            String msg=jsonObject.getString("msg");
                            Toast.makeText(ModificationPwdActivity.this, msg, Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimerUtils != null) {
            countDownTimerUtils.cancel();
        }
    }

    private void refreshUser() {
        OkHttpUtils
                .post()
                .url(Internet.SELECTPERSON)
                .addParams("userId", userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("aaa", "(MyInformationActivity.java:121)" + e.getMessage());
                        Toast.makeText(ModificationPwdActivity.this, "网络不给力...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("aaa", "(MyInformationActivity.java:127)" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The "data" object is turned back into text and parsed with Gson,
                            // then saved under "user", replacing what onCreate read.
                            JSONObject data = jsonObject.getJSONObject("data");
                            User user = new Gson().fromJson(data.toString(), User.class);
                            MyUtils.saveBeanByFastJson(ModificationPwdActivity.this, "user", user);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @OnClick(R.id.modify)
    public void onClick() {
        String phone = etPhonenum.getText().toString().trim();
        String code = etModCode.getText().toString().trim();
        String password = etNewPassword.getText().toString().trim();
        // Phone, code and password are trimmed first, so a field holding only spaces counts as
        // empty and blocks the request.
        if(TextUtils.isEmpty(phone)|| TextUtils.isEmpty(code)||TextUtils.isEmpty(password)){
            Toast.makeText(this, "输入信息有误", Toast.LENGTH_SHORT).show();
            return;
        }
        // Length is checked after trimming. For example, "  abc12 " becomes "abc12", which has 5
        // characters and is rejected.
        if (password.length()<6){
            Toast.makeText(this, "密码长度不能小于6位", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String,String>params=new HashMap<>();
        params.put("phone",phone);
        // The verification code is sent under the key "note", not "code".
        params.put("note",code);
        params.put("password",password);
        OkHttpUtils.post()
                .url(Internet.MODIFY_PWD)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("aaa", "(ModificationPwdActivity.java:138)"+ e.getMessage());
                        Toast.makeText(ModificationPwdActivity.this, "网络不给力...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("aaa", "(ModificationPwdActivity.java:144)"+ response);
                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            String msg=jsonObject.getString("msg");
                            int result=jsonObject.getInt("result");
                            // Only a result of 1 closes the screen. The toast with msg is shown
                            // afterwards in every case, on success or failure.
                            if (result==1){
                                finish();
                            }
                            Toast.makeText(ModificationPwdActivity.this,msg, Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }
}
