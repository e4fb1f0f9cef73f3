/*
 * Wallet screen that shows avatar, grade badge and balance, and opens the recharge, withdrawal and
 * bill screens. onCreate registers with EventBus and calls refreshUser, which posts the user id,
 * parses the reply's "data" object into a User, hands it back to MyUtils under the "user" key and
 * repaints through initData. Any String posted on the default EventBus while this screen is
 * registered triggers the same refresh, so another screen can make it reload the balance. grade
 * holds the last painted grade and is forwarded to the bill screen.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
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

/**
 * 我的钱包
 */
public class MyWallentActivity extends AppCompatActivity {

    @BindView(R.id.tv_balance_num)
    TextView tvBalanceNum;
    @BindView(R.id.iv_user_icon)
    ImageView ivUserIcon;
    @BindView(R.id.iv_jewel)
    ImageView ivJewel;

    /**
     * Taken once from the stored User in onCreate; every refresh reuses it.
     */
    private String userId;//用户id
    /**
     * Null until the first refresh succeeds, so the bill screen opened before that receives a null
     * "grade" extra.
     */
    private String grade;// 会员等级
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    /**
     * Not bound by ButterKnife; it is looked up by hand after setContentView.
     */
    private ImageView iconBg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.hideStatusBar(this);
        setContentView(R.layout.activity_my_wallent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ScreenUtils.setTransparentStatusBar(this);
        }
        // Registration is paired with unregister in onDestroy; between the two calls, String
        // events reach onEvent.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);

        // Must follow setContentView, since the view is searched for in the inflated layout.
        iconBg = (ImageView)findViewById(R.id.iv_icon_bg);

        User user = MyUtils.getBeanByFastJson(this, "user", User.class);
        userId = "" + user.getId();
        tvTitle.setText("我的钱包");
        // Nothing is painted from the stored User here; header, badge and balance stay empty until
        // the server reply arrives.
        refreshUser();
    }

    private void initData(String headPortrait, String agentGrade, String money) {
        Log.e("aaa", "(MyWallentActivity.java:71)"+agentGrade);
        // Empty input becomes the "null" sentinel; a null grade already arrives as "null", because
        // refreshUser concatenates it with "".
        if (TextUtils.isEmpty(agentGrade))
            agentGrade = "null";
        // Reset to visible first, because an earlier refresh for a user with no grade may have
        // hidden the badge; without this an upgraded user would keep an invisible badge.
        ivJewel.setVisibility(View.VISIBLE);
        // All cases use the same plain circle transform; the grade shows only through the badge
        // and the ring image behind the avatar. An unmatched grade leaves the previous images in
        // place.
        switch (agentGrade) {
            case "粉钻":
                Glide.with(MyWallentActivity.this).load(Internet.BASE_URL + headPortrait)
                        .centerCrop().transform(new MyUtils.GlideCircleTransform(this))
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivUserIcon);
                ivJewel.setImageResource(R.drawable.pink);
                iconBg.setImageResource(R.drawable.yuanhuan_pink);
                break;
            case "银钻":
                Glide.with(MyWallentActivity.this).load(Internet.BASE_URL + headPortrait)
                        .centerCrop().transform(new MyUtils.GlideCircleTransform(this))
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivUserIcon);
                ivJewel.setImageResource(R.drawable.sliver);
                iconBg.setImageResource(R.drawable.yuanhuan_sliver);
                break;
            case "金钻":
                Glide.with(MyWallentActivity.this).load(Internet.BASE_URL + headPortrait)
                        .centerCrop().transform(new MyUtils.GlideCircleTransform(this))
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivUserIcon);
                ivJewel.setImageResource(R.drawable.yellow);
                iconBg.setImageResource(R.drawable.yuanhuan_gold);
                break;
            case "皇冠":
                Glide.with(MyWallentActivity.this).load(Internet.BASE_URL + headPortrait)
                        .centerCrop().transform(new MyUtils.GlideCircleTransform(this))
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivUserIcon);
                ivJewel.setImageResource(R.drawable.huangguanl);
                iconBg.setImageResource(R.drawable.yuanhuan_gold);
                break;
            case "null":
                Glide.with(MyWallentActivity.this).load(Internet.BASE_URL + headPortrait)
                        .centerCrop().transform(new MyUtils.GlideCircleTransform(this))
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivUserIcon);
                ivJewel.setVisibility(View.INVISIBLE);
                iconBg.setImageResource(R.drawable.yuanhuan_pink);
                break;
        }
        // Both views get the same formatted amount, one bare and one with a currency sign: "12.50"
        // and "¥12.50".
        tvMoney.setText(money);
        tvBalanceNum.setText("¥" + money);
        // Stored after normalisation, so a user with no grade passes "null" to the bill screen.
        grade = agentGrade;
    }

    @OnClick({R.id.rl_recharge, R.id.rl_cash, R.id.rl_bill,R.id.rl_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_recharge://充值
                startActivity(new Intent(MyWallentActivity.this, RechargeActivity.class));
                break;
            case R.id.rl_cash://提现
                startActivity(new Intent(MyWallentActivity.this, CashActivity.class));
                break;
            case R.id.rl_bill://账单
                // The last painted grade travels to the bill screen as the "grade" extra.
                startActivity(new Intent(MyWallentActivity.this, BillActivity.class)
                        .putExtra("grade",grade));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 收到消息后重新获取用户信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        Log.e("aaa", "(MyWallentActivity.java:136)" + "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
        // The event payload is ignored; it only signals that the user data should be fetched
        // again.
        refreshUser();
    }

    private void refreshUser() {
        OkHttpUtils.post().url(Internet.SELECTPERSON)
                .addParams("userId", userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("aaa", "(MyInformationActivity.java:121)" + e.getMessage());
                        Toast.makeText(MyWallentActivity.this, "网络不给力...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A reply that arrives after the activity is destroyed is dropped before
                        // it touches views or the stored user.
                        if (MyWallentActivity.this.isDestroyed()) return;
                        Log.e("aaa", "(MyInformationActivity.java:127)" + response);
                        try {
                            JSONObject json = new JSONObject(response);
                            // The reply must hold a "data" object; otherwise JSONException is
                            // thrown and only printed, and the screen keeps what it showed before.
                            JSONObject data = json.getJSONObject("data");
                            Gson gson = new Gson();
                            User user = gson.fromJson(data.toString(), User.class);
                            // The new User is saved before painting, so screens that later read
                            // the "user" key see the fresh balance and grade.
                            MyUtils.saveBeanByFastJson(MyWallentActivity.this, "user", user);
                            // Concatenation turns a null grade into "null", and the pattern always
                            // gives two decimals, e.g. 12.5 is shown as "12.50" and 3 as "3.00".
                            initData(user.getHeadPortrait(), ""+user.getAgentGrade(),
                                    new DecimalFormat("0.00").format(user.getMoney()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops posted String events from reaching this destroyed instance.
        EventBus.getDefault().unregister(this);
    }
}
