/*
 * Lists the red packets the user has already received and lets the user delete several at once.
 * onCreate creates the adapter with an empty list, and initData fills it from the server and puts
 * it back in normal mode. The right-hand title text works as a two-step control: in normal mode a
 * tap switches the adapter's mode and relabels it "删除"; in the other mode it runs delete. delete
 * builds a comma-separated adId list from the adapter's delete map and reloads the list on
 * success. A row tap opens RedbagGotActivity only in normal mode.
 */
package com.example.ydudapplication.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.ScreenUtils;
import com.example.ydudapplication.Internet;
import com.example.ydudapplication.R;
import com.example.ydudapplication.adapter.HadgotLvAdapter;
import com.example.ydudapplication.bean.HadRedPacket;
import com.example.ydudapplication.bean.User;
import com.example.ydudapplication.utils.MyUtils;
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
 * 已领取的红包，可编辑删除
 */
public class HadGotActivity extends AppCompatActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.lv_hadgot)
    ListView lvHadgot;
    private HadgotLvAdapter mAdapter;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.hideStatusBar(this);
        setContentView(R.layout.activity_had_got);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ScreenUtils.setTransparentStatusBar(this);
        }
        ButterKnife.bind(this);
        tvTitle.setText("已领取");
        User user = MyUtils.getBeanByFastJson(this, "user", User.class);
        userId = user.getId() + "";
        // Starting with an empty list lets the ListView show nothing until initData supplies data
        // through setList.
        mAdapter = new HadgotLvAdapter(new ArrayList<HadRedPacket>(), this);
        lvHadgot.setAdapter(mAdapter);
        lvHadgot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row taps are ignored outside MODE_NORMAL, so while the adapter is in its other
                // mode a tap does not open the details screen.
                if (mAdapter.getCurrentMode() == HadgotLvAdapter.MODE_NORMAL) {
                    // The adId is passed as the string extra "id"; an adId of 15 becomes "15".
                    startActivity(new Intent(HadGotActivity.this, RedbagGotActivity.class)
                            .putExtra("id", mAdapter.getList().get(position).getAdId() + ""));
                }
            }
        });
        initData();
    }

    private void initData() {
        OkHttpUtils.post()
                .url(Internet.HADGODREDBAG)
                .addParams("userId", userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("aaa", "(HadGotActivity.java:89)" + e.getMessage());
                        Toast.makeText(HadGotActivity.this, "网络不给力...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("aaa", "(HadGotActivity.java:95)" + response);
                        try {
                            JSONArray jsonArray = new JSONObject(response).getJSONArray("data");
                            List<HadRedPacket> list = new Gson().fromJson(jsonArray.toString(),
                                    new TypeToken<ArrayList<HadRedPacket>>() {
                                    }.getType());
                            // Each successful load, including the reload after a delete, returns
                            // the adapter to normal mode and the label to "编辑", so the label and
                            // the mode match.
                            mAdapter.setList(list);
                            mAdapter.switchNormalMode();
                            tvTitleRight.setText("编辑");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @OnClick({R.id.rl_back, R.id.tv_title_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_title_right:
                // The mode is read from the adapter rather than from a field here, so the label
                // and the action follow whatever mode the adapter is in.
                if (mAdapter.getCurrentMode() == HadgotLvAdapter.MODE_NORMAL) {
                    mAdapter.switchMode();
                    tvTitleRight.setText("删除");
                } else {
                    delete();
                }
                break;
        }
    }

    private void delete() {
        StringBuilder adIds = new StringBuilder();
        // The delete map's keys are used as positions in the adapter's current list, and only
        // entries whose value is true count. Example: a map {0=true, 1=false, 3=true} over adIds
        // 11, 12, 13, 14 gives "11,14" when iterated in that order; the order follows the map's
        // iteration.
        for (Map.Entry<Integer, Boolean> entry : mAdapter.getDeleteMap().entrySet()) {
            if (entry.getValue()) {
                // The comma goes before each id except the first, so the result never starts or
                // ends with a comma.
                if (adIds.length() > 0) {
                    adIds.append(",");
                }
                adIds.append(mAdapter.getList().get(entry.getKey()).getAdId());
            }
        }
        // With nothing selected, no request is sent and the screen simply returns to normal mode.
        if (adIds.length() == 0) {
            mAdapter.switchNormalMode();
            tvTitleRight.setText("编辑");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("adIds", adIds.toString());
        OkHttpUtils.post()
                .url(Internet.DELECTREDBAG)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("aaa", "(HadGotActivity.java:153)" + e.getMessage());
                        Toast.makeText(HadGotActivity.this, "网络不给力...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("aaa", "(HadGotActivity.java:159)" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Toast.makeText(HadGotActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            // Success reloads the list from the server instead of removing rows
                            // locally, so the list shows what the server kept. On any other result
                            // the adapter stays in its current mode, with the server message
                            // shown.
                            if (jsonObject.getInt("result") == 1) {
                                initData();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
