/*
 * Lets the user bind a payment account by entering the account name and number. These are posted
 * with the stored user id to Internet.COMMITZFB. onCreate reads the user id once, then initView
 * and initListener wire up the back area and the commit button. On a response with result 1, the
 * account is returned to the caller under result code 11 and the screen closes. Result 0 shows the
 * server's msg, and network or parse failures show a generic toast.
 */
package com.example.ydudapplication.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

public class WriteAlipayAccountActivity extends AppCompatActivity implements View.OnClickListener{

    private EditText etZfbName;
    private String userId;
    private EditText etZfbAccount;
    private RelativeLayout mRlBack;
    private TextView mTvTitle;
    private TextView tvCommit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 隐藏状态栏
        ScreenUtils.hideStatusBar(this);
        setContentView(R.layout.activity_write_alipay_account);
        //在版本在4.4以上将状态栏透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            ScreenUtils.setTransparentStatusBar(this);
        }
        //获取用户id
        User user = MyUtils.getBeanByFastJson(this, "user", User.class);
        // The int id is turned into a string because the request params map holds only strings.
        userId = user.getId() + "";
        // initView has to run before initListener, since the listeners go on views that initView
        // looks up.
        initView();
        initListener();
    }

    private void initListener() {
        mRlBack.setOnClickListener(this);
        tvCommit.setOnClickListener(this);
    }

    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText("填写支付宝账号");
        mRlBack = (RelativeLayout) findViewById(R.id.rl_back);
        tvCommit = (TextView) findViewById(R.id.tv_commit);
        //支付宝姓名、账号输入框
        etZfbName = (EditText) findViewById(R.id.et_zfb_name);
        etZfbAccount = (EditText) findViewById(R.id.et_zfb_account);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_commit:
                commitZfb();
                break;
        }
    }

    private void commitZfb() {
        //获取用户与支付宝账号名，账号
        String name = etZfbName.getText().toString().trim();
        // account is final because the anonymous callback reads it to put it into the result
        // Intent.
        final String account = etZfbAccount.getText().toString().trim();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("zfbName", name);
        params.put("zfbAccount", account);
        Log.e("aaa", "(WriteAlipayAccountActivity.java:100)" + params);
        // The post is asynchronous, so commitZfb returns at once and the screen stays open until a
        // callback runs.
        OkHttpUtils
                .post()
                .url(Internet.COMMITZFB)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("aaa", "(WriteAlipayAccountActivity.java:101)" + e.getMessage());
                        Toast.makeText(WriteAlipayAccountActivity.this, "网络不给力...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("aaa", "(WriteAlipayAccountActivity.java:108)" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getInt throws JSONException if "result" is missing or not a number,
                            // which lands in the catch below.
                            int result = jsonObject.getInt("result");
                            // Result code 11 with the "account" extra is what the launching
                            // activity gets back in onActivityResult; the name is not returned. A
                            // result other than 1 or 0 leaves the screen as it is with no message.
                            if (result == 1) {
                                //result : 1 绑定成功  result:0，绑定失败
                                //绑定成功，回传给上一个页面账号
                                setResult(11, new Intent().putExtra("account", account));
                                Toast.makeText(WriteAlipayAccountActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
                                finish();
                            }else if (result == 0) {
                                //没有绑定成功，获取msg
                                String msg = jsonObject.getString("msg");
                                Toast.makeText(WriteAlipayAccountActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A body that is not valid JSON gets the same toast as a network
                            // error.
                            Toast.makeText(WriteAlipayAccountActivity.this, "网络不给力...", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Default handling: back finishes without setting a result.
        super.onBackPressed();
    }
}
