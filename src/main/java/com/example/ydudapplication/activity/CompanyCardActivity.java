/*
 * Shows an advertiser's card. onCreate reads the "id" extra and posts it to Internet.LOVEDETAIL.
 * The response fills in the name, address and phone views and loads a round logo. The request is
 * asynchronous, so its callback runs after onCreate has already called initView to assign the view
 * fields it writes to. The back bar only finishes the activity.
 */
package com.example.ydudapplication.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.utils.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.ydudapplication.Internet;
import com.example.ydudapplication.R;
import com.example.ydudapplication.bean.Advertiser;
import com.example.ydudapplication.utils.MyUtils;
import com.example.ydudapplication.view.NoUnderlineSpan;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyCardActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView mTvTitle, tv_address, mTvPhone, tv_adname;
    private RelativeLayout mRlBack;
    private ImageView civ_headimage;
    /**
     * Parsed from the response's "data" object. It stays null until a response has been parsed.
     */
    private Advertiser advertiser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar first. From KitKat on, the status bar is then also made
        // transparent.
        ScreenUtils.hideStatusBar(this);
        setContentView(R.layout.activity_company_card);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ScreenUtils.setTransparentStatusBar(this);
        }
        // Sent unchanged as the "id" form parameter of the detail request.
        String id = getIntent().getStringExtra("id");
        // Called before initView. This only works because the callbacks that use the views arrive
        // later on.
        initData(id);
        initView();
        initListener();
    }

    private void initData(String id) {
        OkHttpUtils
                .post()
                .url(Internet.LOVEDETAIL)
                .addParams("id", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("aaa", "(CompanyCardActivity.java:52)" + e.getMessage());
                        Toast.makeText(CompanyCardActivity.this, "网络不给力...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Drops the response once the activity is destroyed. Glide.with rejects a
                        // destroyed activity, and the views are no longer shown.
                        if (CompanyCardActivity.this.isDestroyed()) return;
                        Log.e("aaa", "(CompanyCardActivity.java:59)" + response);
                        try {
                            JSONObject object = new JSONObject(response);
                            // A reply without a "data" object throws JSONException. It ends in the
                            // catch below and shows the same toast as a network error.
                            JSONObject data = object.getJSONObject("data");
                            advertiser = new Gson().fromJson(data.toString(), Advertiser.class);
                            mTvPhone.setText(advertiser.getPhone());
                            NoUnderlineSpan mNoUnderlineSpan = new NoUnderlineSpan();
                            // Covers the whole phone text with NoUnderlineSpan, but only when the
                            // TextView holds Spannable text. Plain text is left as it is.
                            if (mTvPhone.getText() instanceof Spannable) {
                                Spannable s = (Spannable) mTvPhone.getText();
                                s.setSpan(mNoUnderlineSpan, 0, s.length(),
                                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            }
                            tv_adname.setText(advertiser.getAdvertisingName());
                            tv_address.setText(advertiser.getAdvertisingHome());
                            // The image path from the server is joined to BASE_URL. The image is
                            // centre-cropped, turned into a circle, and its source data is cached
                            // on disk.
                            Glide.with(CompanyCardActivity.this)
                                    .load(Internet.BASE_URL + advertiser.getAdvertisingImg()).centerCrop()
                                    .transform(new MyUtils.GlideCircleTransform(CompanyCardActivity.this))
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                    .into(civ_headimage);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(CompanyCardActivity.this, "网络不给力...", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void initListener() {
        mRlBack.setOnClickListener(this);
    }

    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText("企业名片");
        mRlBack = (RelativeLayout) findViewById(R.id.rl_back);
        civ_headimage = (ImageView) findViewById(R.id.civ_headimage);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_adname = (TextView) findViewById(R.id.tv_adname);
        mTvPhone = (TextView) findViewById(R.id.tv_companycard_phone);
    }

    /**
     * Only the back bar registers this listener, so rl_back is the one case handled.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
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
