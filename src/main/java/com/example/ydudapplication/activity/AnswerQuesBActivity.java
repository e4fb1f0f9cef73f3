/*
 * Runs a one-question quiz screen whose four options are laid out as tappable rows. Tapping a row
 * checks its box and clears the others, and plays a sound. For options B, C and D it also swaps
 * the plain box for an error box and shows a dialog. The commit image moves on to RedbagActivity
 * only while option A is checked, and otherwise shows a reminder dialog. Both dialogs dim the
 * window to 0.6 alpha, and a shared dismiss listener restores full opacity.
 */
package com.example.ydudapplication.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.ScreenUtils;
import com.example.ydudapplication.R;
import com.example.ydudapplication.view.MyDialog;

public class AnswerQuesBActivity extends AppCompatActivity implements View.OnClickListener{

    @BindView(R.id.rl_titlebar)
    RelativeLayout rlTitlebar;
    @BindView(R.id.cb_answerques_a)
    CheckBox cbAnswerquesA;
    @BindView(R.id.ll_answerques_a)
    LinearLayout llAnswerquesA;
    @BindView(R.id.cb_answerques_b)
    CheckBox cbAnswerquesB;
    @BindView(R.id.ll_answerques_b)
    LinearLayout llAnswerquesB;
    @BindView(R.id.cb_answerques_c)
    CheckBox cbAnswerquesC;
    @BindView(R.id.ll_answerques_c)
    LinearLayout llAnswerquesC;
    @BindView(R.id.cb_answerques_d)
    CheckBox cbAnswerquesD;
    @BindView(R.id.ll_answerques_d)
    LinearLayout llAnswerquesD;
    @BindView(R.id.iv_answerques_nextitem)
    ImageView ivAnswerquesNextitem;
    @BindView(R.id.cb_answerques_berror)
    CheckBox cbAnswerquesBerror;
    @BindView(R.id.cb_answerques_cerror)
    CheckBox cbAnswerquesCerror;
    @BindView(R.id.cb_answerques_derror)
    CheckBox cbAnswerquesDerror;
    @BindView(R.id.tv_q)
    TextView tvQ;
    private TextView mTvTitle;
    private RelativeLayout mRlBack;
    private SoundPool soundPool;
    /**
     * One listener instance is shared by every tap's MediaPlayer, so each player frees itself when
     * its clip ends and repeated taps don't pile up live players.
     */
    private final MediaPlayer.OnCompletionListener releaseWhenDone = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            mp.release();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.hideStatusBar(this);
        setContentView(R.layout.activity_answer_ques);
        // The transparent status bar is applied only on API 19 (KitKat) and above; older devices
        // keep just the hidden status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ScreenUtils.setTransparentStatusBar(this);
        }
        // Binding must happen before initView, because initView uses ivAnswerquesNextitem and tvQ,
        // which stay null until ButterKnife fills them.
        ButterKnife.bind(this);
        initView();
        initSound();
        // This has to follow initView, since mRlBack is assigned there and would still be null
        // before it.
        initListener();
    }
    private void initListener() {
        mRlBack.setOnClickListener(this);
    }
    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText("广告互动");
        mRlBack = (RelativeLayout) findViewById(R.id.rl_back);
        ivAnswerquesNextitem.setImageResource(R.drawable.commit);
        tvQ.setText("2、“大煮干丝”非常有名是哪个菜系的代表菜之一");
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;

        }
    }
    private void initSound() {
        // The pool allows at most two simultaneous streams on the system stream. It is used only
        // to play the dui sample once as the screen opens, and onDestroy releases it.
        soundPool = new SoundPool(2, AudioManager.STREAM_SYSTEM, 5);
        soundPool.load(this, R.raw.dui, 1);
        // Once loaded, plays the sound at full left and right volume, with priority 0, no loop and
        // normal rate.
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                soundPool.play(sampleId, 1, 1, 0, 0, 1);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the pool needs releasing here; the per-tap MediaPlayers release themselves through
        // releaseWhenDone.
        soundPool.release();
    }

    /**
     * Each of the four option rows and the commit image routes here, while the title bar's back
     * row goes through onClick instead.
     */
    @OnClick({R.id.ll_answerques_a, R.id.ll_answerques_b, R.id.ll_answerques_c, R.id.ll_answerques_d,R.id.iv_answerques_nextitem})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_answerques_a:
                // Choosing A clears every other box, including the three error boxes, so A is the
                // only checked box when commit tests it.
                cbAnswerquesA.setChecked(true);
                cbAnswerquesB.setChecked(false);
                cbAnswerquesC.setChecked(false);
                cbAnswerquesD.setChecked(false);
                cbAnswerquesDerror.setChecked(false);
                cbAnswerquesBerror.setChecked(false);
                cbAnswerquesCerror.setChecked(false);
                MediaPlayer mediaPlayer01 = MediaPlayer.create(this, R.raw.dui);
                mediaPlayer01.setOnCompletionListener(releaseWhenDone);
                mediaPlayer01 .start();
                break;
            case R.id.ll_answerques_b:
                cbAnswerquesA.setChecked(false);
                cbAnswerquesB.setChecked(true);
                cbAnswerquesC.setChecked(false);
                cbAnswerquesD.setChecked(false);

                // The error box takes the plain box's place, and no later tap restores either
                // box's visibility. After B has been tapped once, its row keeps showing the error
                // box, unchecked, even when A is chosen afterwards.
                cbAnswerquesB.setVisibility(View.GONE);
                cbAnswerquesBerror.setVisibility(View.VISIBLE);
                cbAnswerquesBerror.setChecked(true);
                cbAnswerquesCerror.setChecked(false);
                cbAnswerquesDerror.setChecked(false);
                // The cuo clip plays, and the error dialog then dims the screen while the clip is
                // still playing.
                MediaPlayer mediaPlayer02 = MediaPlayer.create(this, R.raw.cuo);
                mediaPlayer02.setOnCompletionListener(releaseWhenDone);
                mediaPlayer02.start();
                showErrorDialog();
                break;
            case R.id.ll_answerques_c:
                cbAnswerquesA.setChecked(false);
                cbAnswerquesB.setChecked(false);
                cbAnswerquesC.setChecked(true);
                cbAnswerquesD.setChecked(false);

                // This is the same swap as for B: C's plain box is hidden for good and its error
                // box stays visible from now on.
                cbAnswerquesC.setVisibility(View.GONE);
                cbAnswerquesCerror.setVisibility(View.VISIBLE);
                cbAnswerquesCerror.setChecked(true);
                cbAnswerquesBerror.setChecked(false);
                cbAnswerquesDerror.setChecked(false);
                MediaPlayer mediaPlayer03 = MediaPlayer.create(this, R.raw.cuo);
                mediaPlayer03.setOnCompletionListener(releaseWhenDone);
                mediaPlayer03 .start();
                showErrorDialog();
                break;
            case R.id.ll_answerques_d:
                cbAnswerquesA.setChecked(false);
                cbAnswerquesB.setChecked(false);
                cbAnswerquesC.setChecked(false);
                cbAnswerquesD.setChecked(true);

                // This is the same swap for D, which leaves A as the only option whose row never
                // changes its boxes.
                cbAnswerquesD.setVisibility(View.GONE);
                cbAnswerquesDerror.setVisibility(View.VISIBLE);
                cbAnswerquesDerror.setChecked(true);
                cbAnswerquesBerror.setChecked(false);
                cbAnswerquesCerror.setChecked(false);
                MediaPlayer mediaPlayer04 = MediaPlayer.create(this, R.raw.cuo);
                mediaPlayer04.setOnCompletionListener(releaseWhenDone);
                mediaPlayer04 .start();
                showErrorDialog();
                break;
            case R.id.iv_answerques_nextitem:
                // Only A counts as correct. For example, tapping C and then commit leaves A
                // unchecked, so showNextDialog runs instead of navigation.
                if(cbAnswerquesA.isChecked() ==true){
                    startActivity(new Intent(this, RedbagActivity.class));
                    // Finishing this screen means Back from RedbagActivity skips the question
                    // rather than returning to it.
                    finish();
                }
                else
                    showNextDialog();
                break;
        }
    }

    private void showErrorDialog() {
        // A new dialog is created on every wrong tap, and the final selfDialog lets the yes
        // callback dismiss that exact instance.
        final MyDialog selfDialog = new MyDialog(this);
        selfDialog.setMessage("没有答对哦~继续开动脑筋找出正确答案吧！");
        selfDialog.setYesOnclickListener("好的", new MyDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                selfDialog.dismiss();
            }
        });
        // The window is dimmed before the dialog is shown. The dismiss listener set next undoes
        // this whenever the dialog closes, whether through the button or any other dismissal.
        backgroundAlpha(0.6f);
        selfDialog.setOnDismissListener(new poponDismissListener());
        selfDialog.show();
    }

    private void showNextDialog() {
        // This dialog is built the same way as the error dialog and differs only in its message.
        // It appears when commit is pressed without A checked.
        final MyDialog selfDialog = new MyDialog(this);
        selfDialog.setMessage("您还没有找出正确答案，请先找出正确答案吧！");
        selfDialog.setYesOnclickListener("好的", new MyDialog.onYesOnclickListener() {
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
     * This changes the alpha of the whole activity window, not of a single view. Callers pass 0.6
     * to dim the screen and 1 to restore it.
     */
    public void backgroundAlpha(float bgAlpha) {

        WindowManager.LayoutParams lp = getWindow().getAttributes();


        lp.alpha = bgAlpha;

        getWindow().setAttributes(lp);

    }

    /**
     * It is an inner class rather than a static one so that onDismiss can call the activity's
     * backgroundAlpha.
     */
    class poponDismissListener implements DialogInterface.OnDismissListener {

        @Override

        public void onDismiss(DialogInterface dialogInterface) {

            backgroundAlpha(1f);

        }

    }
}
