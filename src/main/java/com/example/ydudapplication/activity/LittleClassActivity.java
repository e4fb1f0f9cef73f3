/*
 * Fetches the list of short lesson videos from the server, shows it in a list, and autoplays the
 * first video that is fully on screen when scrolling stops. initData posts an empty form and
 * parses the response's "data" array with Gson into beans. It then builds a parallel list of full
 * video URLs and hands both lists to the adapter. The scroll listener records the visible window,
 * and autoPlayVideo uses it to start one player or release all of them. The started player is
 * stored in the application-wide VideoPlaying slot, which onPause reads to pause or release it.
 */
package com.example.ydudapplication.activity;

import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.utils.ScreenUtils;
import com.example.ydudapplication.Internet;
import com.example.ydudapplication.R;
import com.example.ydudapplication.adapter.LittleClassLvAdapter;
import com.example.ydudapplication.bean.LittleClassBean;
import com.example.ydudapplication.ydUdApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LittleClassActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView mTvTitle;
    private RelativeLayout mRlBack;
    private ListView mLvVideoList;
    private List<LittleClassBean> mList;
    private LittleClassLvAdapter mAdapter;
    private List<String> videoList;
    /**
     * Kept up to date by onScroll; autoPlayVideo reads only visibleCount, which is the number of
     * list rows currently on screen.
     */
    public int  firstVisible=0;
    public int visibleCount=0;
    public int totalCount=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.hideStatusBar(this);
        setContentView(R.layout.activity_little_class);
        //设置状态栏透明
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            ScreenUtils.setTransparentStatusBar(this);
        }

        // initView must run first, because initListener and initData dereference mRlBack and
        // mLvVideoList and would throw NullPointerException if those were still null.
        initView();
        initListener();
        initData();

    }


    private void initData() {
        // Both lists are created before the request is sent so the callback can append to them;
        // videoList stays index-aligned with mList.
        mList = new ArrayList<>();
        videoList = new ArrayList<>();
        PostFormBuilder builder = OkHttpUtils.post().url(Internet.LITTLECLASS)
                .params(new HashMap<String, String>());
        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("aaa", "(LittleClassActivity.java:67)" + e.getMessage());
                Toast.makeText(LittleClassActivity.this, "网络不给力...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("aaa", "(LittleClassActivity.java:73)" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray data = jsonObject.getJSONArray("data");
                    mList.addAll((new Gson()).fromJson(data.toString(), new TypeToken<ArrayList<LittleClassBean>>() {
                    }.getType()));
                    for (int i = 0; i < mList.size(); i++) {
                        String video = mList.get(i).getVideo();
                        // Relative video paths are made absolute, e.g. a bean video of "v/1.mp4"
                        // becomes Internet.BASE_URL + "v/1.mp4" at the same index as its bean.
                        videoList.add(Internet.BASE_URL+video);
                    }
                    // The adapter is created only after a successful parse; on a network or JSON
                    // error the list keeps no adapter and stays empty.
                    mAdapter = new LittleClassLvAdapter(LittleClassActivity.this, mList,videoList);
                    mLvVideoList.setAdapter(mAdapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(LittleClassActivity.this, "网络不给力...", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Registered right after the request is dispatched, so scrolling can begin before any data
        // arrives.
        mLvVideoList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_FLING:
                        Log.e("videoTest", "SCROLL_STATE_FLING");
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        Log.e("videoTest", "SCROLL_STATE_TOUCH_SCROLL");
                        break;
                    case SCROLL_STATE_IDLE:
                        Log.e("videoTest", "SCROLL_STATE_IDLE");
                        // Only the idle state triggers autoplay, so rows flying past during a
                        // fling or drag never start playback.
                        autoPlayVideo(view);
                      break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The result is the same as always assigning firstVisibleItem.
                if(firstVisible!=firstVisibleItem){
                    firstVisible = firstVisibleItem;
                }
                visibleCount = visibleItemCount;
                totalCount = totalItemCount;
            }
        });
    }

    /**
     * 自动播放
     *
     * @param view
     */
    void autoPlayVideo(AbsListView view) {

        //遍历该页面下的全部可见元素
        for (int i = 0; i < visibleCount; i++) {
            if (view == null || view.getChildAt(i) == null
                    || view.getChildAt(i).findViewById(R.id.videoplayer) == null) {
                continue;
            }
            JCVideoPlayerStandard videoPlayer = (JCVideoPlayerStandard) view.getChildAt(i).findViewById(R.id.videoplayer);

            // 当前视图可视的区域  This View is visible.
            Rect rect = new Rect();
            // The visible rect is in the player's own coordinates and is clipped by the list. A
            // 400px player with its top half scrolled off gives top 200 and bottom 400.
            videoPlayer.getLocalVisibleRect(rect);
            int videoHeight = videoPlayer.getHeight();
            Log.e("videoTest", "i="+i+"===videoheight3:" + videoHeight + "===rect.top:" + rect.top + "===rect.bottom:" + rect.bottom);


            //只有整个视频都显示了才去播放视频
            if (rect.top != 0 || rect.bottom != videoHeight) {
                // A player clipped at the top or bottom is skipped, and the scan moves on to the
                // next row down.
                continue;
            }
            //只有未播放(0)或出错(7)状态下才开始播放
            if (videoPlayer.currentState != JCVideoPlayer.CURRENT_STATE_NORMAL && videoPlayer.currentState != JCVideoPlayer.CURRENT_STATE_ERROR) {
                // If the first fully visible player is already preparing, playing or paused, the
                // method returns so that playback is left alone and nothing is released.
                return;
            }
            Log.e("videoTest", videoPlayer.currentState + "======================performClick======================");
            //自动播放 片头部分
            videoPlayer.startButton.performClick();
            // Stored application-wide so onPause can find the active player later.
            ydUdApplication.application.VideoPlaying = videoPlayer;
            return;

             }
        // Reached only when no visible row holds a fully visible player, so any video left playing
        // is stopped.
        Log.e("videoTest", "======================releaseAllVideos=====================");
        JCVideoPlayer.releaseAllVideos();
        ydUdApplication.application.VideoPlaying = null;
    }

    private void initListener() {
        mRlBack.setOnClickListener(this);
    }

    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText("小课堂");
        mRlBack = (RelativeLayout) findViewById(R.id.rl_back);
        mLvVideoList = (ListView) findViewById(R.id.lv_littleclass_videolist);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back:
                JCVideoPlayer.releaseAllVideos();
                finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (ydUdApplication.application.VideoPlaying != null) {
            //正在播放(2)时暂停，准备中(1)时释放
            if (ydUdApplication.application.VideoPlaying.currentState == JCVideoPlayer.CURRENT_STATE_PLAYING) {
               // The same start-button click that starts playback is used here to toggle the
               // player out of the playing state. Other states are left untouched.
               ydUdApplication.application.VideoPlaying.startButton.performClick();

            } else if (ydUdApplication.application.VideoPlaying.currentState == JCVideoPlayer.CURRENT_STATE_PREPARING) {
                JCVideoPlayer.releaseAllVideos();
            }
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            JCVideoPlayer.releaseAllVideos();
            //像你自己的返回键。。。
            finish();
        }
        Log.e("aaa", "(LittleClassActivity.java:224)"+"dasdasdasdsadsa");
        // Other keys are logged and then passed to the default handling; the back key also reaches
        // it after finishing.
        return super.onKeyDown(keyCode, event);
    }
}
