/*
 * Shows one advertisement as a scrolling list of contents, auto-plays whichever video is fully on
 * screen, and offers a button that leads to a quiz screen or a red-packet screen. onCreate reads
 * the "code" and "id" extras, builds the views, requests the ad by id and then wires the
 * listeners; the network reply fills the list adapter, the advertiser name and a round icon. When
 * scrolling stops, autoPlayVideo starts the first fully visible player and records it in
 * ydUdApplication.application.VideoPlaying. That shared field is cleared whenever this screen
 * releases its videos or is destroyed.
 */
package com.example.ydudapplication.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.example.ydudapplication.ydUdApplication;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class AdInterActVideoActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView mTvTitle;
    private RelativeLayout mRlBack;
    private TextView mTip;
    private TextView name;
    private ImageView icon;
    private ImageView mIvStartRedBag;
    private String mCode;
    private AdvertisingAdapter mAdapter;
    private ListView mListView;
    private String adId;

    /**
     * Scroll snapshot kept up to date by onScroll; autoPlayVideo loops over visibleCount children
     * of the list.
     */
    public int firstVisible = 0;
    public int visibleCount = 0;
    public int totalCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.hideStatusBar(this);
        setContentView(R.layout.activity_ad_inter_act_video);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            ScreenUtils.setTransparentStatusBar(this);
        }
        // "code" picks the button behaviour in initView. "id" is the ad id sent to the server and
        // passed on to the next screen.
        mCode = getIntent().getStringExtra("code");
        adId = getIntent().getStringExtra("id");
        Log.e("aaa", "(AdInterActVideoActivity.java:44)===adId=====" + adId);
        // initView must run before initData, because the asynchronous reply writes to mListView,
        // icon and name, which initView looks up.
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        mRlBack.setOnClickListener(this);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

                // Autoplay is checked only when the list comes to rest, so a fling does not start
                // and release a player for every row that passes.
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        Log.e("videoTest", "SCROLL_STATE_IDLE");
                        autoPlayVideo(absListView);
                        break;
                    case SCROLL_STATE_FLING:
                        Log.e("videoTest", "SCROLL_STATE_FLING");
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        Log.e("videoTest", "SCROLL_STATE_TOUCH_SCROLL");
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisible != firstVisibleItem) {
                    firstVisible = firstVisibleItem;
                }
                visibleCount = visibleItemCount;
                totalCount = totalItemCount;
            }
        });
    }


    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText("广告互动");
        mRlBack = (RelativeLayout) findViewById(R.id.rl_back);
        mTip = (TextView) findViewById(R.id.tv_tip);
        name = (TextView) findViewById(R.id.tv_name);
        icon = (ImageView) findViewById(R.id.iv_icon);
        mIvStartRedBag = (ImageView) findViewById(R.id.iv_adinteractvideo_startredbag);
        mListView = (ListView) findViewById(R.id.lv_listview);
        // Only "0" and "1" set up the button; any other code leaves it with the layout's default
        // image and no click handler.
        switch (mCode) {
            case "0":
                mIvStartRedBag.setImageResource(R.drawable.ksdt);
                mTip.setText("（该广告视频必须完整播放并完成答题，即可获得广告红包。点击视频开始播放。）");
                mIvStartRedBag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //跳到答题页面
                        startActivity(new Intent(AdInterActVideoActivity.this,
                                AnswerQuesActivity.class).putExtra("num", 1).putExtra("id", adId));
                        // finish() removes this screen, so Back from the next screen does not come
                        // back to the ad.
                        finish();
                    }
                });

                break;
            case "1":
                mIvStartRedBag.setImageResource(R.drawable.wkgl);
                mTip.setText("（该广告视频必须完整播放，即可获得广告红包。点击视频开始播放。）");
                mIvStartRedBag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //领取红包
                        startActivity(new Intent(AdInterActVideoActivity.this,
                                RedbagActivity.class).putExtra("id", adId));
                        finish();
                    }
                });
                break;
        }

    }

    private void initData() {
        // Sends the ad id as the form parameter "adId". onError only shows a toast and leaves the
        // list empty.
        HashMap<String, String> map = new HashMap<String, String>();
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
                        Toast.makeText(AdInterActVideoActivity.this, "网络不给力...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The reply can arrive after the user has left. Touching views or calling
                        // Glide.with on a destroyed activity would fail, so the reply is dropped.
                        if (isDestroyed()) return;
                        Log.e("aaa", "(AdInteractActivity.java:66)" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Expects the body as {"data": {...}}. Gson maps the inner object to
                            // AdvertisingShow: its adContents feed the list, and its advertising
                            // part gives the name and the image path.
                            JSONObject data = jsonObject.getJSONObject("data");
                            Gson gson = new Gson();
                            AdvertisingShow advertisingShow = gson.fromJson(data.toString(), AdvertisingShow.class);
                            List<AdvertisingShow.AdContentsBean> adContents = advertisingShow.getAdContents();

                            mAdapter = new AdvertisingAdapter(AdInterActVideoActivity.this, adContents);
                            mListView.setAdapter(mAdapter);
                            String advertisingName = advertisingShow.getAdvertising().getAdvertisingName();
                            String advertisingImg = advertisingShow.getAdvertising().getAdvertisingImg();
                            // The image path is relative to the server, so BASE_URL is put in
                            // front of it; the circle transform crops the image into a round
                            // avatar.
                            Glide.with(AdInterActVideoActivity.this).load(Internet.BASE_URL + advertisingImg).centerCrop().transform(new MyUtils.GlideCircleTransform(AdInterActVideoActivity.this))
                                    .into(icon);
                            name.setText(advertisingName);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(AdInterActVideoActivity.this, "网络不给力...", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    /**
     * 自动播放视频
     */
    void autoPlayVideo(AbsListView view) {
        // Child indices count from the first visible row, so 0..visibleCount-1 covers exactly the
        // rows on screen; rows whose layout has no videoplayer are skipped.
        for (int i = 0; i < visibleCount; i++) {

            if (view != null && view.getChildAt(i) != null) {
                if (view.getChildAt(i).findViewById(R.id.videoplayer) != null) {
                    final JCVideoPlayerStandard videoPlayer = (JCVideoPlayerStandard) view.getChildAt(i).findViewById(R.id.videoplayer);
                    Rect rect = new Rect();
                    //求出控件这个控件在当前界面上是不是完整的显示出来了
                    videoPlayer.getLocalVisibleRect(rect);

                    int videoHeight = videoPlayer.getHeight();
                    Log.e("videoTest", "i=" + i + "===videoheight3:" + videoHeight + "===rect.top:" + rect.top + "===rect.bottom:" + rect.bottom);

                    // getLocalVisibleRect reports the visible part in the player's own
                    // coordinates, so top 0 and bottom equal to its height mean it is not clipped.
                    // Example: a 400px player scrolled 150px past the top edge reports top 150 and
                    // bottom 400, so it is passed over.
                    if ((rect.top == 0 && rect.bottom == videoHeight)) {
                        //完整显示的第一个视频只在状态为0或7时自动播放
                        if (videoPlayer.currentState == JCVideoPlayer.CURRENT_STATE_NORMAL || videoPlayer.currentState == JCVideoPlayer.CURRENT_STATE_ERROR) {
                            Log.e("videoTest", videoPlayer.currentState + "======================performClick======================");
                            videoPlayer.startButton.performClick();
                            //记录当前正在播放的视频
                            ydUdApplication.application.VideoPlaying = videoPlayer;
                        }
                        // Returns as soon as the first fully visible player is found, even if it
                        // is already playing, so that player keeps running and nothing is
                        // released.
                        return;
                    }
                }
            }
        }
        //释放掉全部视频
        Log.e("videoTest", "======================releaseAllVideos=====================");
        // Reached only when no on-screen player is fully visible: every player stops and the
        // shared record is cleared to match.
        JCVideoPlayer.releaseAllVideos();
        ydUdApplication.application.VideoPlaying=null;
    }

    @Override
    public void onClick(View view) {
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops playback that would otherwise outlive the screen, and drops the application's
        // reference to a player from this activity.
        JCVideoPlayer.releaseAllVideos();
        ydUdApplication.application.VideoPlaying = null;
    }
}
