/*
 * Shows the details of a red packet the user already received. The "id" extra and the saved user's
 * id are posted to the ad detail endpoint, and the reply fills the advertiser's round icon, name,
 * amount and time. Views are bound with ButterKnife, and the close icon finishes the screen.
 */
package com.example.ydudapplication.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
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
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  已领取红包详情
 */
public class RedbagGotActivity extends AppCompatActivity {

    /**
     * Filled by ButterKnife.bind in onCreate; null until then.
     */
    @BindView(R.id.iv_icon)
    CircleImageView ivIcon;
    @BindView(R.id.tv_advertiser)
    TextView tvAdvertiser;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_time)
    TextView tvTime;

    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.hideStatusBar(this);
        setContentView(R.layout.activity_redbag_money_got);
        // Binding must follow setContentView, because it looks the views up in the inflated
        // layout.
        ButterKnife.bind(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ScreenUtils.setTransparentStatusBar(this);
        }
        User user= MyUtils.getBeanByFastJson(this,"user",User.class);
        userId=user.getId() + "";
        // Id of the ad whose detail is fetched; passed straight to initView.
        String id = getIntent().getStringExtra("id");
        initView(id);
    }

    /**
     * Fills the views only when the network reply arrives; until then the layout shows its
     * defaults.
     */
    private void initView(String id) {
        Map<String,String> params=new HashMap<String,String>();
        params.put("userId",userId);
        params.put("adId",id);
        OkHttpUtils
                .post()
                .url(Internet.ADDETAIL)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("aaa", "(RedbagGotActivity.java:66)"+e.getMessage());
                        Toast.makeText(RedbagGotActivity.this,"网络不给力...",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Ignores a reply that comes after the activity is destroyed, since Glide
                        // cannot load into a destroyed activity.
                        if (RedbagGotActivity.this.isDestroyed()) return;
                        Log.e("aaa", "(RedbagGotActivity.java:73)"+response);
                        try {
                            JSONObject j=new JSONObject(response);
                            JSONObject data = j.getJSONObject("data");
                            String advertisingImg = data.getString("advertisingImg");
                            String advertisingName = data.getString("advertisingName");
                            // All four keys are read before any view is set. If one is missing,
                            // JSONException shows the toast and no view is changed.
                            double money = data.getDouble("money");
                            String time = data.getString("time");

                            initHead(advertisingImg);
                            tvAdvertiser.setText(advertisingName);
                            // Two decimals, e.g. 8 shows as ¥8.00.
                            tvMoney.setText("¥"+new DecimalFormat("0.00").format(money));
                            tvTime.setText(time);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(RedbagGotActivity.this,"网络不给力...",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void initHead(String advertisingImg) {
        // Loads the returned path under BASE_URL, center-cropped, through the circle transform in
        // MyUtils with 2 and the aaa colour.
        Glide.with(this).load(Internet.BASE_URL+advertisingImg).centerCrop()
                .transform(new MyUtils.GlideCircleTransform(this, 2, getResources().getColor(R.color.aaa)))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivIcon);
    }


    /**
     * Bound to the close icon; it only closes the screen.
     */
    @OnClick(R.id.iv_close)
    public void onViewClicked() {
        finish();
    }
}
