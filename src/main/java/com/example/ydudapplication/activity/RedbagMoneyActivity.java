/*
 * Shows the amount of a red packet passed in as a serialized RedBagBean extra, together with the
 * advertiser's name and image, and lets the user favorite or unfavorite that advertiser. onCreate
 * reads the bean and the stored user id, binds views, fills the screen in initView, then opens a
 * full-screen popup that repeats the amount and offers a share button. The boolean flag mirrors
 * the favorite state: initView sets it from the bean's isCollect, the favorite click picks love()
 * or cancelLove() by it, and each server reply flips it only when the returned msg equals the
 * expected success text. While the popup is shown the window is dimmed to 0.6 alpha, and it is
 * restored to 1 on dismiss.
 */
package com.example.ydudapplication.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.blankj.utilcode.utils.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.ydudapplication.Internet;
import com.example.ydudapplication.R;
import com.example.ydudapplication.bean.RedBagBean;
import com.example.ydudapplication.bean.User;
import com.example.ydudapplication.utils.MyUtils;
import com.zhy.autolayout.AutoLayoutActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class RedbagMoneyActivity extends AutoLayoutActivity {


    @BindView(R.id.tv_redbagmoney_record)
    TextView tvRedbagmoneyRecord;
    @BindView(R.id.iv_icon)
    CircleImageView ivIcon;
    @BindView(R.id.iv_redbagmoney_like)
    ImageView ivRedbagmoneyLike;
    @BindView(R.id.ll_redbagmoney_like)
    LinearLayout llRedbagmoneyLike;
    @BindView(R.id.tv_advertiser)
    TextView tvAdvertiser;

    TextView tvMoney;
    private TextView tvLove;

    private RedBagBean redbagBean;

    private PopupWindow popWnd;
    private AlertDialog mDialog;
    private DecimalFormat decimalFormat;
    private boolean flag = true;
    private String userId = "";
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.hideStatusBar(this);
        // The bean is read before anything else because initView and showPopUpWindow both
        // dereference it.
        redbagBean = (RedBagBean) getIntent().getSerializableExtra("redbagBean");
        setContentView(R.layout.activity_redbag_money);
         // The user is stored as JSON under the key "user"; its id becomes a string (id 42 gives
         // "42") that is sent with every favorite request and appended to the share link.
         User user = MyUtils.getBeanByFastJson(RedbagMoneyActivity.this, "user", User.class);
        userId=user.getId()+"";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ScreenUtils.setTransparentStatusBar(this);
        }
        // Binding must follow setContentView so the @BindView fields resolve; initView then uses
        // the bound tvAdvertiser, ivIcon and ivRedbagmoneyLike.
        ButterKnife.bind(this);

        // The "0.00" pattern always prints two decimals, so 5.5 becomes "5.50" and 3 becomes
        // "3.00".
        decimalFormat = new DecimalFormat("0.00");
        initView();
        showPopUpWindow();




    }


    /**
     * Fills the main screen from the bean and sets flag to match its favorite state, so the first
     * favorite click sends the right request.
     */
    private void initView() {
        // These two views are looked up by hand rather than through ButterKnife.
        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvLove = (TextView) findViewById(R.id.tv_love);

        double money = redbagBean.getMoney();
        // For example, a money value of 12.5 is shown as "¥12.50".
        tvMoney.setText("¥"+decimalFormat.format(money));

        // The image path is relative to BASE_URL; it is center-cropped, then drawn as a circle
        // with a 3-unit border in color aaa, and SOURCE caching keeps the downloaded original on
        // disk.
        Glide.with(this)
                .load(Internet.BASE_URL + redbagBean.getImg())
                .centerCrop()
                .transform(new MyUtils.GlideCircleTransform(this, 3, getResources().getColor(R.color.aaa)))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(ivIcon);
        tvAdvertiser.setText(redbagBean.getAdvertisingName());
        String isCollect = redbagBean.getIsCollect();
        // Only "1" (already favorited) and "0" are handled; any other value leaves flag at its
        // initial true and the icon and label as the layout defines them.
        switch (isCollect) {
            case "1":
                flag = false;
                ivRedbagmoneyLike.setImageResource(R.drawable.hblq_havecollect);

                tvLove.setText(" 取消收藏");

                break;
            case "0":
                ivRedbagmoneyLike.setImageResource(R.drawable.hblq_collect);

                tvLove.setText(" 点击收藏");

                flag = true;
                break;

        }

    }

    /**
     * Builds a full-screen popup from dialog_openrb showing the amount and a share button, dims
     * the activity behind it, and defers showing it until the view tree is ready.
     */
    private void showPopUpWindow() {

        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_openrb, null);

        popWnd = new PopupWindow(this);
        popWnd.setContentView(contentView);
        popWnd.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popWnd.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        ImageView mIvClose = (ImageView) contentView.findViewById(R.id.iv_close);
        // This local tvMoney belongs to the popup layout and shadows the field; it shows the
        // amount without the "¥" prefix.
        TextView tvMoney = (TextView) contentView.findViewById(R.id.tv_money);
        Button btnFlaunt = (Button) contentView.findViewById(R.id.btn_flaunt);
        double money = redbagBean.getMoney();
        tvMoney.setText(decimalFormat.format(money));
        mIvClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                popWnd.dismiss();
            }
        });

        popWnd.setTouchable(true);
        popWnd.setFocusable(true);
        popWnd.setOutsideTouchable(true);
        // The popup needs a background drawable to receive outside touches and back-key dismissal
        // on older platforms; a BitmapDrawable over a null bitmap supplies one that draws nothing.
        popWnd.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        // Dimming happens before the popup is shown; poponDismissListener sets alpha back to 1.
        backgroundAlpha(0.6f);
        popWnd.setOnDismissListener(new poponDismissListener());
        // A touch outside the popup closes it and is consumed; returning false for every other
        // touch leaves it to normal handling.
        popWnd.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popWnd.dismiss();
                    return true;
                }
                return false;
            }
        });
        btnFlaunt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
                showShare(platform.getName());
            }
        });
        // Posting waits until tvAdvertiser is attached and laid out, because showAtLocation needs
        // a window token that is not yet available during onCreate.
        tvAdvertiser.post(new Runnable() {
            @Override
            public void run() {
                if (popWnd != null) {
                    popWnd.showAtLocation(findViewById(R.id.tv_advertiser), Gravity.BOTTOM, 0, 0);
                }
            }
        });


    }

    /**
     * Posts userId and advertisingId to LOVE; when the reply's msg is "收藏成功" it switches the icon
     * and label to the favorited state and flips flag from true to false. Every reply that parses
     * shows its msg as a toast.
     */
    private void love() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("advertisingId", redbagBean.getAdvertisingId() + "");
        OkHttpUtils

                .post()
                .url(Internet.LOVE)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("aaa", "(RedbagMoneyActivity.java:163)" + e.getMessage());
                        // On a network failure only the toast appears, and flag and the icon stay
                        // as they were.
                        Toast.makeText(RedbagMoneyActivity.this, "网络不给力...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("aaa", "(RedbagMoneyActivity.java:169)" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // If "msg" is absent, getString throws a JSONException that is caught
                            // below, and the UI is left unchanged.
                            String msg = jsonObject.getString("msg");
                            if (msg.equals("收藏成功")) {
                                ivRedbagmoneyLike.setImageResource(R.drawable.hblq_havecollect);
                                flag = !flag;
                                tvLove.setText(" 取消收藏");

                            }
                            Toast.makeText(RedbagMoneyActivity.this, msg, Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                });

    }

    /**
     * Sets the alpha of the whole activity window; 0.6 dims it behind the popup and 1 restores it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * The back button and both "go on" views do the same thing: they open DianbaActivity and
     * finish this screen.
     */
    @OnClick({R.id.rl_back, R.id.tv_redbagmoney_record, R.id.ll_redbagmoney_like, R.id.tv_go_on,
            R.id.rl_btn_go_on})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                startActivity(new Intent(RedbagMoneyActivity.this, DianbaActivity.class));
                finish();
                break;
            case R.id.tv_redbagmoney_record:
                startActivity(new Intent(RedbagMoneyActivity.this, RedBagRecordActivity.class));
                break;
            case R.id.ll_redbagmoney_like:
                // flag true means the advertiser is not yet favorited, so a click favorites it;
                // otherwise the click removes the favorite.
                if (flag) {
                    love();

                } else {
                    cancelLove();
                }
                break;
            case R.id.rl_btn_go_on:
            case R.id.tv_go_on:
                startActivity(new Intent(RedbagMoneyActivity.this, DianbaActivity.class));
                finish();
                break;
        }
    }

    /**
     * Mirrors love() against CANCELLOVE: only a msg of "取消收藏成功" restores the unfavorited icon and
     * label and flips flag back to true. A reply that parses shows no toast here.
     */
    private void cancelLove() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("advertisingId", redbagBean.getAdvertisingId() + "");
        OkHttpUtils

                .post()
                .url(Internet.CANCELLOVE)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("aaa", "(RedbagMoneyActivity.java:256)" + e.getMessage());
                        Toast.makeText(RedbagMoneyActivity.this, "网络不给力...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("aaa", "(RedbagMoneyActivity.java:262)" + response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String msg = jsonObject.getString("msg");
                            if (msg.equals("取消收藏成功")) {
                                ivRedbagmoneyLike.setImageResource(R.drawable.hblq_collect);

                                flag = !flag;
                                tvLove.setText(" 点击收藏");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }

                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Restores full window opacity whenever the popup closes, whether by the close icon, an
     * outside touch or the back key.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    /**
     * Builds a one-key share with fixed title, text and image and a link that carries userId; a
     * non-null platform sends the share straight to that platform instead of the chooser. The
     * popup passes the WeChat Moments name.
     */
    private void showShare(String platform) {
        OnekeyShare oks = new OnekeyShare();
        if (platform != null) {
            oks.setPlatform(platform);
        }
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle("我收到的红包分享");
        // titleUrl是标题的网络链接
        oks.setTitleUrl("http://sharesdk.cn");
        // text是分享文本
        oks.setText("我在优点U点赚了好多红包哟~");
        //分享网络图片
        oks.setImageUrl(Internet.BASE_URL + "/img/hongbao.png");
        // url是分享链接
        oks.setUrl("http://share.example/Udian/Upgrade/qianbao-Share-Page.html?id="+userId);
        // comment是我对这条分享的评论
        oks.setComment("我是测试评论文本");
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://sharesdk.cn");
        // 启动分享GUI
        oks.show(this);
    }
}
