/*
 * Shows the signed-in user's favourites with their avatar, grade badge and balance in a header,
 * and lets them narrow the list by name. onCreate reads the stored User, paints the header through
 * initView, wires item clicks and then calls initData, which posts the user id and fills mList
 * from the "data" array of the reply. search posts the id plus the trimmed search text to a second
 * endpoint and replaces the contents of mList with the new results. mList is shared by both
 * loaders and by the click listener, so a tapped position is looked up in whichever result set was
 * loaded last.
 */
package com.example.ydudapplication.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.ydudapplication.Internet;
import com.example.ydudapplication.R;
import com.example.ydudapplication.adapter.MyLoveAdapter;
import com.example.ydudapplication.bean.MyLove;
import com.example.ydudapplication.bean.User;
import com.example.ydudapplication.utils.MyUtils;
import com.example.ydudapplication.view.swiplistview.SwipeListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏
 */
public class MyLoveActivity extends AppCompatActivity {

    @BindView(R.id.iv_user_icon)
    ImageView ivUserIcon;
    @BindView(R.id.iv_jewel)
    ImageView ivJewel;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.peoplenum)
    TextView peoplenum;
    @BindView(R.id.et_search)
    EditText etSearch ;
    @BindView(R.id.listview)
    SwipeListView listview;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Recreated after each successful load or search, each time wrapping the same mList instance.
     */
    private MyLoveAdapter mAdapter;

    /**
     * Backing list for the adapter: created empty in initData, appended to by the first load, then
     * cleared and refilled by each search.
     */
    private List<MyLove> mList;

    /**
     * Sent as the "userId" form parameter by both the initial load and the search.
     */
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window pans instead of resizing when the soft keyboard opens for the search box, so
        // the header and list layout keep their size.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        ScreenUtils.hideStatusBar(this);
        setContentView(R.layout.activity_my_love);
        final User user = MyUtils.getBeanByFastJson(this, "user", User.class);
        // Concatenating with "" turns the numeric id into the string form the request parameters
        // need, e.g. 42 becomes "42".
        userId = "" + user.getId();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ScreenUtils.setTransparentStatusBar(this);
        }
        // Binding has to follow setContentView, because ButterKnife looks the views up in the
        // inflated layout; every bound field used below is null until this call.
        ButterKnife.bind(this);

        tvTitle.setText("我的收藏");
        // An empty or null grade is replaced by the literal "null" so that it reaches the no-grade
        // case in initView's switch instead of matching no case.
        if (TextUtils.isEmpty(user.getAgentGrade())) {
            user.setAgentGrade("null");
        }
        initView(user.getHeadPortrait(), user.getAgentGrade()
                , "" + user.getMoney());
        initListener();
        // mList is created inside initData, just before the request goes out, so the list stays
        // empty until the reply arrives.
        initData();
    }

    /**
     * 按会员等级设置头像、等级图标和余额
     */
    private void initView(String headPortrait, String agentGrade, String money) {
        // Every case loads the same avatar URL into a round crop and differs only in ring colour
        // and badge drawable; gold and crown share the gold ring. The "null" case uses the plain
        // circle transform and hides the badge. A grade string matching no case leaves avatar and
        // badge untouched, while the balance below is still set.
        switch (agentGrade) {
            case "粉钻":
                Glide.with(MyLoveActivity.this).load(Internet.BASE_URL + headPortrait)
                        .centerCrop()
                        .transform(new MyUtils.GlideCircleTransform(this, 2, getResources().getColor(R.color.pink)))
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivUserIcon);
                ivJewel.setImageResource(R.drawable.pink);

                break;
            case "银钻":
                Glide.with(MyLoveActivity.this).load(Internet.BASE_URL + headPortrait)
                        .centerCrop()
                        .transform(new MyUtils.GlideCircleTransform(this, 2, getResources().getColor(R.color.sliver)))
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivUserIcon);
                ivJewel.setImageResource(R.drawable.sliver);
                break;
            case "金钻":
                Glide.with(MyLoveActivity.this).load(Internet.BASE_URL + headPortrait)
                        .centerCrop()
                        .transform(new MyUtils.GlideCircleTransform(this, 2, getResources().getColor(R.color.gold)))
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivUserIcon);
                ivJewel.setImageResource(R.drawable.yellow);
                break;
            case "皇冠":
                Glide.with(MyLoveActivity.this).load(Internet.BASE_URL + headPortrait)
                        .centerCrop()
                        .transform(new MyUtils.GlideCircleTransform(this, 2, getResources().getColor(R.color.gold)))
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivUserIcon);
                ivJewel.setImageResource(R.drawable.huangguanl);
                break;
            case "null":
                Glide.with(MyLoveActivity.this).load(Internet.BASE_URL + headPortrait)
                        .centerCrop()
                        .transform(new MyUtils.GlideCircleTransform(this))
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivUserIcon);
                ivJewel.setVisibility(View.INVISIBLE);
                break;
        }
        // The balance text gets a currency prefix, so "12.5" is shown as "¥12.5".
        tvMoney.setText("¥" + money);
    }

    private void initListener() {
        /**
         * 条目点击事件：打开对应的企业名片
         */
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mList, the list the current adapter was built from, so
                // after a search it points into the filtered results. The advertising id is sent
                // as a string extra named "id", e.g. 7 becomes "7".
                int advertisingId = mList.get(position).getAdvertising().getAdvertisingId();
                startActivity(new Intent(MyLoveActivity.this,CompanyCardActivity.class)
                        .putExtra("id",""+advertisingId));
            }
        });
    }

    private void initData() {
        // Created here and kept in the field so later searches can clear and refill the same list.
        mList = new ArrayList<>();
        OkHttpUtils.post()
                .url(Internet.MYLOVE)
                .addParams("userId", userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("aaa", "(MyLoveActivity.java:99)" + e.getMessage());
                        // On failure only a toast is shown; mList stays empty and no adapter is
                        // set.
                        Toast.makeText(MyLoveActivity.this, "网络不给力...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("aaa", "(MyLoveActivity.java:106)" + response);
                        try {
                            JSONObject json = new JSONObject(response);
                            // The reply must be a JSON object with a "data" array; a missing key
                            // or a non-JSON body throws JSONException, which is only printed,
                            // leaving the list empty.
                            JSONArray array = json.getJSONArray("data");
                            Gson gson = new Gson();
                            // The array is turned back into a string for Gson, and the TypeToken
                            // keeps the MyLove element type so the entries are read as MyLove
                            // objects.
                            mList.addAll(gson.fromJson(array.toString(), new TypeToken<ArrayList<MyLove>>() {
                            }.getType()));
                            // A new adapter is attached instead of notifying an existing one.
                            mAdapter = new MyLoveAdapter(MyLoveActivity.this, mList);
                            listview.setAdapter(mAdapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @OnClick({R.id.iv_search, R.id.iv_back})
    public void onClick(View view) {
        // One handler serves both icons, told apart by view id.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_search:
                search();
                break;
        }
    }

    /**
     * 搜索
     */
    private void search(){
        // Leading and trailing spaces are removed, so "  tea " is sent as "tea".
        String name = etSearch.getText().toString().trim();

        Map<String,String> map = new HashMap<>();
        map.put("userId",userId);
        map.put("advertisingName",name);

        OkHttpUtils.post().url(Internet.SEARCHLOVE)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("aaa", "(MyLoveActivity.java:204)" + e.getMessage());
                        Toast.makeText(MyLoveActivity.this, "网络不给力...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("aaa", "(MyLoveActivity.java:210)" + response);
                        try {
                            JSONObject json = new JSONObject(response);
                            JSONArray array = json.getJSONArray("data");
                            // The list is cleared only after the reply parsed and held a "data"
                            // array, so a reply that fails with JSONException leaves the previous
                            // results on screen.
                            mList.clear();
                            mList.addAll(new Gson().fromJson(array.toString(), new TypeToken<ArrayList<MyLove>>() {
                            }.getType()));
                            mAdapter = new MyLoveAdapter(MyLoveActivity.this, mList);
                            listview.setAdapter(mAdapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
