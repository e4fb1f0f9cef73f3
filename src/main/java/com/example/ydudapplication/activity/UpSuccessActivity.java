/*
 * Shows the upgrade-success screen for a membership rank and lets the user share it to WeChat
 * friends or Moments. onCreate registers the activity in CloseActivityClass.activityList and binds
 * the views through ButterKnife. It then calls initData, which reads the "rank" and "flag" extras
 * and the stored user to pick the images, share text and share URL. Tapping the share image opens
 * a popup. Its two icons go through onClick to showShare, which builds a OnekeyShare from
 * shareText and shareUrl, so initData must run before any share. Closing or pressing back may
 * start AgentActivity before finishing, and onDestroy removes the activity from the shared list.
 */
package com.example.ydudapplication.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.blankj.utilcode.utils.ScreenUtils;
import com.example.ydudapplication.Internet;
import com.example.ydudapplication.R;
import com.example.ydudapplication.bean.User;
import com.example.ydudapplication.utils.CloseActivityClass;
import com.example.ydudapplication.utils.MyUtils;

public class UpSuccessActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.iv_upsuccess_back)
    ImageView ivUpsuccessBack;
    @BindView(R.id.iv_upsuccess_share)
    ImageView ivUpsuccessShare;
    @BindView(R.id.rl_upsuccess_close)
    RelativeLayout rlUpsuccessClose;
    /**
     * Created anew on each share tap and kept in a field so the touch interceptor can dismiss it.
     */
    private PopupWindow popWnd;
    /**
     * Both start empty and are filled only by a matching rank case in initData; for any other rank
     * the share goes out with empty text and an empty link.
     */
    private String shareText = "";
    private String shareUrl = "";
    //是从哪个页面过来的。
    private String flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //关闭 activity的时候会用到
        CloseActivityClass.activityList.add(this);
        ScreenUtils.hideStatusBar(this);
        setContentView(R.layout.activity_up_success);
        // The transparent status bar is applied only on API 19 (KITKAT) and above; older devices
        // keep just the hidden status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ScreenUtils.setTransparentStatusBar(this);
        }
        // Binding must come after setContentView and before initData, because initData sets images
        // on the bound ImageViews.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        //从上一个页面传递过来的，用来区分等级的
        String rank = intent.getStringExtra("rank");
        //区分是从哪个页面过来的，会使用到此字段
        flag = intent.getStringExtra("flag");
        //获取用户信息
        User user = MyUtils.getBeanByFastJson(this, "user", User.class);
        // The id is appended to each rank's share page as "?id=", e.g. user 25 with rank "2" gives
        // a share URL ending in "?id=25".
        int id = user.getId();

        // Rank arrives as a string extra, "1" to "4"; each case sets the background image,
        // share-button image, share text and share page, and any other value leaves them as they
        // were.
        switch (rank) {
            case "1":
                ivUpsuccessBack.setImageResource(R.drawable.fz_success);
                ivUpsuccessShare.setImageResource(R.drawable.qfx_fz);
                shareText = "简单分享、快乐赚钱~你也可以轻轻松松升级粉钻哟！";
                shareUrl = "http://share.example/Udian/Upgrade/feng-Share-Page.html" + "?id=" + id;
                break;
            case "2":
                ivUpsuccessBack.setImageResource(R.drawable.yz_success);
                ivUpsuccessShare.setImageResource(R.drawable.qfx_yz);
                shareText = "简单分享、快乐赚钱~你也可以轻轻松松升级银钻哟！";
                shareUrl = "http://share.example/Udian/Upgrade/yinz-Share-Page.html" + "?id=" + id;
                break;
            case "3":
                ivUpsuccessBack.setImageResource(R.drawable.jz_success);
                ivUpsuccessShare.setImageResource(R.drawable.qfx_jz);
                shareText = "简单分享、快乐赚钱~你也可以轻轻松松升级金钻哟！";
                shareUrl = "http://share.example/Udian/Upgrade/jinz-Share-Page.html" + "?id=" + id;
                break;
            case "4":
                ivUpsuccessBack.setImageResource(R.drawable.hg_success);
                ivUpsuccessShare.setImageResource(R.drawable.qfx_jz);
                shareText = "简单分享、快乐赚钱~你也可以轻轻松松升级皇冠哟！";
                shareUrl = "http://share.example/Udian/Upgrade/huang-Share-Page.html" + "?id=" + id;
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back opens AgentActivity without any "flag" extra, then the default handling finishes
        // this screen.
        startActivity(new Intent(this, AgentActivity.class));
        super.onBackPressed();
    }

    /**
     * ButterKnife routes both ids here; the popup icons use the separate View.OnClickListener
     * onClick below.
     */
    @OnClick({R.id.iv_upsuccess_share, R.id.rl_upsuccess_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_upsuccess_share://分享
                showPopUpWindow();
                break;
            case R.id.rl_upsuccess_close://关闭
                //如果是交纳费用过来的，就会有一个标记flag  fee（付费）
                if ("fee".equals(flag)) {
                    // Only a "fee" arrival starts AgentActivity, and it passes flag "ok";
                    // otherwise the screen just finishes and returns to whatever lies beneath.
                    startActivity(new Intent(this, AgentActivity.class).putExtra("flag", "ok"));
                }
                finish();
                break;
        }
    }

    /**
     * 点击分享的时候弹出对话框
     */
    private void showPopUpWindow() {
        // 导入布局
        View contentView = LayoutInflater.from(this).inflate(R.layout.item_upsjowshare_dialog, null);
        // 创建弹出窗口对象
        popWnd = new PopupWindow(this);
        popWnd.setContentView(contentView);
        // Wrap-content lets the popup take the inflated layout's own size.
        popWnd.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popWnd.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置各个控件的点击响应
        //微信分享
        contentView.findViewById(R.id.iv_wechat_share).setOnClickListener(this);
        //微信朋友圈
        contentView.findViewById(R.id.iv_moments_share).setOnClickListener(this);
        // 设置外部可点击
        popWnd.setTouchable(true);
        // Focusable lets the popup take the back key; with outside touch and the background set
        // below, a back press or an outside tap closes it.
        popWnd.setFocusable(true);
        popWnd.setOutsideTouchable(true);
        // 该语句是为了防止弹出菜单获取焦点之后，点击Activity的其他组件没有响应
        //设置空的背景主要是为了点击外围或者按返回键的时候将其关闭，如果不设置背景，有些特殊情况点击外围无法关闭窗口
        popWnd.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        //其中监听写在弹窗显示之前
        popWnd.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //判断是否点击的是其他地方
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE)//点击事件的常量
                {
                    // An ACTION_OUTSIDE touch dismisses the popup and is consumed; returning false
                    // for every other touch lets it reach the share icons.
                    popWnd.dismiss();
                    return true;
                }
                return false;
            }
        });

        // Anchored just below the share image.
        popWnd.showAsDropDown(ivUpsuccessShare);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_wechat_share://微信
                // Only the platform name is passed on; showShare sets it on OnekeyShare so the
                // share goes straight to that target.
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);// 微信好友
                showShare(wechat.getName());
                break;
            case R.id.iv_moments_share://微信朋友圈
                Platform moments = ShareSDK.getPlatform(WechatMoments.NAME);
                showShare(moments.getName());
                break;
        }
    }

    /**
     * 显示分享
     *
     * @param platformName 分享到的平台
     */
    private void showShare(String platformName) {
        OnekeyShare oks = new OnekeyShare();
        // If the name is null, no platform is set on OnekeyShare.
        if (platformName != null) {
            oks.setPlatform(platformName);
        }
            oks.disableSSOWhenAuthorize();
            oks.setTitle("我的优点升级啦！");
            oks.setTitleUrl("http://sharesdk.cn");
            // The text and link both come from the rank chosen in initData.
            oks.setText(shareText);//简单分享、快乐赚钱~你也可以轻轻松松升级（级别）哟！
            // The image is loaded from the app's server base address and is the same for every
            // rank.
            oks.setImageUrl(Internet.BASE_URL + "/img/zuanshi.png");
            oks.setUrl(shareUrl);//跳转链接
            oks.setComment("我是测试评论文本");
            oks.setSite(getString(R.string.app_name));
            oks.setSiteUrl("http://sharesdk.cn");

        // 启动分享GUI
        oks.show(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This removal pairs with the add in onCreate, so the shared list does not keep a finished
        // activity.
        CloseActivityClass.activityList.remove(this);
    }
}
