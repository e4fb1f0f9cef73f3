/*
 * Shows one company news item chosen by the "id" string extra. initData posts that id to the
 * server, parses the "data" array into News beans with Gson, and fills the title, time and content
 * views from the entry whose id matches. The back control only closes the screen, and nothing is
 * kept between openings.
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
import com.example.ydudapplication.Internet;
import com.example.ydudapplication.R;
import com.example.ydudapplication.bean.News;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公司消息详情，extra "id" 为News的id
 */
public class CompanyNewsActivity extends AppCompatActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_news_title)
    TextView tvNewsTitle;
    @BindView(R.id.tv_news_time)
    TextView tvNewsTime;
    @BindView(R.id.tv_news_content)
    TextView tvNewsContent;
    private String newsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.hideStatusBar(this);
        setContentView(R.layout.activity_company_news);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ScreenUtils.setTransparentStatusBar(this);
        }
        ButterKnife.bind(this);
        tvTitle.setText("公司消息");
        // getStringExtra returns null when no "id" extra was passed. In that case the loop below
        // matches nothing, because equals(null) is false.
        newsId = getIntent().getStringExtra("id");
        initData();
    }

    private void initData() {
        OkHttpUtils.post()
                .url(Internet.ALLCOMPANY)
                .addParams("id", newsId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("aaa", "(CompanyNewsActivity.java:70)" + e.getMessage());
                        Toast.makeText(CompanyNewsActivity.this, "网络不给力...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("aaa", "(CompanyNewsActivity.java:76)" + response);
                        try {
                            // The response must be an object holding a "data" array; any other
                            // shape throws JSONException and the views stay empty.
                            JSONArray jsonArray = new JSONObject(response).getJSONArray("data");
                            List<News> list = new Gson().fromJson(jsonArray.toString(),
                                    new TypeToken<ArrayList<News>>() {
                                    }.getType());
                            // Ids are compared as text: news.getId() + "" turns 7 into "7" to
                            // match the extra. Every item is scanned and the views are set on each
                            // match, so with duplicate ids the last match is what stays shown;
                            // with no match the fields keep their layout text.
                            for (News news : list) {
                                if ((news.getId() + "").equals(newsId)) {
                                    tvNewsTitle.setText(news.getTitle());
                                    tvNewsTime.setText(news.getTime());
                                    tvNewsContent.setText(news.getContent());
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @OnClick(R.id.rl_back)
    public void onClick() {
        finish();
    }
}
