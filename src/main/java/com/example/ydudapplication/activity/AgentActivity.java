/*
 * Shows the signed-in user's agent grade, avatar and balance, and opens UpJewelActivity for one of
 * three upgrade levels. onCreate reads the cached user only for its id and grade. refreshUser then
 * posts that id to the server, saves the reply back to the same "user" cache and hands it to
 * initData, which picks the jewel badge and avatar ring by grade. Any String posted on the
 * EventBus repeats this refresh, so another screen can ask for fresh data. The "flag" extra
 * decides whether leaving this screen also reopens MainActivity.
 */
package com.example.ydudapplication.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.ScreenUtils;
import com.bumptech.glide.Glide;
import com.example.ydudapplication.Internet;
import com.example.ydudapplication.R;
import com.example.ydudapplication.bean.User;
import com.example.ydudapplication.utils.MyUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class AgentActivity extends AppCompatActivity {

    @BindView(R.id.iv_jewel)
    ImageView ivJewel;
    @BindView(R.id.peoplenum)
    TextView peoplenum;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.iv_user_icon)
    ImageView ivUserIcon;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Last upgrade level chosen, "1", "2" or "3", sent to UpJewelActivity as the "code" extra.
     */
    private String code = "";
    private ImageView iconBg;
    /**
     * Overwritten from the "flag" intent extra in onCreate, so it may be null; only the value "ok"
     * makes back navigation start MainActivity.
     */
    private String flag = "null";
    private String id;
    /**
     * Grade passed on to UpJewelActivity; an empty or missing grade is stored as the string
     * "null", both in onCreate and after each refresh, matching the "null" case in initData.
     */
    private String agentGrade;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.hideStatusBar(this);
        setContentView(R.layout.activity_agent);
        // Registered before the first refresh so onEvent can trigger later refreshes; unregistered
        // in onDestroy.
        EventBus.getDefault().register(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//判断当前的android版本
            ScreenUtils.setTransparentStatusBar(this);
        }
        User user = MyUtils.getBeanByFastJson(this,"user",User.class);
        id = user.getId()+"";
        agentGrade = TextUtils.isEmpty(user.getAgentGrade()) ? "null" : user.getAgentGrade();
        // Binding must happen before refreshUser, whose callback writes to the bound views through
        // initData.
        ButterKnife.bind(this);
        iconBg = (ImageView) findViewById(R.id.iv_icon_bg);
        flag = getIntent().getStringExtra("flag");
        tvTitle.setText("升级代理商");
        refreshUser();

    }

    /**
     * grade selects badge and ring: "粉钻", "银钻", "金钻" and "皇冠" each set their own badge, and "null"
     * hides the badge. Any other string loads no avatar and leaves both images as they were, but
     * keeps the badge visible. money is shown exactly as given after a ¥ sign.
     */
    private void initData(String grade,String userIcon,String money){
        if (TextUtils.isEmpty(grade)){
            grade = "null";
        }
        ivJewel.setVisibility(View.VISIBLE);
       switch (grade){
           case "粉钻":
               Glide.with(this).load(Internet.BASE_URL + userIcon).centerCrop().into(ivUserIcon);
               ivJewel.setImageResource(R.drawable.pink);
               iconBg.setImageResource(R.drawable.yuanhuan_pink);
               break;
           case "银钻":
               Glide.with(this).load(Internet.BASE_URL + userIcon).centerCrop().into(ivUserIcon);
               ivJewel.setImageResource(R.drawable.sliver);
               iconBg.setImageResource(R.drawable.yuanhuan_sliver);
               break;
           case "金钻":
               Glide.with(this).load(Internet.BASE_URL + userIcon).centerCrop().into(ivUserIcon);
               ivJewel.setImageResource(R.drawable.yellow);
               iconBg.setImageResource(R.drawable.yuanhuan_gold);
               break;
           case "皇冠":
               Glide.with(this).load(Internet.BASE_URL + userIcon).centerCrop().into(ivUserIcon);
               ivJewel.setImageResource(R.drawable.huangguanl);
               iconBg.setImageResource(R.drawable.yuanhuan_gold);
               break;
           case "null":
               Glide.with(this).load(Internet.BASE_URL + userIcon).centerCrop().into(ivUserIcon);
               iconBg.setImageResource(R.drawable.yuanhuan_pink);
               ivJewel.setVisibility(View.GONE);
               break;
       }
        tvMoney.setText("¥"+money);
    }

    /**
     * Back reopens MainActivity first when flag is "ok". The three jewel rows send code 1, 2 or 3
     * plus the current grade to UpJewelActivity. A click on tv_title reaches this method but
     * matches no case.
     */
    @OnClick({R.id.iv_back, R.id.ll_pink_jewel, R.id.ll_sliver_jewel, R.id.ll_gloden_jewel, R.id.tv_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                if ("ok".equals(flag)) {
                    Log.e("aaa", "(AgentActivity.java:125)点击了返回按钮  重新开启的activity");
                    startActivity(new Intent(this, MainActivity.class));
                }
               finish();
                break;
            case R.id.ll_pink_jewel:
                code = "1";
                Intent intent = new Intent(this,UpJewelActivity.class);
                intent.putExtra("code",code);
                intent.putExtra("grade",agentGrade);
                startActivity(intent);

                break;
            case R.id.ll_sliver_jewel:
                code = "2";
                Intent intent1 = new Intent(this,UpJewelActivity.class);
                intent1.putExtra("code",code);
                intent1.putExtra("grade",agentGrade);
                startActivity(intent1);
                break;
            case R.id.ll_gloden_jewel:
                code = "3";
                Intent intent2 = new Intent(this,UpJewelActivity.class);
                intent2.putExtra("code",code);
                intent2.putExtra("grade",agentGrade);
                startActivity(intent2);
                break;

        }
    }

    /**
     * 获取用户的代理等级和剩余金额
     */
    private void refreshUser() {
        // Posts the user id, and on success the returned "data" object replaces the cached "user"
        // and refreshes the screen. A null grade becomes "null" through string concatenation, and
        // an empty one becomes "null" inside initData. Money is formatted with two decimals, e.g.
        // 12.5 becomes "12.50" and shows as ¥12.50.
        OkHttpUtils
                .post()
                .url(Internet.SELECTPERSON)
                .addParams("userId", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("aaa", "(MyInformationActivity.java:121)" + e.getMessage());
                        Toast.makeText(AgentActivity.this, "网络不给力...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The reply can arrive after the activity is finished; returning here
                        // keeps the callback from touching destroyed views.
                        if (AgentActivity.this.isDestroyed()) return;
                        Log.e("aaa", "(MyInformationActivity.java:127)" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject data = jsonObject.getJSONObject("data");
                            Gson gson = new Gson();
                            User user = gson.fromJson(data.toString(), User.class);
                            MyUtils.saveBeanByFastJson(AgentActivity.this,"user",user);
                            agentGrade = user.getAgentGrade();
                            if (TextUtils.isEmpty(agentGrade)){
                                agentGrade = "null";
                            }
                            initData(user.getAgentGrade()+"",user.getHeadPortrait(),new DecimalFormat("0.00").format(user.getMoney()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(AgentActivity.this, "网络不给力...", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Same rule as the back icon: reopen MainActivity when flag is "ok", then close this screen.
     */
    @Override
    public void onBackPressed() {
        if ("ok".equals(flag)) {
            startActivity(new Intent(this, MainActivity.class));
        }

        super.onBackPressed();
    }

    /**
     * Runs on the main thread for any String event, whatever its content, and reloads the user
     * data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        Log.e("aaa", "(MyWallentActivity.java:136)aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
        refreshUser();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
