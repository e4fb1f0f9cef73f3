/*
 * Loads the signed-in user's bill records from the server, shows those whose state is not "0" in a
 * list, and opens BillDetailActivity for the tapped bill. onCreate reads the stored user and the
 * "grade" extra, binds views and listeners, then starts the request. The reply callback fills two
 * lists: bills holds everything parsed, and mList holds the filtered subset. The adapter shows
 * mList and the click handler reads from it, so list positions line up.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.utils.ScreenUtils;
import com.example.ydudapplication.Internet;
import com.example.ydudapplication.R;
import com.example.ydudapplication.adapter.BillLvAdapter;
import com.example.ydudapplication.bean.Bill;
import com.example.ydudapplication.bean.User;
import com.example.ydudapplication.utils.MyUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView mTvTitle;
    private ListView mLvBill;
    private RelativeLayout mRlBack;
    private BillLvAdapter mAdapter;
    /**
     * Every bill parsed from the reply, unfiltered; initData clears it first so a reload does not
     * append duplicates.
     */
    private List<Bill> bills = new ArrayList<>();
    /**
     * Bills whose state is not "0". The same instance is handed to the adapter and indexed by the
     * item click listener, so positions match.
     */
    private List<Bill> mList;
    /**
     * Passed through unchanged to BillLvAdapter; this class does not read it itself.
     */
    private String grade;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.hideStatusBar(this);
        setContentView(R.layout.activity_bill);
        // Reads the user that login or binding saved under the "user" key; its id is the only
        // field used here.
        User user = MyUtils.getBeanByFastJson(this,"user",User.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ScreenUtils.setTransparentStatusBar(this);
        }
        grade = getIntent().getStringExtra("grade");
        initView();
        initListener();
        // Runs last because the reply callback writes to mLvBill, which initView must already have
        // bound. The numeric id is turned into a String with +"" for the form parameter.
        initData(user.getId()+"");
    }
    //获取数据
    private void initData(String userId) {
        bills.clear();
        // A fresh list per load. Until a reply arrives no adapter is set, so the list is empty and
        // cannot be clicked.
        mList = new ArrayList<>();
        OkHttpUtils.post().url(Internet.SELECT_BILL)
                .addParams("userId",userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e,int id) {
                        Log.e("aaa", "(BillActivity.java:64)"+e.getMessage());
                        Toast.makeText(BillActivity.this,"网络不给力...",Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onResponse(String response,int id) {
                        Log.e("aaa", "(BillActivity.java:70)"+response );
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray data = jsonObject.getJSONArray("data");

                            // Gson turns the "data" array into Bill objects. If the key is
                            // missing, getJSONArray throws JSONException, no adapter is set and
                            // the screen stays empty.
                            bills.addAll(new Gson().fromJson(data.toString(), new TypeToken<ArrayList<Bill>>() {
                            }.getType()));
                            Log.e("aaa", "(BillActivity.java:88)"+"bills 的长度"+bills.size() );
                            for (int i = 0; i < bills.size(); i++) {
                                // Keeps every bill whose state is not "0", including a null state,
                                // because "0".equals(null) is false. For example, states
                                // ["0","1",null] keep the last two.
                                if (!"0".equals(bills.get(i).getState())){
                                    mList.add(bills.get(i));
                                }
                            }
                            Log.e("aaa", "(BillActivity.java:94)"+"mList的长度"+mList.size());
                             mAdapter = new BillLvAdapter(BillActivity.this, mList,grade);
                            mLvBill.setAdapter(mAdapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }


    private void initListener() {
        mRlBack.setOnClickListener(this);
        mLvBill.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Bill is sent as a Serializable extra under "bill", which BillDetailActivity
                // reads back with getSerializableExtra.
                startActivity(new Intent(BillActivity.this,BillDetailActivity.class)
                .putExtra("bill",mList.get(position)));
            }
        });
    }

    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText("账单");
        mRlBack = (RelativeLayout) findViewById(R.id.rl_back);
        mLvBill = (ListView) findViewById(R.id.lv_bill);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
