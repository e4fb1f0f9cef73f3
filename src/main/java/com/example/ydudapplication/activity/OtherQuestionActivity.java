/*
 * Shows a list of "other questions" loaded from the server and opens an answer screen for the row
 * the user taps. onCreate sets up the views first, then the back listener, then the data, because
 * the last two use fields that initView fills. initData sends a POST with no parameters and reads
 * the reply's "data" array into OtherQuestion objects with Gson. It then gives that list to a new
 * adapter. The item listener reads rows from the same list, so a tap always uses the row's own
 * entry.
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
import com.example.ydudapplication.adapter.OtherquestionLvAdapter;
import com.example.ydudapplication.bean.OtherQuestion;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherQuestionActivity extends AppCompatActivity implements View.OnClickListener {

    private OtherquestionLvAdapter mAdapter;
    private RelativeLayout mRlBack;
    private ListView mLvOtherQuestion;
    private List<OtherQuestion> mList;
    private TextView mTvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.hideStatusBar(this);
        setContentView(R.layout.activity_other_question);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ScreenUtils.setTransparentStatusBar(this);
        }
        initView();
        initListener();
        initData();
    }

    private void initData() {
        // The list is created before the request is sent, so the item listener below and the
        // adapter share one list. Until a reply arrives the list is empty and nothing can be
        // tapped.
        mList = new ArrayList<>();
        OkHttpUtils
                .post()
                .url(Internet.OTHERQUESTION)
                .params(new HashMap<String, String>())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("aaa", "(OtherQuestionActivity.java:59)" + e.getMessage());
                        Toast.makeText(OtherQuestionActivity.this, "网络不给力...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("aaa", "(OtherQuestionActivity.java:66)" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A reply that is not JSON, or has no "data" array, throws a
                            // JSONException. That case is caught below and shows the network
                            // toast, and no adapter is set.
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            Gson gson = new Gson();

                            // Gson needs the TypeToken subclass to keep the generic element type.
                            // Without it the entries would not be built as OtherQuestion objects.
                            mList.addAll(gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<OtherQuestion>>() {
                            }.getType()));
                            // The adapter is created and attached only once the data has arrived.
                            // Each successful reply therefore replaces any earlier adapter on the
                            // ListView.
                            mAdapter = new OtherquestionLvAdapter(OtherQuestionActivity.this, mList);
                            mLvOtherQuestion.setAdapter(mAdapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(OtherQuestionActivity.this, "网络不给力...", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        mLvOtherQuestion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(OtherQuestionActivity.this, QuestionAnswerActivity.class)
                        .putExtra("id", mList.get(position).getId() + ""));
            }
        });
    }

    private void initListener() {
        mRlBack.setOnClickListener(this);
    }

    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText("其他问题");
        mRlBack = (RelativeLayout) findViewById(R.id.rl_back);
        mLvOtherQuestion = (ListView) findViewById(R.id.lv_otherquestion);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Only the back button is handled. Finishing returns to whichever screen opened this one.
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }
}
