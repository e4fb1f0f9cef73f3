/*
 * Shows the benefits page for one agent tier chosen by the "code" extra ("1" to "4"). Clicking the
 * upgrade image either opens CommissionFeeActivity with that code as "rank" or shows a toast
 * saying the user's current "grade" already covers that tier. The activity adds itself to
 * CloseActivityClass.activityList in onCreate and removes itself in onDestroy, so the shared list
 * holds it only while it is alive. Back posts the string "aaa" on the default EventBus before
 * finishing.
 */
package com.example.ydudapplication.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.ScreenUtils;
import com.example.ydudapplication.R;
import com.example.ydudapplication.utils.CloseActivityClass;

import org.greenrobot.eventbus.EventBus;

public class UpJewelActivity extends AppCompatActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * This view is not bound by ButterKnife; it is found by hand in onCreate.
     */
    private TextView tvAgreement;
    private String code;
    @BindView(R.id.iv_update)
    ImageView ivUpdate;
    @BindView(R.id.iv_jewel)
    ImageView ivJewel;

    /**
     * The literal string "null" stands for "no tier yet"; it is the value the upgrade switches
     * test, not a null reference.
     */
    private String grade;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CloseActivityClass.activityList.add(this);

        ScreenUtils.hideStatusBar(this);
        setContentView(R.layout.activity_up_jewel);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ScreenUtils.setTransparentStatusBar(this);
        }
        ButterKnife.bind(this);

        tvAgreement = (TextView) findViewById(R.id.tv_xieyi);
        // Both extras must be read before initView and before any click, since each switch
        // branches on them.
        code = getIntent().getStringExtra("code");
        //获取用户当前等级

        grade = getIntent().getStringExtra("grade");
        initView();
    }

    private void initView() {
        // Code "4" sets only the title, so the images and agreement text keep their layout
        // defaults; any other code changes nothing.
        switch (code) {
            case "1":
                tvTitle.setText("粉钻代理商权益说明");
                ivUpdate.setImageResource(R.drawable.sjfz);
                ivJewel.setImageResource(R.drawable.fz);
                tvAgreement.setText(R.string.pink_jewel);
                break;
            case "2":
                tvTitle.setText("银钻代理商权益说明");
                ivUpdate.setImageResource(R.drawable.sjyz);
                ivJewel.setImageResource(R.drawable.yz);
                tvAgreement.setText(R.string.sliver_jewel);
                break;
            case "3":
                tvTitle.setText("金钻代理商权益说明");
                ivUpdate.setImageResource(R.drawable.sjjz);
                ivJewel.setImageResource(R.drawable.jz);
                tvAgreement.setText(R.string.gold_jewel);
                break;
            case "4":
                tvTitle.setText("皇冠代理商权益说明");
                break;
        }
    }


    @OnClick({R.id.rl_back, R.id.iv_update})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                // A plain String event is posted, so any subscriber for String on the default bus
                // receives it before this screen closes.
                EventBus.getDefault().post("aaa");
                finish();
                break;
            case R.id.iv_update:
                // An upgrade is allowed only from a lower tier: code "1" needs grade "null", code
                // "2" also accepts "粉钻", and code "3" also accepts "银钻". For example, grade "银钻"
                // with code "2" falls to the default branch and shows the toast.
                switch (code) {
                    case "1":
                        switch (grade) {
                            case "null":
                                startActivity(new Intent(UpJewelActivity.this, CommissionFeeActivity.class).putExtra("rank", code));
                                break;
                            default:
                                //Toast提示已经是fz了，不用再升级
                                Toast.makeText(this, "您已经是" + grade + "用户了，不用再升级粉钻了", Toast.LENGTH_SHORT).show();
                                break;
                        }
                        break;
                    case "2":
                        switch (grade) {
                            case "null":
                                startActivity(new Intent(UpJewelActivity.this, CommissionFeeActivity.class).putExtra("rank", code));
                                break;
                            case "粉钻":
                                startActivity(new Intent(UpJewelActivity.this, CommissionFeeActivity.class).putExtra("rank", code));
                                break;
                            default:
                                Toast.makeText(this, "您已经是" + grade + "用户了，不用再升级银钻了", Toast.LENGTH_SHORT).show();
                                break;
                        }
                        break;
                    case "3":
                        switch (grade) {
                            case "null":
                                //可以开通
                                startActivity(new Intent(UpJewelActivity.this, CommissionFeeActivity.class).putExtra("rank", code));
                                break;
                            case "粉钻":
                                //可以开通
                                startActivity(new Intent(UpJewelActivity.this, CommissionFeeActivity.class).putExtra("rank", code));
                                break;
                            case "银钻":
                                startActivity(new Intent(UpJewelActivity.this, CommissionFeeActivity.class).putExtra("rank", code));
                                break;
                            default:
                                Toast.makeText(this, "您已经是" + grade + "用户了，不用再升级金钻了", Toast.LENGTH_SHORT).show();
                                break;
                        }
                        break;

                    // The top tier has no upgrade action, so a click does nothing.
                    case "4":
                        //无法进入
                        break;

                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the activity here keeps the shared list from holding a destroyed activity.
        CloseActivityClass.activityList.remove(this);
    }
}
