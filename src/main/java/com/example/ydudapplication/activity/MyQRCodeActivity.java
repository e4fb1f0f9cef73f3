/*
 * Shows the user's membership QR code with avatar, name and a grade-coloured frame, and shares a
 * grade-specific page through ShareSDK's one-key share panel. onCreate loads the stored User,
 * turns an empty grade into "null" and passes the fields to initView, which also picks the share
 * link into url. Each share click sets shareTitle and then calls showShare, which builds the share
 * from shareTitle, url and the user's avatar, so both fields have to be set before showShare runs.
 * The WeChat and moments buttons fix the target platform; the share button leaves the choice to
 * the user.
 */
package com.example.ydudapplication.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.blankj.utilcode.utils.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.ydudapplication.Internet;
import com.example.ydudapplication.R;
import com.example.ydudapplication.bean.User;
import com.example.ydudapplication.utils.MyUtils;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 会员号二维码
 */
public class MyQRCodeActivity extends AppCompatActivity {

    @BindView(R.id.iv_icon)
    CircleImageView ivIcon;
    @BindView(R.id.iv_grade)
    ImageView ivGrade;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.iv_code)
    ImageView ivCode;

    private ProgressDialog progressDialog;
    /**
     * Kept in a field because showShare reads the avatar path from it long after onCreate.
     */
    private User user;

    //分享出去的标题
    private String shareTitle = "";
    /**
     * Empty until initView matches a grade; with a grade string that matches no case it stays
     * empty and the share goes out with an empty link.
     */
    private String url = "";
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_grade)
    RelativeLayout rlGrade;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.hideStatusBar(this);
        setContentView(R.layout.activity_my_qrcode);
        user = MyUtils.getBeanByFastJson(this, "user", User.class);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ScreenUtils.setTransparentStatusBar(this);
        }
        ButterKnife.bind(this);
        // Same sentinel as elsewhere: an empty or null grade becomes "null" so the switch in
        // initView has a case for it.
        if (TextUtils.isEmpty(user.getAgentGrade()))
            user.setAgentGrade("null");
        // Argument order is QR code URL, grade, avatar path, then user name.
        initView(user.getRcodeURL(), user.getAgentGrade(),
                user.getHeadPortrait(), user.getUserName());
        tvTitle.setText("我的二维码");
    }

    private void initView(String rcodeURL, String agentGrade, String headPortrait, String userName) {
        // Each case picks the avatar ring colour, badge, frame background and share page; the link
        // ends in "?id=" followed by the user id, e.g. id 42 gives "...?id=42". With an unmatched
        // grade none of these are set, but the QR code and name below are still loaded.
        switch (agentGrade) {
            case "粉钻":
                Glide.with(MyQRCodeActivity.this)
                        .load(Internet.BASE_URL + headPortrait)
                        .centerCrop()
                        .transform(new MyUtils.GlideCircleTransform(this, 2,
                                this.getResources().getColor(R.color.pink)))
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivIcon);
                ivGrade.setImageResource(R.drawable.pink);
                rlGrade.setBackgroundResource(R.drawable.erweima_pink_bg);
                url = "http://share.example/Udian/two-codefen.html?id=" + user.getId();
                break;
            case "银钻":
                Glide.with(MyQRCodeActivity.this)
                        .load(Internet.BASE_URL + headPortrait)
                        .centerCrop()
                        .transform(new MyUtils.GlideCircleTransform(this, 2,
                                this.getResources().getColor(R.color.sliver)))
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivIcon);
                ivGrade.setImageResource(R.drawable.sliver);
                rlGrade.setBackgroundResource(R.drawable.erweima_sliver_bg);
                url = "http://share.example/Udian/two-codeyin.html?id=" + user.getId();
                break;
            case "金钻":
                Glide.with(MyQRCodeActivity.this)
                        .load(Internet.BASE_URL + headPortrait)
                        .centerCrop()
                        .transform(new MyUtils.GlideCircleTransform(this, 2,
                                this.getResources().getColor(R.color.gold)))
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivIcon);
                ivGrade.setImageResource(R.drawable.yellow);
                rlGrade.setBackgroundResource(R.drawable.erweima_gold_bg);
                url = "http://share.example/Udian/two-codehuang.html?id=" + user.getId();
                break;
            case "皇冠":
                Glide.with(MyQRCodeActivity.this)
                        .load(Internet.BASE_URL + headPortrait)
                        .centerCrop()
                        .transform(new MyUtils.GlideCircleTransform(this, 2,
                                this.getResources().getColor(R.color.gold)))
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivIcon);
                ivGrade.setImageResource(R.drawable.huangguanl);
                rlGrade.setBackgroundResource(R.drawable.erweima_gold_bg);
                url = "http://share.example/Udian/two-codeguan.html?id=" + user.getId();
                break;
            // The no-grade case reuses the pink ring and pink frame but hides the badge.
            case "null":
                Glide.with(MyQRCodeActivity.this)
                        .load(Internet.BASE_URL + headPortrait)
                        .centerCrop()
                        .transform(new MyUtils.GlideCircleTransform(this, 2,
                                this.getResources().getColor(R.color.pink)))
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivIcon);
                ivGrade.setVisibility(View.INVISIBLE);
                rlGrade.setBackgroundResource(R.drawable.erweima_pink_bg);
                url = "http://share.example/Udian/two-code.html?id=" + user.getId();
                break;
        }
        // The QR code is loaded from rcodeURL as it stands, without the BASE_URL prefix that the
        // avatar path gets.
        Glide.with(this).load(rcodeURL).centerCrop().into(ivCode);
        tvUsername.setText(userName);
    }

    @OnClick({R.id.rl_back, R.id.iv_wechat, R.id.iv_parent_circle,
            R.id.btn_why_share_ewm, R.id.btn_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //返回
            case R.id.rl_back:
                finish();
                break;
            //微信
            case R.id.iv_wechat:
                // Only the platform's name is handed to showShare, which passes it on to
                // OnekeyShare.
                Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
                shareTitle = "我的优点名片";
                showShare(weChat.getName());
                break;
            //朋友圈
            case R.id.iv_parent_circle:
                Platform moments = ShareSDK.getPlatform(WechatMoments.NAME);
                // Moments is the only target that gets a different title from the other two share
                // actions.
                shareTitle = "优点U点，点点赚钱";
                showShare(moments.getName());
                break;
            //为什么要分享二维码
            case R.id.btn_why_share_ewm:
                startActivity(new Intent(MyQRCodeActivity.this, WhyShareEwmActivity.class));
                break;
            //点击分享按钮
            case R.id.btn_share:
                // The title is set before showShare because showShare reads it from the field.
                shareTitle = "我的优点名片";
                showShare(null);
                break;
        }
    }

    /**
     * 一键分享
     *
     * @param platform 分享到的平台。如果platform=null，
     *                 此时将需要用户手动选择进行什么平台
     */
    private void showShare(String platform) {
        // A fresh OnekeyShare is built on every call, so no settings from an earlier share carry
        // over.
        final OnekeyShare oks = new OnekeyShare();
        if (platform != null) {
            oks.setPlatform(platform);
        }
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle(shareTitle);
        // titleUrl标题链接
        oks.setTitleUrl("http://sharesdk.cn");
        // text是分享文本
        oks.setText("优点U点，点点赚钱！");
        //网络图片的url
        oks.setImageUrl(Internet.BASE_URL + user.getHeadPortrait());
        // url分享链接
        oks.setUrl(url);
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
