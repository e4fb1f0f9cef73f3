/*
 * Shows a game screen that posts the stored user's id to the game-rank endpoint and, when the
 * reply arrives, fills a ranking list and the user's score and rank. It also shows an image
 * carousel with a caption. localImages and titleList share indices through imgPosition, and the
 * fade-out handlers step that index with wrap-around before redrawing. The start button launches
 * another installed app by its package name, or opens a download screen when that app is absent.
 * The help icon and the banner image each open a full-screen popup that dims the activity until it
 * is dismissed.
 */
package com.example.ydudapplication.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.ScreenUtils;
import com.example.ydudapplication.Internet;
import com.example.ydudapplication.R;
import com.example.ydudapplication.adapter.BannerAdapter;
import com.example.ydudapplication.adapter.HappyGameLvAdapter;
import com.example.ydudapplication.adapter.MyPagerAdapter;
import com.example.ydudapplication.bean.GameRank;
import com.example.ydudapplication.bean.User;
import com.example.ydudapplication.fragment.FixedSpeedScroller;
import com.example.ydudapplication.utils.MyUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class HappyGameActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.sv_happygame)
    ScrollView svHappygame;
    @BindView(R.id.vp_happygame_reword)
    ViewPager vpHappygameReword;
    @BindView(R.id.btn_start)
    Button btnStart;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tv_grade)
    TextView tvGrade;
    @BindView(R.id.paiming)
    TextView paiming;
    @BindView(R.id.lv_ranking)
    ListView lvRanking;
    @BindView(R.id.iv_imageview)
    ImageView ivImageview;
    private MyPagerAdapter pagerAdapter;
    private ArrayList<ImageView> picViews = new ArrayList<>();
    private PopupWindow popWnd;
    private int control = -1;
    /**
     * Parallel to titleList: entry i here is the drawable for the caption at titleList index i, so
     * both lists must always grow together.
     */
    private List<Integer> localImages = new ArrayList<>();
    private int currentItem = 0;
    private int currentItemB;
    private FixedSpeedScroller mScroller;
    private int mCurrentPosition = 5000;
    private HappyGameLvAdapter mAdapter;
    private int[] pic = new int[]{R.drawable.pakage, R.drawable.feiji, R.drawable.qiche};
    private List<GameRank.GameBean> mList;
    private BannerAdapter mBannerAdapter;

    private ImageView imageView;
    private LinearLayout ll_listview;
    /**
     * Index into localImages and titleList, kept in 0..size-1 by the wrap logic in the fade-end
     * handlers.
     */
    private int imgPosition = 0;
    /**
     * tra and alp belong to the next button; tra1 and alp1 belong to the previous button. Each
     * animation is a 500 ms slide of 150 px or a full fade-out.
     */
    private Animation tra;
    private Animation alp;
    private Animation tra1;
    private Animation alp1;
    private List<String> titleList = new ArrayList<>();
    private GameRank gameRank;
    /**
     * String form of the stored user's id, sent as the "userId" form parameter of the rank
     * request.
     */
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.hideStatusBar(this);
        setContentView(R.layout.activity_happy_game);
        User user = MyUtils.getBeanByFastJson(this, "user", User.class);
        // Concatenating with an empty string turns a numeric id such as 42 into "42" for the
        // request map.
        userId = user.getId() + "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ScreenUtils.setTransparentStatusBar(this);
        }
        ButterKnife.bind(this);
        imageView = (ImageView) findViewById(R.id.convenientBanner);
        ll_listview = (LinearLayout) findViewById(R.id.ll_listview);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The ranking box height is two fifths of the display height, for example 1920 px gives
        // 768 px. The 80 margins are raw pixels, not dp.
        layoutParams.height = (getWindowManager().getDefaultDisplay().getHeight() * 2) / 5;
        layoutParams.setMargins(80, 80, 80, 0);
        ll_listview.setLayoutParams(layoutParams);
        // initData must run before initImage, because initData is what adds the first drawable to
        // localImages. initImage reads index 0, and get(0) on an empty ArrayList throws
        // IndexOutOfBoundsException.
        initListener();
        // The network call returns at once; the ranking list, score and rank are filled later in
        // onResponse.
        initData();
        initImage();
        initAnimation();
        imageView.setOnClickListener(this);
    }

    private void initAnimation() {
        tra = new TranslateAnimation(0, -150, 0, 0);
        tra.setDuration(500);
        alp = new AlphaAnimation(1, 0);
        alp.setDuration(500);
        tra1 = new TranslateAnimation(0, 150, 0, 0);
        tra1.setDuration(500);
        alp1 = new AlphaAnimation(1, 0);
        alp1.setDuration(500);

    }

    private void initImage() {
        //初始值
        imgPosition = 0;
        imageView.setImageResource(localImages.get(imgPosition));
        tvGrade.setText("游戏即将开始，敬请期待...");
    }


    private void initListener() {
        // Lets the ListView scroll inside the ScrollView. While a gesture is in progress the
        // scroll view is told not to intercept it, and on ACTION_UP interception is allowed again.
        // Returning false leaves the event to the list's own scrolling.
        lvRanking.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    svHappygame.requestDisallowInterceptTouchEvent(false);
                } else {
                    svHappygame.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
    }

    private void initData() {
        // A fresh list is created before the request, so onResponse appends the ranking rows to an
        // empty list.
        mList = new ArrayList<GameRank.GameBean>();

        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        OkHttpUtils
                .post()
                .url(Internet.HAPPYGAME)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the ranking stays empty and the score and rank views keep
                        // their layout text; only a network-problem toast is shown.
                        Log.e("aaa", "(HappyGameActivity.java:178)" + e.getMessage());
                        Toast.makeText(HappyGameActivity.this, "网络不给力...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("aaa", "(HappyGameActivity.java:184)" + response);
                        // The reply must be a JSON object with a "data" object, which Gson maps to
                        // GameRank. Its game list feeds the ranking adapter, and its rankdata
                        // gives the rank and score strings. A missing "data" key raises
                        // JSONException, which shows the same toast as a network error.
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject data = jsonObject.getJSONObject("data");
                            Gson gson = new Gson();
                            gameRank = gson.fromJson(data.toString(), GameRank.class);
                            Log.e("aaa", "(HappyGameActivity.java:197)" + gameRank);
                            List<GameRank.GameBean> game = gameRank.getGame();
                            mList.addAll(game);
                            // The adapter is built only once data exists, so before the reply the
                            // ranking ListView has no adapter.
                            mAdapter = new HappyGameLvAdapter(HappyGameActivity.this, mList);
                            lvRanking.setAdapter(mAdapter);
                            String rank = gameRank.getRankdata().getRank();
                            String score = gameRank.getRankdata().getScore();
                            tvScore.setText(score);
                            paiming.setText(rank);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(HappyGameActivity.this, "网络不给力...", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
        // These single entries are added synchronously, before any reply, which is what makes the
        // carousel usable right away. With one entry both wrap rules below keep imgPosition at 0.
        localImages.add(R.drawable.pakage);
        titleList.add("游戏即将开始，敬请期待...");
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @OnClick({R.id.iv_previous, R.id.iv_close, R.id.iv_next, R.id.btn_start, R.id.iv_happly_help})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Previous: fades the image out, and alp1's end handler steps back one entry. The
            // listener is attached after startAnimation but still fires, because the animation
            // only begins on the next frame.
            case R.id.iv_previous:
                imageView.startAnimation(alp1);
                tra1.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        //动画执行完毕后，启动渐变动画
                        imageView.startAnimation(alp1);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                alp1.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Wraps backwards: with three entries, position 0 becomes 2 and 2 becomes
                        // 1.
                        if (imgPosition == 0) {
                            imgPosition = localImages.size() - 1;
                        } else {
                            imgPosition--;
                        }
                        imageView.setImageResource(localImages.get(imgPosition));
                        tvGrade.setText(titleList.get(imgPosition));
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                // Shows the current entry at once; the fade-end handler replaces it with the
                // previous entry.
                imageView.setImageResource(localImages.get(imgPosition));
                tvGrade.setText(titleList.get(imgPosition));

                break;
            case R.id.iv_close:
                finish();
                break;
            // Next: fades the image out, and alp's end handler steps forward one entry.
            case R.id.iv_next:
                imageView.startAnimation(alp);
                tra.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                alp.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Wraps forwards: with three entries, 2 becomes 0. The >= test also resets
                        // any out-of-range position to 0.
                        if (imgPosition >= localImages.size() - 1) {
                            imgPosition = 0;
                        } else {
                            imgPosition++;
                        }
                        imageView.setImageResource(localImages.get(imgPosition));
                        tvGrade.setText(titleList.get(imgPosition));
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                break;
            case R.id.btn_start:
                PackageManager pm = getPackageManager();
                // getLaunchIntentForPackage returns null when no installed package by that name
                // has a launcher activity, which selects the download screen.
                Intent intent = pm.getLaunchIntentForPackage("com.liuhao");
                if (intent != null) {
                    startActivity(intent);
                } else {
                    startActivity(new Intent(this, DownLoadActivity.class));
                }


                break;
            case R.id.iv_happly_help:
                // Help opens layout "0" with the gzsm drawable as its background.
                showPopUpWindow(R.drawable.gzsm, "0");
                break;
        }
    }


    /**
     * Shows a full-screen popup and dims the activity. flag "0" or "1" picks the layout, and both
     * layouts need iv_startgamepop_close and ll_startgame_bg. backgroundResId is the drawable used
     * as the background.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void showPopUpWindow(int backgroundResId, String flag) {
        View contentView = null;
        // Callers in this class pass only "0" (the help icon) or "1" (the banner).
        switch (flag) {
            case "0":
                contentView = LayoutInflater.from(this).inflate(R.layout.item_startgame_dialog, null);
                break;
            case "1":
                contentView = LayoutInflater.from(this).inflate(R.layout.item_startgames_dialog, null);
                break;
        }

        // A new window is built on each call, and popWnd always points to the latest one, which
        // the close button and touch interceptor dismiss.
        popWnd = new PopupWindow(this);

        popWnd.setContentView(contentView);
        popWnd.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popWnd.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView mIvClose = (ImageView) contentView.findViewById(R.id.iv_startgamepop_close);
        LinearLayout mLlBg = (LinearLayout) contentView.findViewById(R.id.ll_startgame_bg);


        // View.setBackground exists only from API 16, which is why this method and its caller
        // carry RequiresApi(JELLY_BEAN).
        mLlBg.setBackground(getResources().getDrawable(backgroundResId));
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd.dismiss();
            }
        });
        popWnd.setTouchable(true);
        popWnd.setFocusable(true);
        popWnd.setOutsideTouchable(true);
        // The background is a BitmapDrawable with no bitmap, so nothing is drawn behind the
        // inflated content.
        popWnd.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        // 设置好参数之后再show
        backgroundAlpha(0.6f);  //弹出窗口后，整个activity的透明度为0.6
        popWnd.setOnDismissListener(new poponDismissListener());   //监听器OnDismissListener
        // A touch outside the popup dismisses it and is consumed; every other event returns false
        // and reaches the popup normally.
        popWnd.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean consumed = false;
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popWnd.dismiss();
                    consumed = true;
                }
                return consumed;
            }
        });
        // btn_start only supplies the window token. Because width and height match the parent, the
        // popup covers the screen whatever the gravity.
        popWnd.showAtLocation(findViewById(R.id.btn_start), Gravity.BOTTOM, 0, 0);

    }

    /**
     * Handles only the banner image, which onCreate registers with this activity as its listener;
     * it opens layout "1" with the lpsm drawable.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.convenientBanner:
                showPopUpWindow(R.drawable.lpsm, "1");
                break;
        }
    }

    /**
     * Sets the alpha of the whole activity window, where 0.6 dims it and 1 restores it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Dismiss listener for every popup, so closing by button, outside tap or back key all undim
     * the activity.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }
}
