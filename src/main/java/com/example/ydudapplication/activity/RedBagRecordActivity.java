/*
 * Shows the saved user's received ad red-packet history: a header with avatar, grade badge, total
 * amount and name, and a list of bills. onCreate reads the stored user and builds the views and
 * listeners. initData then clears the list, and getData posts the user id; its callback fills the
 * header and hands the bills to a new RedBagRecordLvAdapter. The share image toggles two hidden
 * buttons, and each of these stores a title in a field and opens a ShareSDK one-key share for
 * WeChat friends or Moments. The nested GlideCircleTransform crops loaded avatars into a circle
 * with an optional coloured ring.
 */
package com.example.ydudapplication.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.blankj.utilcode.utils.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.example.ydudapplication.Internet;
import com.example.ydudapplication.R;
import com.example.ydudapplication.adapter.RedBagRecordLvAdapter;
import com.example.ydudapplication.bean.RedBagRecord;
import com.example.ydudapplication.bean.User;
import com.example.ydudapplication.utils.MyUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks: initView and initListener register this activity as the listener for the
 * back area and the three share images.
 */
public class RedBagRecordActivity extends AppCompatActivity implements View.OnClickListener {
    private RelativeLayout mRlBack;
    private TextView mTvTitle;
    private ListView mLvRedBagRecord;

    private RedBagRecordLvAdapter mAdapter;
    /**
     * Backing list shared with the adapter; initData clears it and the response callback fills it
     * from the bills.
     */
    private List<RedBagRecord.BillsBean> mList = new ArrayList<>();
    private ImageView mIvHeadImage;
    private ImageView mIvSHare;
    private ImageView mIvSHarepyq;
    private ImageView mIvSHareWechat;
    /**
     * True while the friend and Moments buttons are hidden; each tap on the share image flips it.
     */
    private boolean flag = true;
    private ImageView mIvJewel;
    private TextView mTvMoney;
    private TextView mTvUsername;

