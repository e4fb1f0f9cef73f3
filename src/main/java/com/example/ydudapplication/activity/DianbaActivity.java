/*
 * Shows a banner of ad images and a pull-to-refresh list of ads for the stored user. The banner
 * comes from Internet.GETIMAGE and the list from Internet.DIANBAGANGGAO, and pulling down reloads
 * only the list. Tapping an ad asks Internet.ADSSHOW whether the user may still view it. If so, a
 * video or non-video ad screen opens according to the ad's type; if not, a full-screen popup
 * appears, and its close button removes that ad from the list. arrayList backs every DianbaAdapter
 * created here. The position field carries the tapped index from the item click to the popup. Both
 * the back icon and the system back button return to MainActivity.
 */
package com.example.ydudapplication.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.blankj.utilcode.utils.ScreenUtils;
import com.bumptech.glide.Glide;
import com.example.ydudapplication.Internet;
import com.example.ydudapplication.R;
import com.example.ydudapplication.adapter.DianbaAdapter;
import com.example.ydudapplication.bean.DianbaADSList;
import com.example.ydudapplication.bean.DianbaImage;
import com.example.ydudapplication.bean.User;
import com.example.ydudapplication.utils.MyUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DianbaActivity extends AppCompatActivity {
    /**
     * Banner URLs, cleared in initData and refilled from imageList before being handed to the
     * banner.
     */
    private List<String> listImg = new ArrayList<>();
    /**
     * Parsed banner records. Responses append to it, and each record's adImg is copied into
     * listImg.
     */
    private List<DianbaImage> imageList = new ArrayList<>();
    @BindView(R.id.convenientBanner)
    ConvenientBanner convenientBanner;
    @BindView(R.id.listview)
    PullToRefreshListView listview;
    private String userId;
    private PopupWindow popWnd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.hideStatusBar(this);
        setContentView(R.layout.activity_dianba);
        // The User is read from the object MyUtils saved under "user". Its id, as a string, goes
        // with the ad-list and ADSSHOW requests.
        User user = MyUtils.getBeanByFastJson(this, "user", User.class);
        userId = "" + user.getId();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ScreenUtils.setTransparentStatusBar(this);
        }
        ButterKnife.bind(this);
        initData();
        initADSData();
        // Only pulling down does anything; pulling up has an empty handler.
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                initADSData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
    }

    private void initADSData() {
        // Empties the list and installs an empty adapter before the request. A refresh therefore
        // replaces the ads instead of adding to them, and the list stays blank until the reply
        // arrives.
        arrayList.clear();
        listview.setAdapter(new DianbaAdapter(DianbaActivity.this, arrayList));
        OkHttpUtils
                .post()
                .url(Internet.DIANBAGANGGAO)
                .addParams("userId", userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("aaa", "(DianbaActivity.java:115)" + e.getMessage());
                        Toast.makeText(DianbaActivity.this, "网络不给力...", Toast.LENGTH_SHORT).show();
                        // Every outcome calls onRefreshComplete, so the refresh indicator always
                        // stops.
                        listview.onRefreshComplete();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("aaa", "(DianbaActivity.java:121)" + response);
                        try {
                            JSONObject object = new JSONObject(response);
                            JSONArray data = object.getJSONArray("data");
                            ArrayList<DianbaADSList> temArrayList = new Gson().fromJson(data.toString(), new TypeToken<ArrayList<DianbaADSList>>() {
                            }.getType());
                            arrayList.addAll(temArrayList);
                            // A new adapter is built each time, over the same arrayList.
                            listview.setAdapter(new DianbaAdapter(DianbaActivity.this, arrayList));
                            listview.onRefreshComplete();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(DianbaActivity.this, "网络不给力...", Toast.LENGTH_SHORT).show();
                            listview.onRefreshComplete();
                        }
                    }
                });
    }

    /**
     * The ads behind the list. Entry i is shown at list position i + 1, because the list has a
     * header row.
     */
    List<DianbaADSList> arrayList = new ArrayList<>();

    private void initData() {
        Log.e("aaa", "(DianbaActivity.java:148)" + "下拉刷新。。。。。。");
        // Cleared before the request so that listImg is rebuilt entirely from the response.
        listImg.clear();
        OkHttpUtils
                .post()
                .url(Internet.GETIMAGE)
                .params(new HashMap<String, String>())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("aaa", "(DianbaActivity.java:111)" + e.getMessage());
                        Toast.makeText(DianbaActivity.this, "网络不给力...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("aaa", "(DianbaActivity.java:117)" + response);
                        try {
                            JSONObject object = new JSONObject(response);
                            JSONArray data = object.getJSONArray("data");
                            ArrayList<DianbaImage> temImageList = new Gson().fromJson(data.toString(), new TypeToken<ArrayList<DianbaImage>>() {
                            }.getType());
                            imageList.addAll(temImageList);
                            Log.e("aaa", "(DianbaActivity.java:131)" + imageList.size());
                            // Copies adImg from every entry in imageList, so listImg ends up the
                            // same size as imageList.
                            for (int i = 0; i < imageList.size(); i++) {
                                listImg.add(imageList.get(i).getAdImg());
                            }
                            Log.e("aaa", "(DianbaActivity.java:133)" + listImg.size());
                            setConvenientBanner(listImg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(DianbaActivity.this, "网络不给力...", Toast.LENGTH_SHORT).show();
                        }
                    }
                });


        // The item click listener is installed here, once, because initData runs only from
        // onCreate.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("aaa", "(DianbaActivity.java:195)" + "========" + arrayList.toString());
                Log.e("aaa", "(DianbaActivity.java:197)" + "i====" + position);
                // For example, tapping the first ad row gives position 1 and reads
                // arrayList.get(0) for both type and adId.
                String type = arrayList.get(position - 1).getType();
                //position从头部算起，所以-1
                int adId = arrayList.get(position - 1).getAdId();
                openAd("" + adId, type);
                // This is set right after openAd is called. openAd's response comes back
                // asynchronously, so the index is in place before the popup's close button can
                // read it.
                DianbaActivity.this.position = position - 1;
            }
        });
    }

    /**
     * Index into arrayList of the last tapped ad. The popup uses it to remove that entry.
     */
    private int position;

    /**
     * Posts adId and userId to ADSSHOW. Depending on the result and type, it either opens an ad
     * screen or shows the popup.
     */
    private void openAd(final String adId, final String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("adId", adId);
        params.put("userId", userId);
        //查询是否能够查看红包
        OkHttpUtils
                .post()
                .url(Internet.ADSSHOW)
                .params(params)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("aaa", "(DianbaActivity.java:223)" + e.getMessage());
                Toast.makeText(DianbaActivity.this, "网络不给力...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                // Ignores replies that arrive after the activity is destroyed, so no screen is
                // started and no popup is shown.
                if (isDestroyed()) return;
                Log.e("aaa", "(DianbaActivity.java:230)" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    // A result of 0 means the ad cannot be viewed, so the popup is shown instead
                    // of an ad screen.
                    int result = object.getInt("result");//0没有 1有
                    if (result == 0) {
                        showPopUpWindow();
                    } else {
                        // Types 1 and 2 open AdInterActVideoActivity and types 3 and 4 open
                        // AdInteractActivity. Types 1 and 3 pass code "1", types 2 and 4 pass code
                        // "0", and any other type falls back to the popup.
                        switch (type) {
                            case "1":
                                //视频
                                startActivity(new Intent(DianbaActivity.this, AdInterActVideoActivity.class)
                                        .putExtra("id", adId)
                                        .putExtra("code", "1"));
                                break;
                            case "2":
                                //视频
                                startActivity(new Intent(DianbaActivity.this, AdInterActVideoActivity.class)
                                        .putExtra("id", adId)
                                        .putExtra("code", "0"));
                                break;
                            case "3":
                                //非视频
                                startActivity(new Intent(DianbaActivity.this, AdInteractActivity.class)
                                        .putExtra("id", adId)
                                        .putExtra("code", "1"));
                                break;
                            case "4":
                                //非视频
                                startActivity(new Intent(DianbaActivity.this, AdInteractActivity.class)
                                        .putExtra("id", adId)
                                        .putExtra("code", "0"));
                                break;
                            default:
                                showPopUpWindow();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(DianbaActivity.this, "网络不给力...", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void setConvenientBanner(List<String> bannerList) {
        convenientBanner.setPages(
                new CBViewHolderCreator<NetWorkImageHolderView>() {
                    @Override
                    public NetWorkImageHolderView createHolder() {
                        return new NetWorkImageHolderView();
                    }
                }, bannerList)
                //设置两个点图片作为翻页指示器
                .setPageIndicator(new int[]{R.drawable.conven_point_grey, R.drawable.conven_point_blue})
                        //设置指示器的方向
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        // Starts auto-paging, with a 3000 ms gap between pages.
        convenientBanner.startTurning(3000);
    }

    @OnClick({R.id.iv_back, R.id.tv_had_got})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Opens MainActivity before finishing, the same as the system back button.
                startActivity(new Intent(DianbaActivity.this, MainActivity.class));
                finish();
                break;
            case R.id.tv_had_got:
                //已领取
                startActivity(new Intent(DianbaActivity.this, HadGotActivity.class));
                break;
        }
    }

    /**
     * Builds one banner page. createView makes a stretched FIT_XY ImageView. UpdateUI loads the
     * page's URL with Glide, or shows the choujiang drawable when the URL is null.
     */
    class NetWorkImageHolderView implements Holder<String> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            if (data != null) {
                Glide.with(DianbaActivity.this).load(data).into(imageView);
            } else {
                imageView.setImageResource(R.drawable.choujiang);
            }
        }
    }

    /**
     * Sets the window back to full opacity when the popup closes, undoing the 0.6 dimming done in
     * showPopUpWindow.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    //新建一个PopupWindow弹出窗口
    private void showPopUpWindow() {
        //加载popupWindow的布局文件
        //获取LayoutInflater实例
        View contentView = LayoutInflater.from(this).inflate(R.layout.item_noredbag_dialog, null);
        //声明一个弹出框
        popWnd = new PopupWindow(this);
        //给弹出框设置布局文件
        popWnd.setContentView(contentView);

        //弹出框的宽和高
        popWnd.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Width and height are both MATCH_PARENT, so the popup covers the whole window.
        popWnd.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //给关闭按钮添加一个点击时间监听
        ImageView mIvClose = (ImageView) popWnd.getContentView().findViewById(R.id.iv_noredbag_close);
        // Closing the popup removes the tapped ad from arrayList and rebuilds the adapter. The
        // bounds check skips the removal when position is outside the list.
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //删除当日领取完的红包
                if (position >= 0 && position < arrayList.size()) {
                    arrayList.remove(position);
                    listview.setAdapter(new DianbaAdapter(DianbaActivity.this, arrayList));
                }
                // Dismissing triggers poponDismissListener, which restores the window alpha.
                popWnd.dismiss();
            }
        });
        popWnd.setTouchable(true);
        // Focusable so the popup takes key and touch input while it is shown.
        popWnd.setFocusable(true);
        //点击弹出框之外的区域，弹出框不消失
        popWnd.setOutsideTouchable(false);

        // 设置PopupWindow的背景
        popWnd.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        // Dims the activity window while the popup is shown. The dismiss listener set next undoes
        // this.
        backgroundAlpha(0.6f);
        popWnd.setOnDismissListener(new poponDismissListener());
        // 监听PopupWindow的touch事件,触摸弹出框之外时关闭PopupWindow
        popWnd.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_OUTSIDE touches close the popup and are consumed. All other touches
                // return false and pass on to the popup content.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popWnd.dismiss();
                    return true;
                }
                return false;
            }
        });
        // Anchored through the list's window and centred with no offset.
        popWnd.showAtLocation(findViewById(R.id.listview), Gravity.CENTER, 0, 0);
    }

    /**
     * Changes the alpha of the whole activity window: 1f is fully opaque, and 0.6f is the dimmed
     * level used behind the popup.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    //返回时打开主页面
    @Override
    public void onBackPressed() {
        // Opens MainActivity first; the default handling after it then finishes this activity.
        startActivity(new Intent(DianbaActivity.this, MainActivity.class));
        super.onBackPressed();
    }
}
