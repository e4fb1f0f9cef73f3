/*
 * Home screen that loads the stored user, refreshes profile data and highlight flags from the
 * server, and sends taps on to other screens. onCreate binds views, reads the cached User, places
 * the bottom strip, then starts two POST requests keyed by the user id. One request re-caches the
 * user and draws the avatar, grade ring and name; the other starts breathing animations on
 * highlighted entries. Each of six strip items shares a selected flag with a hint PopupWindow: a
 * tap swaps its text for its icon and flips the flag, and dismissing the popup flips it back. Back
 * must be pressed twice within two seconds to close.
 */
package com.example.ydudapplication.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
import com.example.ydudapplication.utils.GlideCircleTransform;
import com.example.ydudapplication.utils.MyUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    @BindView(R.id.tv_sy_dianba)
    TextView tvSyDianba;
    @BindView(R.id.tv_sy_youshangcheng)
    TextView tvSyYoushangcheng;
    @BindView(R.id.tv_sy_leba)
    TextView tvSyLeba;
    @BindView(R.id.tv_sy_xiaoketang)
    TextView tvSyXiaoketang;
    @BindView(R.id.tv_sy_xiaobaoting)
    TextView tvSyXiaobaoting;
    @BindView(R.id.tv_sy_xiaoyoukefu)
    TextView tvSyXiaoyoukefu;
    @BindView(R.id.hs_main)
    HorizontalScrollView hsMain;
    @BindView(R.id.iv_sy_dianba)
    ImageView ivSyDianba;
    @BindView(R.id.iv_sy_youshangcheng)
    ImageView ivSyYoushangcheng;
    @BindView(R.id.iv_sy_leba)
    ImageView ivSyLeba;
    @BindView(R.id.iv_sy_xiaoketang)
    ImageView ivSyXiaoketang;
    @BindView(R.id.iv_sy_xiaobaoting)
    ImageView ivSyXiaobaoting;
    @BindView(R.id.iv_sy_xiaoyoukefu)
    ImageView ivSyXiaoyoukefu;
    @BindView(R.id.iv_user_icon)
    ImageView ivUserIcon;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.iv_jewel)
    ImageView ivJewel;
    @BindView(R.id.iv_wallent)
    ImageView ivWallent;
    @BindView(R.id.iv_update)
    ImageView ivUpdate;
    @BindView(R.id.activity_main)
    RelativeLayout activityMain;
    /**
     * Ring drawn behind the avatar; initData picks its drawable from the user's grade. It is
     * looked up with findViewById in onCreate rather than bound.
     */
    private ImageView iconBg;
    private ImageView ivBg;
    @BindView(R.id.newsstand)
    RelativeLayout newsstand;
    @BindView(R.id.rl_game)
    RelativeLayout rlGame;
    @BindView(R.id.rl_redbag)
    RelativeLayout rlRedbag;
    @BindView(R.id.rl_store)
    RelativeLayout rlStore;
    @BindView(R.id.iv_home)
    ImageView ivHome;
    @BindView(R.id.rl_kefu)
    RelativeLayout rlKefu;
    @BindView(R.id.rl_train)
    RelativeLayout rlTrain;
    @BindView(R.id.rl_service)
    RelativeLayout rlService;
    @BindView(R.id.iv_settings)
    ImageView ivSettings;
    //六个状态，用来记录各个item 是否处于被点击状态
    private boolean dianbaSelected = false;
    private boolean lebaSelected = false;
    private boolean youshangchengSelected = false;
    private boolean xiaoketangSelected = false;
    private boolean xiaobaotingSelected = false;
    private boolean xiaoyoukefuSelected = false;
    /**
     * Sent as the "from" extra when opening MyFansActivity, so that screen can tell it was opened
     * from here.
     */
    private String from = "Main";

    @BindView(R.id.rl_main_dbsm)
    RelativeLayout rlMainDbsm;
    @BindView(R.id.rl_main_yscsm)
    RelativeLayout rlMainYscsm;
    @BindView(R.id.rl_main_lbsm)
    RelativeLayout rlMainLbsm;
    @BindView(R.id.rl_main_xktsm)
    RelativeLayout rlMainXktsm;
    @BindView(R.id.rl_main_xbtsm)
    RelativeLayout rlMainXbtsm;
    @BindView(R.id.rl_main_xykfsm)
    RelativeLayout rlMainXykfsm;
    /**
     * 判断是否退出app
     */
    private boolean mIsExit;
    /**
     * The latest hint popup. Each showPopUpWindow call replaces it, and most item taps dismiss the
     * previous one first so its dismiss listener can reset that item's text, icon and flag.
     */
    private PopupWindow popWnd;
    /**
     * User read from local storage in onCreate. The requests read only its id; refreshUser parses
     * a separate User object and does not update this field.
     */
    private User user;
    private LinearLayout mLlUser;
    private ImageView iv_dianba_p;
    private ImageView iv_baoting_p;
    private ImageView iv_ketang_p;
    private RelativeLayout mRlbg;
    private ImageView iv_fans_img;
    private ImageView iv_pull_img;
    private LinearLayout mXiaodian;
    /**
     * Default display width and height in pixels, read once in onCreate and used only to place the
     * bottom strip.
     */
    private int width;
    private int height;

    private long exitTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除状态栏
        ScreenUtils.hideStatusBar(this);
        setContentView(R.layout.activity_main);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ScreenUtils.setTransparentStatusBar(this);
        }
        ButterKnife.bind(this);

        // Reads the bean stored under "user", the key that refreshUser writes back to. The lines
        // below call methods on it without a null check, so a cached user must exist before this
        // screen opens.
        user = MyUtils.getBeanByFastJson(MainActivity.this, "user", User.class);
        iv_ketang_p = (ImageView) findViewById(R.id.iv_ketang_p);
        iv_dianba_p = (ImageView) findViewById(R.id.iv_dianba_p);
        iv_baoting_p = (ImageView) findViewById(R.id.iv_baoting_p);
        mRlbg = (RelativeLayout) findViewById(R.id.rl_background);
        iv_fans_img = (ImageView) findViewById(R.id.iv_fans_img);
        iv_pull_img = (ImageView) findViewById(R.id.iv_pull_img);

        mLlUser = (LinearLayout) findViewById(R.id.ll_user);
        iconBg = (ImageView) findViewById(R.id.iv_icon_bg);
        ivBg = (ImageView) findViewById(R.id.iv_background);

        mXiaodian = (LinearLayout) findViewById(R.id.ll_xiaodian);
        mLlUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, MyQRCodeActivity.class));
            }
        });


        // Display.getWidth/getHeight give the current display size in pixels.
        WindowManager wm = this.getWindowManager();
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        // The top margin pushes the strip to seven elevenths of the screen height, using integer
        // division. Example: height 1920 gives 1920 * 7 / 11 = 13440 / 11 = 1221, with the
        // fraction dropped.
        layoutParams.setMargins(0, height * 7 / 11, 0, 0);
        layoutParams.width = width;
        mXiaodian.setLayoutParams(layoutParams);

        // Empty fields on the cached user are filled with defaults before the requests run. The
        // displayed values come later from the server response that initData receives.
        if (TextUtils.isEmpty(user.getAgentGrade())) {
            user.setAgentGrade("null");

        }
        if (TextUtils.isEmpty(user.getUserName())) {
            user.setUserName("null");
        }
        if (TextUtils.isEmpty(user.getHeadPortrait())) {
            user.setHeadPortrait("");
        }
        // Both requests run asynchronously and can finish in either order. They update different
        // views, so their order does not matter.
        refreshUser();

        initBreatheData();
        // Scrolls the horizontal item strip 50 pixels to the right so that the first item is
        // partly offset when the screen opens.
        hsMain.smoothScrollTo(50, 0);
    }

    /**
     * 获取用户 呼吸动画
     */
    private void initBreatheData() {
        // Posts the user id and reads three integer flags from the "data" object: point, personal
        // and fans. A value of 1 marks that entry as highlighted.
        OkHttpUtils.post()//
                .url(Internet.BREATHE)
                .addParams("userId", user.getId() + "")
                .build()//
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network failures only log and show a toast, so the markers keep the
                        // visibility set in the layout.
                        Log.e("aaa", "(MainActivity.java:203)" + e.getMessage());
                        Toast.makeText(MainActivity.this, "网络不给力...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("aaa", "(MainActivity.java:209)" + response);
                        try {
                            JSONObject object = new JSONObject(response);
                            JSONObject data = object.getJSONObject("data");
                            int point = data.getInt("point");
                            int personal = data.getInt("personal");
                            int fans = data.getInt("fans");
                            // A value of 1 shows the dianba marker and starts the huxis
                            // (breathing) animation. Any other value hides the marker but keeps
                            // its space in the layout.
                            if (point == 1) {
                                iv_dianba_p.setVisibility(View.VISIBLE);

                                iv_dianba_p.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.huxis));
                            } else {
                                iv_dianba_p.setVisibility(View.INVISIBLE);
                            }
                            if (personal == 1) {
                                iv_baoting_p.setVisibility(View.VISIBLE);

                                iv_baoting_p.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.huxis));
                            } else {
                                iv_baoting_p.setVisibility(View.INVISIBLE);
                            }
                            // The fans image is only animated when the flag is 1. Its visibility
                            // is never changed here.
                            if (fans == 1) {

                                iv_fans_img.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.bianhua));

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }


    /**
     * 获取用户详情
     */
    private void refreshUser() {

        // Fetches full user details for the cached id. On success it re-caches the user and
        // redraws the header.
        OkHttpUtils.post()//
                .url(Internet.SELECTPERSON)
                .addParams("userId", user.getId() + "")
                .build()//
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("aaa", "(MainActivity.java:211)" + e.getMessage());
                        Toast.makeText(MainActivity.this, "网络不给力...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The response is dropped if the activity is already destroyed, because
                        // Glide.with on a destroyed activity throws and the views are gone.
                        if (MainActivity.this.isDestroyed()) return;
                        Log.e("aaa", "(MainActivity.java:218)" + response);
                        try {
                            JSONObject object = new JSONObject(response);
                            JSONObject data = object.getJSONObject("data");
                            Gson gson = new Gson();


                            //用户信息
                            User user = gson.fromJson(data.toString(), User.class);
                            // Overwrites the cached "user" bean, so the next onCreate starts from
                            // this server copy.
                            MyUtils.saveBeanByFastJson(MainActivity.this, "user", user);
                            initData(user.getHeadPortrait(), user.getAgentGrade(), user.getUserName());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A malformed response gets the same toast as a network failure.
                            Toast.makeText(MainActivity.this, "网络不给力...", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }


    /**
     * Draws the avatar, the ring and jewel for the grade, and the user name. The icon is a path
     * added after Internet.BASE_URL.
     */
    private void initData(String icon, String grade, String userName) {
        Log.e("aaa", "(MainActivity.java:200)grade===" + grade);
        // Replacing null or empty with "null" routes such users to the "null" case. It also
        // prevents the string switch from throwing NullPointerException on a null grade.
        if (TextUtils.isEmpty(grade)) {
            grade = "null";
        }
        switch (grade) {
            // For this grade the avatar is center-cropped without GlideCircleTransform, while
            // every other case applies the circle transform.
            case "粉钻":

                Glide.with(MainActivity.this).load(Internet.BASE_URL + icon)

                        .centerCrop()

                        .into(ivUserIcon);
                iconBg.setImageResource(R.drawable.yuanhuan_pink);
                ivJewel.setImageResource(R.drawable.pink);

                break;
            case "银钻":
                Glide.with(MainActivity.this).load(Internet.BASE_URL + icon)
                        .centerCrop()
                        .transform(new GlideCircleTransform(this))


                        .into(ivUserIcon);
                iconBg.setImageResource(R.drawable.yuanhuan_sliver);
                ivJewel.setImageResource(R.drawable.sliver);

                break;
            case "金钻":
                Glide.with(MainActivity.this).load(Internet.BASE_URL + icon)

                        .centerCrop()
                        .transform(new GlideCircleTransform(this))

                        .into(ivUserIcon);
                iconBg.setImageResource(R.drawable.yuanhuan_gold);
                ivJewel.setImageResource(R.drawable.yellow);

                break;
            // The crown grade shares the gold ring with 金钻 and differs only in its jewel badge.
            case "皇冠":
                Glide.with(MainActivity.this).load(Internet.BASE_URL + icon)
                        .centerCrop()
                        .transform(new GlideCircleTransform(this))

                        .into(ivUserIcon);
                iconBg.setImageResource(R.drawable.yuanhuan_gold);
                ivJewel.setImageResource(R.drawable.huangguanl);

                break;
            // With no grade the jewel badge is hidden. No branch in this class makes it visible
            // again.
            case "null":
                Glide.with(MainActivity.this).load(Internet.BASE_URL + icon)
                        .centerCrop()
                        .transform(new GlideCircleTransform(this))
                        .into(ivUserIcon);
                iconBg.setImageResource(R.drawable.yuanhuan_pink);
                ivJewel.setVisibility(View.INVISIBLE);


                break;
        }

        // The name is set for every grade. A grade that matches no case leaves avatar, ring and
        // badge as the layout defined them.
        tvUsername.setText(userName);
    }

    /**
     * Handles header and navigation taps. Some targets call finish() so this screen leaves the
     * back stack, while others keep it underneath.
     */
    @OnClick({R.id.iv_user_icon, R.id.iv_home, R.id.rl_game, R.id.rl_redbag, R.id.rl_store, R.id.rl_kefu, R.id.rl_train, R.id.newsstand, R.id.iv_settings, R.id.rl_service})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_user_icon://用户头像点击事件
                startActivity(new Intent(this, MyQRCodeActivity.class));

                break;
            case R.id.iv_home:
                Intent intent = new Intent(this, HomeActivity.class);

                // HomeActivity is opened with "id" set to "2" here and to "1" from the settings
                // icon, which is how the two entries are told apart.
                intent.putExtra("id", "2");
                startActivity(intent);
                // finish() comes after startActivity, so the new screen is already queued when
                // this one closes.
                finish();

                break;


            case R.id.rl_game://游戏中心

                startActivity(new Intent(this, HappyGameActivity.class));
                break;
            case R.id.rl_redbag://优点点吧
                startActivity(new Intent(this, DianbaActivity.class));

                finish();
                break;

            case R.id.rl_store://优点商城
                startActivity(new Intent(this, YShoppingMallActivity.class));
                break;
            case R.id.rl_kefu://智能客服
                startActivity(new Intent(this, CustomerServiceActivity.class));

                break;

            case R.id.rl_train://小课堂
                startActivity(new Intent(this, LittleClassActivity.class));

                break;
            case R.id.newsstand://报亭
                startActivity(new Intent(this, NewsActivity.class));
                finish();
                break;
            case R.id.iv_settings://设置图标
                //设置页面
                Intent intent1 = new Intent(this, HomeActivity.class);

                intent1.putExtra("id", "1");
                startActivity(intent1);
                finish();
                break;
        }
    }

    /**
     * Handles the six strip items and the quick-action icons. Each strip item shows a hint popup
     * whose position argument (1 to 6) tells the dismiss listener which item to reset.
     */
    @OnClick({R.id.rl_sy_dianba, R.id.rl_sy_leba, R.id.rl_sy_youshangcheng, R.id.rl_sy_xiaoketang, R.id.rl_sy_xiaobaoting, R.id.rl_sy_xiaoyoukefu, R.id.iv_update, R.id.iv_fans, R.id.iv_shop, R.id.iv_wallent})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_sy_dianba:
                // Dismissing the old popup first runs its listener, which resets whichever item
                // was selected before this tap.
                if (popWnd != null) {
                    popWnd.dismiss();
                }
                // Worked trace with dianbaSelected false: the popup opens, the icon replaces the
                // text, and the flag becomes true. When the user touches outside, onDismiss shows
                // the text again and flips the flag back to false.
                showPopUpWindow("点击上方地球村相应坐标,进入“点吧”开始广告互动，赚取超值现金红包", 1);
                if (dianbaSelected) {
                    tvSyDianba.setVisibility(View.VISIBLE);
                    ivSyDianba.setVisibility(View.GONE);
                    dianbaSelected = !dianbaSelected;
                } else {

                    ivSyDianba.setVisibility(View.VISIBLE);
                    tvSyDianba.setVisibility(View.GONE);


                    dianbaSelected = !dianbaSelected;

                }

                break;
            case R.id.rl_sy_youshangcheng:
                if (popWnd != null) {
                    popWnd.dismiss();
                }
                showPopUpWindow("这是一个神奇的商城，我们正在努力建设，期待为您创造惊喜......", 3);
                if (youshangchengSelected) {
                    tvSyYoushangcheng.setVisibility(View.VISIBLE);
                    ivSyYoushangcheng.setVisibility(View.GONE);
                    youshangchengSelected = !youshangchengSelected;
                } else {
                    tvSyYoushangcheng.setVisibility(View.GONE);
                    ivSyYoushangcheng.setVisibility(View.VISIBLE);

                    youshangchengSelected = !youshangchengSelected;

                }

                break;
            case R.id.rl_sy_leba:
                if (popWnd != null) {
                    popWnd.dismiss();
                }
                showPopUpWindow("点击上方地球村相应坐标,进入“乐吧”参与游戏月赛，更多惊喜大奖等你来拿！", 2);
                if (lebaSelected) {
                    tvSyLeba.setVisibility(View.VISIBLE);
                    ivSyLeba.setVisibility(View.GONE);

                    lebaSelected = !lebaSelected;
                } else {

                    tvSyLeba.setVisibility(View.GONE);
                    ivSyLeba.setVisibility(View.VISIBLE);
                    lebaSelected = !lebaSelected;

                }

                break;
            case R.id.rl_sy_xiaoketang:
                if (popWnd != null) {
                    popWnd.dismiss();
                }
                showPopUpWindow("点击上方地球村相应坐标进入“小课堂”，全面视频教程让你更快了解优点U点", 4);
                if (xiaoketangSelected) {
                    tvSyXiaoketang.setVisibility(View.VISIBLE);
                    ivSyXiaoketang.setVisibility(View.GONE);

                    xiaoketangSelected = !xiaoketangSelected;
                } else {
                    tvSyXiaoketang.setVisibility(View.GONE);
                    ivSyXiaoketang.setVisibility(View.VISIBLE);
                    xiaoketangSelected = !xiaoketangSelected;

                }

                break;
            case R.id.rl_sy_xiaobaoting:
                showPopUpWindow("点击上方地球村相应坐标,“小报亭”为您及时呈现更多公司咨询、个人讯息。", 5);
                if (xiaobaotingSelected) {
                    tvSyXiaobaoting.setVisibility(View.VISIBLE);
                    ivSyXiaobaoting.setVisibility(View.GONE);
                    xiaobaotingSelected = !xiaobaotingSelected;
                } else {

                    tvSyXiaobaoting.setVisibility(View.GONE);
                    ivSyXiaobaoting.setVisibility(View.VISIBLE);
                    xiaobaotingSelected = !xiaobaotingSelected;

                }

                break;
            case R.id.rl_sy_xiaoyoukefu:
                if (popWnd != null) {
                    popWnd.dismiss();
                }
                showPopUpWindow("点击上方地球村相应坐标,“小优客服”为你第一时间答疑解惑", 6);
                if (xiaoyoukefuSelected) {
                    tvSyXiaoyoukefu.setVisibility(View.VISIBLE);
                    ivSyXiaoyoukefu.setVisibility(View.GONE);
                    xiaoyoukefuSelected = !xiaoyoukefuSelected;
                } else {
                    tvSyXiaoyoukefu.setVisibility(View.GONE);
                    ivSyXiaoyoukefu.setVisibility(View.VISIBLE);

                    xiaoyoukefuSelected = !xiaoyoukefuSelected;

                }

                break;
            case R.id.iv_update://升级代理
                // The agent upgrade screen is opened with "flag" set to "ok", and this activity is
                // finished.
                startActivity(new Intent(this, AgentActivity.class).putExtra("flag", "ok"));


                finish();
                break;
            case R.id.iv_wallent://我的钱包
                startActivity(new Intent(this, MyWallentActivity.class));
                break;
            case R.id.iv_fans://我的粉丝

                startActivity(new Intent(this, MyFansActivity.class).putExtra("from", from));
                finish();
                break;
            case R.id.iv_shop:
                startActivity(new Intent(this, RedBagPullActivity.class));
                break;
        }
    }

    /**
     * 相应选中事件 弹框提示
     *
     * @param content
     */

    private void showPopUpWindow(String content, final int position) {
        // 获取自定义布局的视图
        View contentView;
        // Positions 4 to 6 (ketang, baoting, kefu) inflate item_dianba_dialog. Positions 1 to 3
        // inflate item_dianba_dialogs. Both layouts must contain tv_dialog_content.
        if (position > 3) {
            contentView = LayoutInflater.from(this).inflate(R.layout.item_dianba_dialog, null);

        } else {
            contentView = LayoutInflater.from(this).inflate(R.layout.item_dianba_dialogs, null);
        }
        // 测量View的宽高
        contentView.measure(0, 0);
        // A new PopupWindow is built on every call and stored in popWnd, so later taps and the
        // touch interceptor act on this newest one.
        popWnd = new PopupWindow(this);
        // 设置弹框显示的视图为contentView
        popWnd.setContentView(contentView);
        // 设置PopupWindow的宽
        popWnd.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow的高
        popWnd.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //内容显示
        TextView mTvContent = (TextView) popWnd.getContentView().findViewById(R.id.tv_dialog_content);
        mTvContent.setText(content);
        //设置点击空白处关闭
        popWnd.setTouchable(true);
        // Focusable plus outside-touchable lets a touch outside or the back key close the popup
        // instead of reaching the views underneath.
        popWnd.setFocusable(true);
        popWnd.setOutsideTouchable(true);
        // A non-null background drawable is set, even though it holds no bitmap. On older Android
        // versions PopupWindow needs a background before outside touches and back will dismiss it.
        popWnd.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        // Every dismissal, for any reason, restores the item's text, hides its icon and flips its
        // flag. Each show is paired with exactly one flip back.
        popWnd.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                switch (position) {
                    case 1:

                        tvSyDianba.setVisibility(View.VISIBLE);
                        ivSyDianba.setVisibility(View.GONE);
                        dianbaSelected = !dianbaSelected;


                        break;
                    case 2:

                        tvSyLeba.setVisibility(View.VISIBLE);
                        ivSyLeba.setVisibility(View.GONE);
                        lebaSelected = !lebaSelected;


                        break;
                    case 3:

                        tvSyYoushangcheng.setVisibility(View.VISIBLE);
                        ivSyYoushangcheng.setVisibility(View.GONE);
                        youshangchengSelected = !youshangchengSelected;


                        break;
                    case 4:

                        tvSyXiaoketang.setVisibility(View.VISIBLE);
                        ivSyXiaoketang.setVisibility(View.GONE);
                        xiaoketangSelected = !xiaoketangSelected;


                        break;
                    case 5:

                        tvSyXiaobaoting.setVisibility(View.VISIBLE);
                        ivSyXiaobaoting.setVisibility(View.GONE);
                        xiaobaotingSelected = !xiaobaotingSelected;


                        break;
                    case 6:

                        tvSyXiaoyoukefu.setVisibility(View.VISIBLE);
                        ivSyXiaoyoukefu.setVisibility(View.GONE);
                        xiaoyoukefuSelected = !xiaoyoukefuSelected;


                        break;
                }

            }

        });
        // Outside touches are consumed and close the popup. Other events return false so the
        // popup's own views still get them.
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

        // The popup is centered vertically from the height measured with measure(0, 0), which
        // measures with unspecified bounds, and then raised by 60 pixels. Example: screen 1920,
        // content 300 gives (1920 - 300) / 2 - 60 = 750.
        int popupY = (getScreenHeight(this) - contentView.getMeasuredHeight()) / 2 - 60;
        Log.e("aaa", "showPopUpWindow: contentView.getMeasuredHeight()" + contentView.getMeasuredHeight() + "  " + popupY);

        // The iv_main_db view is used only to get a window for the popup. The position comes from
        // Gravity.TOP and the y offset.
        popWnd.showAtLocation(findViewById(R.id.iv_main_db), Gravity.TOP, 0, popupY);
    }

    /**
     * 退出app
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and handled here. Every other key goes to the default handling.
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mIsExit) {
                finish();
            } else {
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                mIsExit = true;
                // The exit flag resets 2000 milliseconds after the first press. Example: a second
                // press 1.5 s later finishes the activity, while a press 3 s later only shows the
                // toast again.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mIsExit = false;
                    }
                }, 2000);
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;

    }

    /**
     * 获取屏幕的高度
     *
     * @param context 上下文
     * @return 屏幕高度
     */

    public static int getScreenHeight(Context context) {
        // Returns the height in pixels from the resource display metrics. popupY uses this value,
        // not the WindowManager height read in onCreate.
        final DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * 获取屏幕的宽度
     *
     * @param context 上下文
     * @return 屏幕宽度
     */

    public static int getScreenWidth(Context context) {
        // Returns the width in pixels from the resource display metrics, the same source that
        // getScreenHeight uses.
        final DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }
}