    private String userId = "";
    private DecimalFormat decimalFormat;
    private User user;
    /**
     * Share title read by showShare; onClick sets it just before each share call, so it always
     * matches the button just pressed.
     */
    private String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.hideStatusBar(this);
        setContentView(R.layout.activity_red_bag_record);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ScreenUtils.setTransparentStatusBar(this);
        }
        // The user must be loaded before initData, because getData posts the userId taken from it.
        user = MyUtils.getBeanByFastJson(this, "user", User.class);
        userId = user.getId() + "";
        // Two fixed decimals for the total, e.g. 12.5 becomes 12.50 and 0 becomes 0.00.
        decimalFormat = new DecimalFormat("0.00");
        // Views must be found before initListener registers on them and before the async response
        // writes to them.
        initView();
        initListener();
        initData();
    }

    private void initData() {
        // Clearing first means a repeated load replaces the records instead of appending to them.
        mList.clear();
        getData();

    }

    private void getData() {
        // Posts the user id to the red-packet record endpoint; the callback then writes to the
        // views directly.
        OkHttpUtils
                .post()
                .url(Internet.REDBAGRECORD)
                .addParams("userId", userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("aaa", "(RedBagRecordActivity.java:94)" + e.getMessage());
                        Toast.makeText(RedBagRecordActivity.this, "网络不给力...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Drops a reply that arrives after the activity is destroyed, because
                        // Glide refuses to start a load for a destroyed activity.
                        if (RedBagRecordActivity.this.isDestroyed()) return;
                        Log.e("aaa", "(RedBagRecordActivity.java:100)" + response);
                        try {
                            JSONObject j = new JSONObject(response);
                            JSONObject data = j.getJSONObject("data");
                            // Only the data object is mapped to RedBagRecord; a missing data key
                            // throws JSONException and ends in the toast in the catch.
                            RedBagRecord redBagRecord = new Gson().fromJson(data.toString(), RedBagRecord.class);
                            String agentGrade = redBagRecord.getAgentGrade();
                            // A Java switch on a null String throws NullPointerException, so a
                            // null or empty grade is mapped to the "null" case.
                            if (TextUtils.isEmpty(agentGrade)) {
                                agentGrade = "null";
                            }

                            String img = redBagRecord.getImg();
                            double sumMoney = redBagRecord.getSumMoney();
                            String name = redBagRecord.getName();
                            // The grade picks the avatar ring colour and the badge. No grade gives
                            // a pink ring and hides the badge. Crown and gold diamond give a gold
                            // ring, silver diamond a silver ring, and pink diamond a pink ring. A
                            // grade that matches no case loads no avatar and leaves the badge as
                            // laid out.
                            switch (agentGrade) {
                                case "null":
                                    // The avatar URL is the returned path appended to BASE_URL.
                                    // The image is center-cropped and then circled with a 4 dp
                                    // ring. The ring colour is part of the transform's getId, so
                                    // rings of different colours get different cache keys.
                                    Glide.with(RedBagRecordActivity.this)
                                            .load(Internet.BASE_URL + img)
                                            .centerCrop()
                                            .transform(new GlideCircleTransform(RedBagRecordActivity.this, 4, getResources().getColor(R.color.pink)))
                                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                            .into(mIvHeadImage);
                                    mIvJewel.setVisibility(View.INVISIBLE);
                                    break;
                                case "皇冠":
                                    Glide.with(RedBagRecordActivity.this)
                                            .load(Internet.BASE_URL + img)
                                            .centerCrop()
                                            .transform(new GlideCircleTransform(RedBagRecordActivity.this, 4, getResources().getColor(R.color.gold)))
                                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                            .into(mIvHeadImage);
                                    mIvJewel.setImageResource(R.drawable.huangguanl);
                                    break;
                                case "金钻":
                                    Glide.with(RedBagRecordActivity.this)
                                            .load(Internet.BASE_URL + img)
                                            .centerCrop()
                                            .transform(new GlideCircleTransform(RedBagRecordActivity.this, 4, getResources().getColor(R.color.gold)))
                                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                            .into(mIvHeadImage);
                                    mIvJewel.setImageResource(R.drawable.yellow);
                                    break;
                                case "银钻":
                                    mIvJewel.setImageResource(R.drawable.sliver);
                                    Glide.with(RedBagRecordActivity.this)
                                            .load(Internet.BASE_URL + img)
                                            .centerCrop()
                                            .transform(new GlideCircleTransform(RedBagRecordActivity.this, 4, getResources().getColor(R.color.sliver)))
                                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                            .into(mIvHeadImage);
                                    break;
                                case "粉钻":
                                    mIvJewel.setImageResource(R.drawable.pink);
                                    Glide.with(RedBagRecordActivity.this)
                                            .load(Internet.BASE_URL + img)
                                            .centerCrop()
                                            .transform(new GlideCircleTransform(RedBagRecordActivity.this, 4, getResources().getColor(R.color.pink)))
                                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                            .into(mIvHeadImage);
                                    break;
                            }

                            // The yuan sign is followed by two decimals, e.g. 3.456 shows as
                            // ¥3.46.
                            mTvMoney.setText("¥" + decimalFormat.format(sumMoney));
                            mTvUsername.setText(name + "共收到");
                            List<RedBagRecord.BillsBean> bills = redBagRecord.getBills();
                            // Appends to the cleared list and builds a fresh adapter over it on
                            // every response, instead of notifying an existing one.
                            mList.addAll(bills);
                            mAdapter = new RedBagRecordLvAdapter(RedBagRecordActivity.this,mList);
                            mLvRedBagRecord.setAdapter(mAdapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(RedBagRecordActivity.this, "网络不给力...", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    /**
     * Only the back area and the main share image are registered here; the two platform buttons
     * get their listener in initView.
     */
    private void initListener() {
        mRlBack.setOnClickListener(this);
        mIvSHare.setOnClickListener(this);
    }

    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText("收到的广告红包");
        mRlBack = (RelativeLayout) findViewById(R.id.rl_back);
        mLvRedBagRecord = (ListView) findViewById(R.id.lv_redbagrecord);
        mIvHeadImage = (ImageView) findViewById(R.id.iv_redbagrecord_headimage);
        mIvSHare = (ImageView) findViewById(R.id.iv_redbagrecord_share);
        mIvSHarepyq = (ImageView) findViewById(R.id.iv_redbagrecord_sharepyq);
        mIvSHarepyq.setOnClickListener(this);
        mIvSHareWechat = (ImageView) findViewById(R.id.iv_redbagrecord_sharewechat);
        mIvSHareWechat.setOnClickListener(this);
        mIvJewel = (ImageView) findViewById(R.id.iv_jewel);

        mTvMoney = (TextView) findViewById(R.id.tv_money);
        mTvUsername = (TextView) findViewById(R.id.tv_username);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_redbagrecord_sharewechat:   //好友
                // The platform's name goes to showShare so the share targets WeChat friends
                // directly. The title is set first because showShare reads the field.
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                title = "红包分享";
                showShare(wechat.getName());
                break;
            case R.id.iv_redbagrecord_sharepyq:  //朋友圈
                Platform pyq = ShareSDK.getPlatform(WechatMoments.NAME);
                title = "我收到的红包分享";
                showShare(pyq.getName());
                break;
            case R.id.iv_redbagrecord_share:
                // The first tap shows the two platform buttons and swaps in the close icon. The
                // next tap hides them with GONE, so they take no space, and restores the open
                // icon.
                if (flag) {
                    mIvSHare.setImageResource(R.drawable.pop_close);
                    mIvSHarepyq.setVisibility(View.VISIBLE);
                    mIvSHareWechat.setVisibility(View.VISIBLE);
                    flag = !flag;
                } else {
                    mIvSHare.setImageResource(R.drawable.share_open);
                    mIvSHarepyq.setVisibility(View.GONE);
                    mIvSHareWechat.setVisibility(View.GONE);
                    flag = !flag;
                }
                break;
            case R.id.rl_back:
                finish();
                break;
        }
    }

    /**
     * Builds a one-key share with the stored title, fixed text, an image under BASE_URL, and a
     * link that ends with userId. It then shows the share UI from this activity.
     */
    private void showShare(String pName) {
        OnekeyShare oks = new OnekeyShare();
        // The platform is fixed only when a name is given; both callers in onClick pass one.
        if (pName != null) {
            oks.setPlatform(pName);
        }
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle(title);
        // titleUrl 标题跳转链接
        oks.setTitleUrl("http://sharesdk.cn");
        // text是分享文本
        oks.setText("快来围观我的优点大红包！");
        //分享网络图片
        oks.setImageUrl(Internet.BASE_URL + "/img/hongbao.png");
        // url 分享链接
        oks.setUrl("http://share.example/Udian/Upgrade/qianbao-Share-Page.html?id=" + userId);
        // comment是我对这条分享的评论
        oks.setComment("我是测试评论文本");
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://sharesdk.cn");

        // 启动分享GUI
        oks.show(this);
    }

    /**
     * Glide BitmapTransformation that circles the image. The one-argument constructor leaves
     * mBorderPaint null and mBorderWidth 0, so only the circle is drawn.
     */
    public static class GlideCircleTransform extends BitmapTransformation {

        private float mBorderWidth = 0;
        private Paint mBorderPaint;

        public GlideCircleTransform(Context context) {
            super(context);
        }

        public GlideCircleTransform(Context context, int borderWidth, int borderColor) {
            super(context);
            // The width is taken as dp and scaled by the system display density, e.g. 4 at density
            // 3.0 gives a 12 px stroke.
            mBorderWidth = borderWidth * Resources.getSystem().getDisplayMetrics().density;
            mBorderPaint = new Paint();
            mBorderPaint.setDither(true);
            mBorderPaint.setAntiAlias(true);
            mBorderPaint.setColor(borderColor);
            // STROKE paints only the ring. A stroke is centered on the drawn radius, and
            // circleCrop pulls the radius in to match.
            mBorderPaint.setStyle(Paint.Style.STROKE);
            mBorderPaint.setStrokeWidth(mBorderWidth);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // outWidth and outHeight are ignored; the output size follows the source's shorter
            // side.
            return circleCrop(pool, toTransform);
        }

        private Bitmap circleCrop(BitmapPool pool, Bitmap source) {
            if (source == null) return null;

            // 边长取较短边减去半个边框宽度
            int size = (int) (Math.min(source.getWidth(), source.getHeight()) - mBorderWidth / 2);

            // Centers the square crop. For a 200x300 source with a 12 px border, size is
            // 200-6=194, x=3 and y=53.
            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;

            Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

            // Reuses a pooled bitmap of that size and config when Glide has one; otherwise a new
            // one is allocated.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();

            // The clamped bitmap shader paints the square's pixels only where the circle is drawn,
            // so the corners stay unpainted.
            paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            // In the 194 px example the radius is 97.
            float radius = size / 2f;
            canvas.drawCircle(radius, radius, radius, paint);
            if (mBorderPaint != null) {
                // Pulling the ring in by half its width keeps the whole stroke inside the bitmap.
                // Here 97-6=91, so a 12 px stroke spans 85 to 97.
                float borderRadius = radius - mBorderWidth / 2;
                canvas.drawCircle(radius, radius, borderRadius, mBorderPaint);
            }

            return result;
        }

        @Override
        public String getId() {
            // Cache key for this transform. Border width and colour are part of it, so a gold-ring
            // and a pink-ring avatar of the same image are cached apart.
            return getClass().getName() + mBorderWidth + (mBorderPaint == null ? "" : mBorderPaint.getColor());
        }
    }

    /**
     * Only delegates, so back behaves like the finish() call from the back area.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
