/*
 * Shows direct-recommendation fan figures: a count passed in by the launching screen, a money
 * figure derived from that count, and a second count fetched from the server. onCreate binds the
 * views, reads the "dataDR" extra and the stored user's id, then calls getData to post the id.
 * Only a response that parses with an integer "num" reaches initView, so after a network or parse
 * failure the labels keep their layout contents. initView fills the labels and appends a tappable
 * note that opens AgentActivity. Both back paths post "drf" on EventBus.
 */
package com.example.ydudapplication.activity.MyFans;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.utils.ScreenUtils;
import com.example.ydudapplication.Internet;
import com.example.ydudapplication.R;
import com.example.ydudapplication.activity.AgentActivity;
import com.example.ydudapplication.bean.User;
import com.example.ydudapplication.utils.CloseActivityClass;
import com.example.ydudapplication.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直荐数量
 */
public class DirectRecommendFansActivity extends AppCompatActivity implements View.OnClickListener{

    private RelativeLayout mRlBack;
    private TextView mTvTitle;
    private TextView mContent;
    private TextView tv_data;
    private TextView tv_num;
    private String userId;
    private int drupdate ;
    /**
     * Count from the "dataDR" extra, 0 when absent; it drives both tv_data and the tv_money
     * figure.
     */
    private int dataDR;
    private LinearLayout ll_num;
    /**
     * Shows the amount that initView derives from dataDR.
     */
    private TextView tv_money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CloseActivityClass.activityList.add(this);
        ScreenUtils.hideStatusBar(this);

        setContentView(R.layout.activity_direct_recommend_fans);

        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText("直荐粉丝数量");
        mRlBack = (RelativeLayout) findViewById(R.id.rl_back);
        mContent = (TextView) findViewById(R.id.tv_content);
        User user = MyUtils.getBeanByFastJson(DirectRecommendFansActivity.this, "user", User.class);
        userId = user.getId() + "";
        tv_data = (TextView) findViewById(R.id.tv_data);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_money = (TextView) findViewById(R.id.tv_money);
        ll_num = (LinearLayout) findViewById(R.id.ll_num);

        //接收上个页面传入的值
        dataDR = getIntent().getIntExtra("dataDR",0);
        getData();

        initListener();
    }

    private void getData() {
        OkHttpUtils.post()
                .url(Internet.DRFANSDATADETAIL)
                .addParams("userId",userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        //请求接口失败时的回调方法
                        Log.e("aaa", "(DirectRecommendFansActivity.java:71)" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        //请求接口成功时的回调方法
                        Log.e("aaa", "(DirectRecommendFansActivity.java:78)" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A missing or non-numeric "num" throws JSONException and lands in the
                            // catch, which only shows a toast.
                            int num = jsonObject.getInt("num");
                            initView(dataDR,num);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(DirectRecommendFansActivity.this, "网络不给力...", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void initListener() {
        mRlBack.setOnClickListener(this);
    }

    private void initView(int data,int num) {
        String text = "2、了解各级广告代理商具体收入详情，请点击“升级代理商”进行查询。";

        SpannableString spannableString = new SpannableString(text);

        // Offsets 22 to 27 still frame the five quoted characters because the "2、" prefix has the
        // same length as the other screens' prefix; changing the text means moving them.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(Color.parseColor("#ffb3cd"));
            }
            @Override
            public void onClick(View view) {
                // Unlike the consumer-fans screen, this one stays open beneath AgentActivity.
                startActivity(new Intent(DirectRecommendFansActivity.this, AgentActivity.class)
                        .putExtra("flag","no"));
            }
        },22,27, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mContent.append(spannableString);
        mContent.setMovementMethod(LinkMovementMethod.getInstance());

        if (num > 0) {
            ll_num.setVisibility(View.VISIBLE);
            // The count is shown with a "人" suffix; for example, num 5 gives "5人".
            tv_num.setText(num+"人");
        }else{
            ll_num.setVisibility(View.GONE);
        }
        tv_data.setText(data+"");
        // Money is 60 per unit, capped at 6000. For example, data 40 gives "2400.00", data 100
        // gives "6000.00", and any value above 100 also shows "6000.00".
        if (data > 100) {
            tv_money.setText("6000.00");
        }else {
            tv_money.setText(data*60+".00");
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();

                // Matches onBackPressed, so either way out posts the same "drf" event.
                EventBus.getDefault().post("drf");

                break;
        }
    }

    /**
     * 重写返回键方法，返回时发送事件
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        EventBus.getDefault().post("drf");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the add in onCreate, so the shared list drops this screen once it is
        // destroyed.
        CloseActivityClass.activityList.remove(this);
    }
}
