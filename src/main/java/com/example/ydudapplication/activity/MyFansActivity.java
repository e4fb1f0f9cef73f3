/*
 * Shows the user's fan summary. The avatar, grade badge and balance come from the cached User, and
 * three fan counts are each fetched from their own endpoint. initData paints the header and then
 * fires the three requests. Each reply stores a "data" count, shown in a TextView, and a "num"
 * value that shows or hides a dot. Tapping one of the three rows passes that group's stored pair
 * to the next screen as extras. EventBus string events re-fetch a single group while the activity
 * is registered, between onCreate and onDestroy.
 */
package com.example.ydudapplication.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.ydudapplication.Internet;
import com.example.ydudapplication.R;
import com.example.ydudapplication.activity.MyFans.ConsumerFansActivity;
import com.example.ydudapplication.activity.MyFans.DirectRecommendFansActivity;
import com.example.ydudapplication.activity.MyFans.WorkBoyActivity;
import com.example.ydudapplication.bean.User;
import com.example.ydudapplication.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFansActivity extends AppCompatActivity {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.peoplenum)
    TextView peoplenum;
    @BindView(R.id.tv_fans_num)
    TextView tvFansNum;
    @BindView(R.id.activity_my_wallent)
    LinearLayout activityMyWallent;
    @BindView(R.id.ll_zj)
    LinearLayout llZj;
    @BindView(R.id.tv_zj_fansnum)
    TextView tvZjFansnum;
    @BindView(R.id.ll_xfs)
    LinearLayout llXfs;
    @BindView(R.id.tv_xfs_fansnum)
    TextView tvXfsFansnum;
    @BindView(R.id.ll_dgz)
    LinearLayout llDgz;
    @BindView(R.id.tv_dgz_fansnum)
    TextView tvDgzFansnum;
    /**
     * The three dot views are looked up with findViewById rather than ButterKnife. Each dot shows
     * only while the matching "num" from the server is above zero.
     */
    private ImageView ivPointDR;
    private ImageView ivPointCF;
    private ImageView ivPointWB;
    private ImageView iconBg;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.iv_jewel)
    ImageView ivJewel;
    @BindView(R.id.iv_user_icon)
    ImageView ivUserIcon;
    private String userId;
    /**
     * Latest server values for each group (Wb, Cf, Dr). All stay 0 until the matching reply is
     * parsed, so a row tapped before then passes zeros to the next screen.
     */
    private int numWb;
    private int dataWb;
    private int numCf;
    private int dataCf;
    private int dataDr;
    private int numDr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.hideStatusBar(this);
        setContentView(R.layout.activity_my_fans);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ScreenUtils.setTransparentStatusBar(this);
        }
        // Registered before any request goes out and unregistered in onDestroy, so onEvent is
        // delivered only during that span.
        EventBus.getDefault().register(this);
        ivPointCF = (ImageView) findViewById(R.id.iv_point2);
        ivPointDR = (ImageView) findViewById(R.id.iv_point1);
        ivPointWB = (ImageView) findViewById(R.id.iv_point3);
        iconBg = (ImageView) findViewById(R.id.iv_icon_bg);
        ButterKnife.bind(this);
        User user = MyUtils.getBeanByFastJson(this, "user", User.class);
        userId = user.getId() + "";
        // A null or empty grade is replaced by the text "null" because switching on a null String
        // throws NullPointerException. The "null" case in initData then handles it.
        if (TextUtils.isEmpty(user.getAgentGrade())) {
            user.setAgentGrade("null");
        }
        tvTitle.setText("我的粉丝团");
        // Money is formatted with two decimals before initData adds the currency sign. For
        // example, 12.5 becomes "12.50" and 3 becomes "3.00".
        initData(user.getHeadPortrait(), user.getAgentGrade(), new DecimalFormat("0.00").format(user.getMoney()));

    }

    private void initData(String headPortrait, String agentGrade, String money) {
        // Every listed grade loads the same circular avatar and differs only in badge and ring
        // drawables; case "null" hides the badge instead. A grade that matches no case leaves the
        // avatar unloaded and the badge and ring as the layout set them.
        switch (agentGrade) {
            case "粉钻":
                Glide.with(this)
                        .load(Internet.BASE_URL + headPortrait)
                        .centerCrop()
                        .transform(new MyUtils.GlideCircleTransform(this))
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(ivUserIcon);
                ivJewel.setImageResource(R.drawable.pink);
                iconBg.setImageResource(R.drawable.yuanhuan_pink);
                break;
            case "银钻":
                Glide.with(this)
                        .load(Internet.BASE_URL + headPortrait)
                        .centerCrop()
                        .transform(new MyUtils.GlideCircleTransform(this))
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(ivUserIcon);
                ivJewel.setImageResource(R.drawable.sliver);
                iconBg.setImageResource(R.drawable.yuanhuan_sliver);
                break;
            case "金钻":
                Glide.with(this)
                        .load(Internet.BASE_URL + headPortrait)
                        .centerCrop()
                        .transform(new MyUtils.GlideCircleTransform(this))
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(ivUserIcon);
                ivJewel.setImageResource(R.drawable.yellow);
                iconBg.setImageResource(R.drawable.yuanhuan_gold);
                break;
            case "皇冠":
                Glide.with(this)
                        .load(Internet.BASE_URL + headPortrait)
                        .centerCrop()
                        .transform(new MyUtils.GlideCircleTransform(this))
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(ivUserIcon);
                ivJewel.setImageResource(R.drawable.huangguanl);
                iconBg.setImageResource(R.drawable.yuanhuan_gold);
                break;
            case "null":
                Glide.with(this)
                        .load(Internet.BASE_URL + headPortrait)
                        .centerCrop()
                        .transform(new MyUtils.GlideCircleTransform(this))
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(ivUserIcon);
                ivJewel.setVisibility(View.INVISIBLE);
                iconBg.setImageResource(R.drawable.yuanhuan_pink);
                break;
        }
        tvMoney.setText("¥" + money);
        // The three requests run independently and may finish in any order. Each one writes only
        // its own fields and views.
        getWBData();
        getDRData();
        getCFData();
    }

    private void getCFData() {
        OkHttpUtils
                .post()
                .url(Internet.CFANSDATA)
                .addParams("userId", userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("aaa", "(MyFansActivity.java:136)" + e.getMessage());
                        Toast.makeText(MyFansActivity.this, "网络不给力...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("aaa", "(MyFansActivity.java:143)" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getInt throws on a missing or non-numeric value. If "data" fails,
                            // neither field changes. If only "num" fails, dataCf is already
                            // updated but its TextView is not.
                            dataCf = jsonObject.getInt("data");
                            numCf = jsonObject.getInt("num");
                            // A positive num shows the dot. Zero or a negative value hides it with
                            // GONE, which also removes its space from the layout.
                            if (numCf > 0) {
                                ivPointCF.setVisibility(View.VISIBLE);
                            } else {
                                ivPointCF.setVisibility(View.GONE);
                            }
                            tvXfsFansnum.setText(dataCf + "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void getDRData() {
        OkHttpUtils
                .post()
                .url(Internet.DRFANSDATA)
                .addParams("userId", userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("aaa", "(MyFansActivity.java:158)" + e.getMessage());
                        Toast.makeText(MyFansActivity.this, "网络不给力...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("aaa", "(MyFansActivity.java:164)" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Same parsing as getCFData, for the group opened by
                            // DirectRecommendFansActivity: data fills tvZjFansnum and num drives
                            // ivPointDR.
                            dataDr = jsonObject.getInt("data");
                            numDr = jsonObject.getInt("num");
                            if (numDr > 0) {
                                ivPointDR.setVisibility(View.VISIBLE);
                            } else {
                                ivPointDR.setVisibility(View.GONE);
                            }
                            tvZjFansnum.setText(dataDr + "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void getWBData() {
        OkHttpUtils
                .post()
                .url(Internet.WBFANSDATA)
                .addParams("userId", userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("aaa", "(MyFansActivity.java:181)" + e.getMessage());
                        Toast.makeText(MyFansActivity.this, "网络不给力...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("aaa", "(MyFansActivity.java:187)" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Same parsing again, for the group opened by WorkBoyActivity: data
                            // fills tvDgzFansnum and num drives ivPointWB.
                            dataWb = jsonObject.getInt("data");
                            numWb = jsonObject.getInt("num");
                            if (numWb > 0) {
                                ivPointWB.setVisibility(View.VISIBLE);
                            } else {
                                ivPointWB.setVisibility(View.GONE);
                            }
                            tvDgzFansnum.setText(dataWb + "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @OnClick({R.id.rl_back, R.id.activity_my_wallent, R.id.ll_zj, R.id.ll_xfs, R.id.ll_dgz})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                // MainActivity is started before finishing only when the intent's "from" extra is
                // "Main". Otherwise finishing just returns to the screen below.
                if ("Main".equals(getIntent().getStringExtra("from"))) {
                    startActivity(new Intent(this, MainActivity.class));
                }
                finish();
                break;
            case R.id.ll_zj:
                // Extras carry the last parsed values for the group under the keys "numDR" and
                // "dataDR". The other two rows use the CF and WB suffixes.
                startActivity(new Intent(MyFansActivity.this, DirectRecommendFansActivity.class)
                        .putExtra("numDR", numDr)
                        .putExtra("dataDR", dataDr));
                break;
            case R.id.ll_xfs:
                startActivity(new Intent(MyFansActivity.this, ConsumerFansActivity.class)
                        .putExtra("numCF", numCf)
                        .putExtra("dataCF", dataCf));
                break;
            case R.id.ll_dgz:
                startActivity(new Intent(MyFansActivity.this, WorkBoyActivity.class)
                        .putExtra("numWB", numWb)
                        .putExtra("dataWB", dataWb));
                break;
        }
    }

    /**
     * Runs on the main thread because of ThreadMode.MAIN, so the fetch methods can be called
     * directly. "drf", "wbf" and "cf" each re-fetch one group, and any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String msg) {
        switch (msg) {
            case "drf":
                getDRData();
                break;
            case "wbf":
                getWBData();
                break;
            case "cf":
                getCFData();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //重写返回方法，跳转到首页
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back-key branch mirrors rl_back. The key event is then still passed to the
        // superclass, and its return value is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ("Main".equals(getIntent().getStringExtra("from"))) {
                startActivity(new Intent(this, MainActivity.class));
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
