/*
 * Sets a payment password for the first time. The user types it twice, the pair is checked
 * locally, and a single copy is posted with the stored user id. Unlike the change screen, success
 * passes this activity and the userId taken from the saved "user" bean in onCreate to
 * MyUtils.refreshUserAndFinish instead of calling finish directly. A network error only shows a
 * toast and leaves the screen open.
 */
package com.example.ydudapplication.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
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
 * 首次设置支付密码
 */
public class ChangePayPasswordNewActivity extends AppCompatActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_pay_pwd)
    EditText etPayPwd;
    @BindView(R.id.et_pay_pwd_again)
    EditText etPayPwdAgain;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.hideStatusBar(this);
        setContentView(R.layout.activity_change_pay_password_new);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ScreenUtils.setTransparentStatusBar(this);
        }
        ButterKnife.bind(this);
        tvTitle.setText("设置支付密码");
        User user = MyUtils.getBeanByFastJson(this, "user", User.class);
        // userId is read once here and reused by commit, so a "user" bean must already be stored
        // before this screen opens.
        userId = user.getId() + "";
    }

    @OnClick({R.id.rl_back, R.id.btn_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.btn_commit:
                commit();
                break;
        }
    }

    private void commit() {
        String s = etPayPwd.getText().toString().trim();
        String s1 = etPayPwdAgain.getText().toString().trim();
        // Length is checked before equality, so a short first entry is reported as a length error
        // even when the second differs. Only the first value is length-checked; the equality test
        // then forces the second to match it.
        if (s.length() != 6) {
            Toast.makeText(this, "请输入6位数字支付密码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!s.equals(s1)) {
            Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        // Only the first entry is sent, since after the equality check both entries are identical.
        params.put("payPassword", s);
        OkHttpUtils.post()
                .url(Internet.ADDPAYPWD)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("aaa", "(ChangePayPasswordNewActivity.java:92)" + e.getMessage());
                        Toast.makeText(ChangePayPasswordNewActivity.this, "网络不给力...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("aaa", "(ChangePayPasswordNewActivity.java:98)" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Toast.makeText(ChangePayPasswordNewActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            // Any result other than 1 leaves the screen open, with the server
                            // message already shown above.
                            if (jsonObject.getInt("result") == 1) {
                                MyUtils.refreshUserAndFinish(ChangePayPasswordNewActivity.this, userId);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
