/*
 * Runs one question of an ad quiz: it loads question number num for the ad id, lets the user tap
 * one of four options, and allows moving on only after a correct tap. Each tap updates the paired
 * normal and error check boxes and plays a short sound. A wrong tap also shows a dialog that dims
 * the window until it is dismissed. Moving on asks the server for question num + 1, then either
 * opens RedbagActivity or starts a new instance of this activity with the next number, finishing
 * the current one. adId and num travel between instances as the "id" and "num" extras.
 */
package com.example.ydudapplication.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.ScreenUtils;
import com.example.ydudapplication.Internet;
import com.example.ydudapplication.R;
import com.example.ydudapplication.bean.DianbaQuestion;
import com.example.ydudapplication.view.MyDialog;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class AnswerQuesActivity extends AppCompatActivity implements View.OnClickListener{

    @BindView(R.id.cb_answerques_a)
    CheckBox cbAnswerquesA;
    @BindView(R.id.cb_answerques_b)
    CheckBox cbAnswerquesB;
    @BindView(R.id.cb_answerques_c)
    CheckBox cbAnswerquesC;
    @BindView(R.id.cb_answerques_d)
    CheckBox cbAnswerquesD;
    @BindView(R.id.ll_answerques_a)
    LinearLayout llAnswerquesA;
    @BindView(R.id.ll_answerques_b)
    LinearLayout llAnswerquesB;
    @BindView(R.id.ll_answerques_c)
    LinearLayout llAnswerquesC;
    @BindView(R.id.ll_answerques_d)
    LinearLayout llAnswerquesD;
    @BindView(R.id.iv_answerques_nextitem)
    ImageView ivAnswerquesNextitem;
    @BindView(R.id.rl_titlebar)
    RelativeLayout rlTitlebar;
    /**
     * Error-state twins of the four option boxes; a wrong tap hides the normal box and shows and
     * checks its twin.
     */
    @BindView(R.id.cb_answerques_aerror)
    CheckBox cbAnswerquesAerror;
    @BindView(R.id.cb_answerques_berror)
    CheckBox cbAnswerquesBerror;
    @BindView(R.id.cb_answerques_cerror)
    CheckBox cbAnswerquesCerror;
    @BindView(R.id.cb_answerques_derror)
    CheckBox cbAnswerquesDerror;
    private TextView mTvTitle;
    private RelativeLayout mRlBack;
    private TextView tv_Question;
    private TextView tv_a;
    private TextView tv_b;
    private TextView tv_c;
    private TextView tv_d;
    /**
     * Correct option letter from the server, compared against "A" to "D"; while it is empty no tap
     * can match, so every tap counts as wrong.
     */
    private String answer = "";
    /**
     * True only while the last option tap was correct; the next/commit button checks it before
     * loading the next question.
     */
    private boolean flag = false;
    private String adId;
    /**
     * 1-based question number from the "num" extra, shown before the topic and sent to the server
     * as "number".
     */
    private int num;
    /**
     * Separate pools for the right and wrong sounds, each created and loaded in initSound and
     * released in onDestroy.
     */
    private SoundPool rightPool;//声明一个SoundPool
    private SoundPool errorPool;//声明一个SoundPool
    /**
     * Sound ids returned by load and passed to play; each id belongs only to the pool that loaded
     * it.
     */
    private int rMusic;//定义一个整型用load（）；来设置suondID
    private int eMusic;//定义一个整型用load（）；来设置suondID

    @Override

        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            ScreenUtils.hideStatusBar(this);//隐藏状态栏
            setContentView(R.layout.activity_answer_ques);
            tv_Question = (TextView) findViewById(R.id.tv_q);
            tv_a = (TextView) findViewById(R.id.tv_a);
            tv_b = (TextView) findViewById(R.id.tv_b);
            tv_c = (TextView) findViewById(R.id.tv_c);
            tv_d = (TextView) findViewById(R.id.tv_d);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//判断当前的android版本
                ScreenUtils.setTransparentStatusBar(this);
            }
            ButterKnife.bind(this);
            adId = getIntent().getStringExtra("id");
            // Defaults to 1 when started without the extra, which means the first question.
            num = getIntent().getIntExtra("num", 1);
            // initView must run before initListener, because it assigns mRlBack, the view that
            // initListener attaches the click listener to.
            initView(adId, num);
            initSound();
            initListener();
        }



    private void initSound() {
        rightPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);//第一个参数为同时播放数据流的最大个数，第二数据流类型，第三为声音质量
        errorPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);//第一个参数为同时播放数据流的最大个数，第二数据流类型，第三为声音质量

        rMusic = rightPool.load(this, R.raw.dui, 1); //把你的声音素材放到res/raw里，第2个参数即为资源文件，第3个为音乐的优先级
        eMusic = errorPool.load(this, R.raw.cuo, 1); //把你的声音素材放到res/raw里，第2个参数即为资源文件，第3个为音乐的优先级

    }

    private void initListener() {
        mRlBack.setOnClickListener(this);
    }



    /**
     * Sets up the title bar, then posts adId and number to the question endpoint. The reply's
     * "num" is the total count. When it is "1" or equals this question's number, the next button
     * shows the commit image; for example, a count of "3" with num 3 marks the last question. The
     * "data" object fills the topic and four options and sets answer.
     */
    private void initView(String adId, int num) {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText("广告互动");

        mRlBack = (RelativeLayout) findViewById(R.id.rl_back);

        HashMap<String, String> params = new HashMap<>();
        params.put("adId", adId);
        params.put("number", num + "");
        OkHttpUtils
                .post()
                .url(Internet.QUESTION)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("aaa", "(AnswerQuesActivity.java:116)" + e.getMessage());
                        Toast.makeText(AnswerQuesActivity.this, "网络不给力...", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("aaa", "(AnswerQuesActivity.java:123)" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String questionCount = jsonObject.getString("num");
                            if (questionCount.equals("1") || questionCount.equals(AnswerQuesActivity.this.num + "")) {
                                ivAnswerquesNextitem.setImageResource(R.drawable.commit);

                            }
                            JSONObject data = jsonObject.getJSONObject("data");
                            Gson gson = new Gson();
                            DianbaQuestion dianbaQuestion = gson.fromJson(data.toString(), DianbaQuestion.class);
                            // Prefixes the topic with its number, e.g. "2、 " for question 2.
                            tv_Question.setText(num + "、 " + dianbaQuestion.getTopic());
                            tv_a.setText(dianbaQuestion.getA());
                            tv_b.setText(dianbaQuestion.getB());
                            tv_c.setText(dianbaQuestion.getC());
                            tv_d.setText(dianbaQuestion.getD());
                            answer = dianbaQuestion.getAnswer();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(AnswerQuesActivity.this, "网络不给力...", Toast.LENGTH_SHORT).show();
                        }


                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();

                break;
        }
    }

    /**
     * Only defers to the default behaviour, which finishes the activity just as the back row does.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Each option row compares its letter with answer. A match checks only that box, clears every
     * error box, plays the right sound and sets flag. A miss clears all normal boxes, swaps that
     * row's box for its error twin, plays the wrong sound, shows the retry dialog and clears flag,
     * so a correct tap followed by a wrong one blocks moving on again. The next button loads the
     * next question only when flag is set; otherwise it shows a reminder dialog.
     */
    @OnClick({R.id.ll_answerques_a, R.id.ll_answerques_b, R.id.ll_answerques_c, R.id.ll_answerques_d, R.id.iv_answerques_nextitem})

    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.ll_answerques_a:
                if ("A".equals(answer)) {
                    cbAnswerquesA.setChecked(true);
                    cbAnswerquesB.setChecked(false);
                    cbAnswerquesC.setChecked(false);
                    cbAnswerquesD.setChecked(false);

                    cbAnswerquesAerror.setChecked(false);
                    cbAnswerquesDerror.setChecked(false);
                    cbAnswerquesBerror.setChecked(false);
                    cbAnswerquesCerror.setChecked(false);
                    // Arguments: full left and right volume, priority 0, no loop, normal playback
                    // rate.
                    rightPool.play(rMusic, 1, 1, 0, 0, 1);
                    flag = true;

                } else {
                    cbAnswerquesA.setChecked(false);
                    cbAnswerquesB.setChecked(false);
                    cbAnswerquesC.setChecked(false);
                    cbAnswerquesD.setChecked(false);

                    // The normal box of this row is hidden and its error twin shown; no other code
                    // here reverses this swap.
                    cbAnswerquesA.setVisibility(View.GONE);
                    cbAnswerquesAerror.setVisibility(View.VISIBLE);
                    cbAnswerquesAerror.setChecked(true);
                    cbAnswerquesDerror.setChecked(false);
                    cbAnswerquesBerror.setChecked(false);
                    cbAnswerquesCerror.setChecked(false);
                    errorPool.play(eMusic, 1, 1, 0, 0, 1);
                    showErrorDialog();
                    flag = false;
                }
                break;
            case R.id.ll_answerques_b:
                if ("B".equals(answer)) {
                    cbAnswerquesA.setChecked(false);
                    cbAnswerquesB.setChecked(true);
                    cbAnswerquesC.setChecked(false);
                    cbAnswerquesD.setChecked(false);

                    cbAnswerquesAerror.setChecked(false);
                    cbAnswerquesBerror.setChecked(false);
                    cbAnswerquesCerror.setChecked(false);
                    cbAnswerquesDerror.setChecked(false);
                    rightPool.play(rMusic, 1, 1, 0, 0, 1);
                    flag = true;
                } else {
                    cbAnswerquesA.setChecked(false);
                    cbAnswerquesB.setChecked(false);
                    cbAnswerquesC.setChecked(false);
                    cbAnswerquesD.setChecked(false);

                    cbAnswerquesB.setVisibility(View.GONE);
                    cbAnswerquesBerror.setVisibility(View.VISIBLE);
                    cbAnswerquesAerror.setChecked(false);
                    cbAnswerquesBerror.setChecked(true);
                    cbAnswerquesCerror.setChecked(false);
                    cbAnswerquesDerror.setChecked(false);
                    errorPool.play(eMusic, 1, 1, 0, 0, 1);
                    showErrorDialog();
                    flag = false;
                }
                break;
            case R.id.ll_answerques_c:
                if ("C".equals(answer)) {
                    cbAnswerquesA.setChecked(false);
                    cbAnswerquesB.setChecked(false);
                    cbAnswerquesC.setChecked(true);
                    cbAnswerquesD.setChecked(false);

                    cbAnswerquesCerror.setChecked(false);
                    cbAnswerquesAerror.setChecked(false);
                    cbAnswerquesBerror.setChecked(false);
                    cbAnswerquesDerror.setChecked(false);
                    rightPool.play(rMusic, 1, 1, 0, 0, 1);
                    flag = true;
                } else {
                    cbAnswerquesA.setChecked(false);
                    cbAnswerquesB.setChecked(false);
                    cbAnswerquesC.setChecked(false);
                    cbAnswerquesD.setChecked(false);

                    cbAnswerquesC.setVisibility(View.GONE);
                    cbAnswerquesCerror.setVisibility(View.VISIBLE);
                    cbAnswerquesCerror.setChecked(true);
                    cbAnswerquesAerror.setChecked(false);
                    cbAnswerquesBerror.setChecked(false);
                    cbAnswerquesDerror.setChecked(false);
                    errorPool.play(eMusic, 1, 1, 0, 0, 1);
                    showErrorDialog();
                    flag = false;
                }
                break;
            case R.id.ll_answerques_d:
                if ("D".equals(answer)) {
                    cbAnswerquesA.setChecked(false);
                    cbAnswerquesB.setChecked(false);
                    cbAnswerquesC.setChecked(false);
                    cbAnswerquesD.setChecked(true);

                    cbAnswerquesDerror.setChecked(false);
                    cbAnswerquesBerror.setChecked(false);
                    cbAnswerquesCerror.setChecked(false);
                    cbAnswerquesAerror.setChecked(false);
                    rightPool.play(rMusic, 1, 1, 0, 0, 1);
                    flag = true;
                } else {
                    cbAnswerquesA.setChecked(false);
                    cbAnswerquesB.setChecked(false);
                    cbAnswerquesC.setChecked(false);
                    cbAnswerquesD.setChecked(false);

                    cbAnswerquesD.setVisibility(View.GONE);
                    cbAnswerquesDerror.setVisibility(View.VISIBLE);
                    cbAnswerquesDerror.setChecked(true);
                    cbAnswerquesBerror.setChecked(false);
                    cbAnswerquesCerror.setChecked(false);
                    cbAnswerquesAerror.setChecked(false);
                    errorPool.play(eMusic, 1, 1, 0, 0, 1);
                    showErrorDialog();
                    flag = false;
                }
                break;
            case R.id.iv_answerques_nextitem:
                if (flag) {
                    getNextQuestion();

                } else {

                    showNextDialog();
                }
                break;
        }
    }

    /**
     * 获取下一道题
     */
    private void getNextQuestion() {
        // Asks for question num + 1, e.g. number "3" after question 2. A "result" of 0 means there
        // is no further question and leads to RedbagActivity with the ad id; any other result
        // starts a fresh copy of this activity for num + 1. Either way this instance finishes, so
        // back navigation skips questions already answered.
        HashMap<String, String> params = new HashMap<>();
        params.put("adId", adId);
        params.put("number", (num + 1) + "");
        Log.e("aaa", "(AnswerQuesActivity.java:335)params ====  " + params.toString());
        OkHttpUtils
                .post()
                .url(Internet.QUESTION)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("aaa", "(AnswerQuesActivity.java:328)" + e.getMessage());
                        Toast.makeText(AnswerQuesActivity.this, "网络不给力...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("aaa", "(AnswerQuesActivity.java:334)" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int result = jsonObject.getInt("result");
                            if (result == 0) {
                                startActivity(new Intent(AnswerQuesActivity.this, RedbagActivity.class).putExtra("id", adId));
                                finish();
                            } else {
                                startActivity(new Intent(AnswerQuesActivity.this, AnswerQuesActivity.class).putExtra("num", num + 1).putExtra("id", adId));
                                finish();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(AnswerQuesActivity.this, "网络不给力...", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }

    /**
     * Both dialogs dim the window to 0.6 alpha before showing; the dismiss listener returns it to
     * full opacity however the dialog closes.
     */
    private void showErrorDialog() {
        final MyDialog selfDialog = new MyDialog(this);
        selfDialog.setMessage("没有答对哦~继续开动脑筋找出正确答案吧！");
        selfDialog.setYesOnclickListener("好的",new MyDialog.onYesOnclickListener() {

            @Override
            public void onYesClick() {
                selfDialog.dismiss();
            }
        });
        backgroundAlpha(0.6f);
        selfDialog.setOnDismissListener(new poponDismissListener());
        selfDialog.show();
    }

    private void showNextDialog() {
        final MyDialog selfDialog = new MyDialog(this);
        selfDialog.setMessage("您还没有找出正确答案，请先找出正确答案吧！");
        selfDialog.setYesOnclickListener("好的",new MyDialog.onYesOnclickListener() {

            @Override
            public void onYesClick() {
                selfDialog.dismiss();

            }
        });
        backgroundAlpha(0.6f);
        selfDialog.setOnDismissListener(new poponDismissListener());
        selfDialog.show();
    }

    /**
     * Shared by both dialogs so the dimming is undone on any dismissal, not only on the yes
     * button.
     */
    class poponDismissListener implements DialogInterface.OnDismissListener {
        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            backgroundAlpha(1f);
        }
    }

    /**
     * Changes the alpha of this activity's window, where 1 is fully opaque; used to dim the screen
     * behind a dialog.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Frees both sound pools; since they are created in onCreate, each instance releases only its
     * own.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        rightPool.release();
        errorPool.release();
    }
}
