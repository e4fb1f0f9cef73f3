/*
 * Shows one advertisement's contents in a list, without video autoplay, plus a button that leads
 * to a quiz screen or a red-packet screen depending on the "code" extra. onCreate reads "code" and
 * "id", builds the views, POSTs the id to the ad endpoint and wires the back button. The reply
 * fills the adapter, the advertiser name and a round icon. Requesting and parsing follow the same
 * steps as AdInterActVideoActivity.
 */
package com.example.ydudapplication.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.utils.ScreenUtils;
import com.bumptech.glide.Glide;
import com.example.ydudapplication.Internet;
import com.example.ydudapplication.R;
import com.example.ydudapplication.adapter.AdvertisingAdapter;
import com.example.ydudapplication.bean.AdvertisingShow;
import com.example.ydudapplication.utils.MyUtils;
import com.example.ydudapplication.view.MyListView;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class AdInteractActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView mTvTitle;
    private RelativeLayout mRlBack;
    private String mCode;
    private MyListView mListView;
    private ImageView mIvStartAnswer;
    private ImageView iv_answerques_nextitem;
    private AdvertisingAdapter mAdapter;
    private TextView name;
    private ImageView icon;
    private String adId;


    public int firstVisible = 0;
    public int visibleCount = 0;
    public int totalCount = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.hideStatusBar(this);
        setContentView(R.layout.activity_ad_interact);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            ScreenUtils.setTransparentStatusBar(this);
        }

        mCode = getIntent().getStringExtra("code");
        adId = getIntent().getStringExtra("id");
        Log.e("aaa", "(AdInteractActivity.java:43)===adId===" + adId);
        // Order matters: the switch in initView needs mCode already read, and initView finds the
        // views that the network reply later writes to.
        initView();
        initData();
        initListener();
    }

    private void initData() {
        HashMap<String, String> map = new HashMap<String, String>();
        // The server expects the id under the form key "adId", while the Intent extra is named
        // "id".
        map.put("adId", adId);
        OkHttpUtils
                .post()
                .url(Internet.ADSSHOW)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("aaa", "(AdInteractActivity.java:61)" + e.getMessage());
                        // On failure the list stays empty and nothing retries.
                        Toast.makeText(AdInteractActivity.this, "网络不给力...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A reply that arrives after the screen is gone is ignored, since updating
                        // views or calling Glide.with on a destroyed activity would fail.
                        if (isDestroyed()) return;
                        Log.e("aaa", "(AdInteractActivity.java:66)" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The payload sits under "data". A missing key or a malformed body
                            // lands in the catch and shows the same toast as a network error.
                            JSONObject data = jsonObject.getJSONObject("data");
                            Gson gson = new Gson();
                            AdvertisingShow advertisingShow = gson.fromJson(data.toString(), AdvertisingShow.class);
                            List<AdvertisingShow.AdContentsBean> adContents = advertisingShow.getAdContents();

                            mAdapter = new AdvertisingAdapter(AdInteractActivity.this, adContents);
                            mListView.setAdapter(mAdapter);
                            String advertisingName = advertisingShow.getAdvertising().getAdvertisingName();
                            String advertisingImg = advertisingShow.getAdvertising().getAdvertisingImg();
                            // Image paths come back relative to the server, so they are resolved
                            // against BASE_URL and then cropped to a circle.
                            Glide.with(AdInteractActivity.this).load(Internet.BASE_URL + advertisingImg).centerCrop().transform(new MyUtils.GlideCircleTransform(AdInteractActivity.this))
                                    .into(icon);
                            name.setText(advertisingName);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(AdInteractActivity.this, "网络不给力...", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    private void initListener() {
        mRlBack.setOnClickListener(this);
    }


    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText("广告互动");
        icon = (ImageView) findViewById(R.id.iv_icon);
        name = (TextView) findViewById(R.id.tv_name);

        mRlBack = (RelativeLayout) findViewById(R.id.rl_back);
        mIvStartAnswer = (ImageView) findViewById(R.id.iv_adinteract_startanswer);
        mListView = (MyListView) findViewById(R.id.lv_advertising);

        // Code "0" means the ad carries questions and leads to AnswerQuesActivity with num 1; "1"
        // goes straight to RedbagActivity. Both pass the ad id on and finish this screen, and any
        // other code leaves the button doing nothing.
        switch (mCode) {
            case "0":
                mIvStartAnswer.setImageResource(R.drawable.ksdt);
                //夹带问题广告
                mIvStartAnswer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //跳到答题页面
                        startActivity(new Intent(AdInteractActivity.this,
                                AnswerQuesActivity.class).putExtra("num", 1).putExtra("id", adId));
                        finish();
                    }
                });
                break;
            case "1":
                mIvStartAnswer.setImageResource(R.drawable.wkgl);
                //不带问题的广告
                mIvStartAnswer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //领取红包
                        startActivity(new Intent(AdInteractActivity.this,
                                RedbagActivity.class).putExtra("id", adId));
                        finish();
                    }
                });
                break;
        }


    }

    @Override
    public void onClick(View view) {
        // The back bar is the only view registered with this listener.
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
