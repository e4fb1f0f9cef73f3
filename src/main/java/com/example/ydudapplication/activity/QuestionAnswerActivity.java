/*
 * Shows one question and its answer fetched from the server. onCreate sets up a full-screen layout
 * and binds the views, then passes the "id" extra to initData. initData posts that id to
 * Internet.HOTQUESTION. If the reply's result is 1, it fills the question and answer views from
 * the reply's data object. Any other result shows the server's msg in a toast, and a network
 * failure shows a generic toast. The back area just finishes the activity.
 */
package com.example.ydudapplication.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.ScreenUtils;
import com.example.ydudapplication.Internet;
import com.example.ydudapplication.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问题解答，extra "id" 为问题id
 */
public class QuestionAnswerActivity extends AppCompatActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_question)
    TextView tvQuestion;
    @BindView(R.id.tv_answer)
    TextView tvAnswer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.hideStatusBar(this);
        setContentView(R.layout.activity_question_answer);
        // The transparent status bar is applied only on API 19 and up. Older devices keep just the
        // status bar hidden above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ScreenUtils.setTransparentStatusBar(this);
        }
        // Binding must come after setContentView so ButterKnife can find the views. The three
        // TextView fields are null until this runs.
        ButterKnife.bind(this);
        tvTitle.setText("问题解答");
        // The request starts on every onCreate, including a recreated activity, because nothing is
        // cached between instances.
        initData(getIntent().getStringExtra("id"));
    }

    private void initData(String id) {
        OkHttpUtils.post()
                .url(Internet.HOTQUESTION)
                .addParams("id", id)
                .build()
                .execute(new StringCallback() {
                    // OkHttpUtils delivers these callbacks on the main thread, which is why they
                    // can show toasts and set view text directly. The int id parameter here is the
                    // request id, not the question id.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("aaa", "(QuestionAnswerActivity.java:58)" + e.getMessage());
                        Toast.makeText(QuestionAnswerActivity.this, "网络不给力...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("aaa", "(QuestionAnswerActivity.java:64)" + response);
                        // Malformed JSON, or a reply missing the result, data, question, answer or
                        // msg key, throws JSONException. That exception is only printed, so the
                        // views keep the text from the layout.
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getInt("result") == 1) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                tvQuestion.setText(data.getString("question"));
                                tvAnswer.setText(data.getString("answer"));
                            } else {
                                Toast.makeText(QuestionAnswerActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @OnClick(R.id.rl_back)
    public void onClick() {
        finish();
    }
}
