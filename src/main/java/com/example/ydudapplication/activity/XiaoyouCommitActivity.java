/*
 * Customer-service form that collects a phone number, a question and at least one screenshot, then
 * posts them to Internet.COMMITQUESTION. The "id" extra read in onCreate is sent as "type" to tell
 * the server which page the question came from. Picked images arrive through onActivityResult,
 * where the pick handler replaces the photo list with Base64 strings. onClick checks the inputs
 * and then calls commit, which packs those strings into one JSON object. The screen closes only
 * when the server's msg equals the success text.
 */
package com.example.ydudapplication.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.utils.ScreenUtils;
import com.example.ydudapplication.Internet;
import com.example.ydudapplication.R;
import com.example.ydudapplication.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.iwf.photopicker.PhotoPickUtils;
import me.iwf.photopicker.widget.MultiPickResultView;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class XiaoyouCommitActivity extends AppCompatActivity implements View.OnClickListener{

    private MultiPickResultView mMultiPickResultView;
    private EditText et_question;
    private EditText et_phone;
    private TextView mTvTitle;
    private RelativeLayout mRlBack;
    private TextView tv_commit;
    /**
     * Holds Base64 image strings, not file paths; it is rebuilt on each successful pick and read
     * by both the screenshot check and commit.
     */
    private List<String> photo = new ArrayList<>();
    private String id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏状态栏
        ScreenUtils.hideStatusBar(this);
        setContentView(R.layout.activity_xiaoyou_commit);
        //4.4及以上版本开启
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            ScreenUtils.setTransparentStatusBar(this);
        }
        //得到上一个页面传递过来的id,用于区分页面
        Intent intent = getIntent();
        // getStringExtra gives null if the caller passed no "id", and that value is sent unchanged
        // as "type".
        id = intent.getStringExtra("id");
        initView();
        initListener();
    }

    private void initListener() {
        mRlBack.setOnClickListener(this);
    }

    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText("小优客服");
        mRlBack = (RelativeLayout) findViewById(R.id.rl_back);
        //问题
        et_question = (EditText) findViewById(R.id.editText);
        //手机
        et_phone = (EditText) findViewById(R.id.et_phone);
        //提交按钮
        tv_commit = (TextView) findViewById(R.id.tv_commit);
        //提交点击监听
        tv_commit.setOnClickListener(this);
        /*******图片*******/
        mMultiPickResultView = (MultiPickResultView) findViewById(R.id.recycler_view_question);
        mMultiPickResultView.init(XiaoyouCommitActivity.this, 1,null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker view gets the result first so it can update its own state; the list read from
        // it here is only logged.
        mMultiPickResultView.onActivityResult(requestCode, resultCode, data);
        ArrayList<String> photos = mMultiPickResultView.getPhotos();
        Log.d("aaa","--photos--->"+photos);
        //实现回调来获得选中的图片
        PhotoPickUtils.onActivityResult(requestCode, resultCode, data, new PhotoPickUtils.PickHandler() {
            @Override
            public void onPickSuccess(ArrayList<String> photos) {
                //选择图片界面的图片点击事件
                Log.e("aaa", "--photos-ssss-->" + photos);
                // Clearing first means the list holds only the images from the latest successful
                // pick.
                photo.clear();
                //获取图片base64
                for (int i = 0; i < photos.size(); i++) {
                    // Each path is converted with MyUtils.imageToBase64 inside the callback, on
                    // the main thread.
                    photo.add(MyUtils.imageToBase64(photos.get(i)));
                }
            }

            @Override
            public void onPreviewBack(ArrayList<String> photos) {

            }

            @Override
            public void onPickFail(String error) {
                Toast.makeText(XiaoyouCommitActivity.this, error, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onPickCancle() {
                Toast.makeText(XiaoyouCommitActivity.this, "取消选择", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_commit:
                //获取用户输入的手机号码
                String phone = et_phone.getText().toString().trim();
                //获取问题
                String question = et_question.getText().toString().trim();
                // Checks run in the order phone, question, screenshots; the first failure shows
                // its toast and breaks out, so commit runs only when all three pass.
                if (!MyUtils.isPhone(phone)){
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(question)){
                    Toast.makeText(this, "请输入问题", Toast.LENGTH_SHORT).show();
                    break;
                }
                // photo is non-empty only after a successful pick has filled it.
                if (photo.size()<=0){
                    Toast.makeText(this, "请上传截图", Toast.LENGTH_SHORT).show();
                    break;
                }
                //所有条件都满足了，提交问题给服务器
                commit(phone, question);
                break;
        }
    }

    private void commit(String phone, String question) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", id);//页面的标识
        params.put("qusetion", question);//问题
        params.put("phone", phone);//手机
        // Screenshots go as one JSON string keyed image0, image1 and so on; e.g. two picks give
        // {"image0": ..., "image1": ...} under "screenshot".
        JSONObject jsonObject = new JSONObject();
        for (int i = 0; i < photo.size(); i++) {
            try {
                jsonObject.put("image" + (i), photo.get(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        params.put("screenshot",jsonObject.toString());//截图
        OkHttpUtils
                .post()
                .url(Internet.COMMITQUESTION)
                .params(params).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("aaa", "(XiaoyouCommitActivity.java:168)" + e.getMessage());
                        Toast.makeText(XiaoyouCommitActivity.this, "网络不给力...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("aaa", "(XiaoyouCommitActivity.java:174)" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString throws if "msg" is missing, which falls to the catch and
                            // shows the network toast.
                            String msg = jsonObject.getString("msg");
                            Toast.makeText(XiaoyouCommitActivity.this, msg, Toast.LENGTH_SHORT).show();
                            // Any msg the server sends is shown, but only the exact success text
                            // closes the screen; other replies leave the form open for another
                            // try.
                            if (msg.equals("提交成功")) {
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(XiaoyouCommitActivity.this, "网络不给力...", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Default handling: back finishes the screen without submitting.
        super.onBackPressed();
    }
}
