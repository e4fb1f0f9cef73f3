/*
 * Edits the logged-in user's profile: name, sex, age and industry. onCreate fills the form from
 * the stored "user" bean, and the industry row opens IndustryActivity for a result.
 * onActivityResult stores the chosen text in the industry field that save later sends. save posts
 * every field with the userId, and on result 1 passes this activity and the userId to
 * MyUtils.refreshUserAndFinish. No field is validated locally.
 */
package com.example.ydudapplication.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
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
 * 编辑个人资料
 */
public class MyInformationActivity extends AppCompatActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.rb_man)
    RadioButton rbMan;
    @BindView(R.id.rb_woman)
    RadioButton rbWoman;
    @BindView(R.id.et_age)
    EditText etAge;
    @BindView(R.id.tv_industry)
    TextView tvIndustry;
    private String userId;
    /**
     * Holds the industry to send. It starts as "" so save posts an empty value, not null, when
     * none was stored or chosen.
     */
    private String industry = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.hideStatusBar(this);
        setContentView(R.layout.activity_my_information);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ScreenUtils.setTransparentStatusBar(this);
        }
        ButterKnife.bind(this);
        tvTitle.setText("个人资料");
        User user = MyUtils.getBeanByFastJson(this, "user", User.class);
        userId = user.getId() + "";
        etName.setText(user.getUserName());
        etAge.setText(user.getAge());
        // Each radio button is checked only for an exact "男" or "女". Any other value, including
        // null, leaves both unchecked, and calling equals on the literal avoids a null
        // dereference.
        rbMan.setChecked("男".equals(user.getSex()));
        rbWoman.setChecked("女".equals(user.getSex()));
        // A stored industry replaces the "" default and the row text; an empty or null one leaves
        // the layout's text in place.
        if (!TextUtils.isEmpty(user.getIndustry())) {
            industry = user.getIndustry();
            tvIndustry.setText(industry);
        }
    }

    @OnClick({R.id.rl_back, R.id.rl_industry, R.id.btn_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_industry:
                // Request code 1 is sent, but on return only the result code is checked.
                startActivityForResult(new Intent(this, IndustryActivity.class), 1);
                break;
            case R.id.btn_save:
                save();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 11 is accepted, and the null check on the extra stops a result without
        // an "industry" value from overwriting the current one.
        if (resultCode == 11 && data.getStringExtra("industry") != null) {
            industry = data.getStringExtra("industry");
            tvIndustry.setText(industry);
        }
    }

    private void save() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("userName", etName.getText().toString().trim());
        // Sex is sent as "男" or "女", or as "" when neither button is checked.
        params.put("sex", rbMan.isChecked() ? "男" : rbWoman.isChecked() ? "女" : "");
        params.put("age", etAge.getText().toString().trim());
        // The value sent comes from this field, not from tvIndustry's text, so it is the last
        // stored or chosen industry.
        params.put("industry", industry);
        OkHttpUtils.post()
                .url(Internet.CHANGEINFORMATION)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("aaa", "(MyInformationActivity.java:111)" + e.getMessage());
                        Toast.makeText(MyInformationActivity.this, "网络不给力...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("aaa", "(MyInformationActivity.java:117)" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Toast.makeText(MyInformationActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            if (jsonObject.getInt("result") == 1) {
                                MyUtils.refreshUserAndFinish(MyInformationActivity.this, userId);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
