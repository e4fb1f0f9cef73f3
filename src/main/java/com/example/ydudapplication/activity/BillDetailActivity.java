/*
 * Shows one bill passed in the "bill" intent extra, choosing its labels, sign and comment text
 * from the bill's pattern code. onCreate binds views, first with ButterKnife and then with
 * findViewById. It reads the stored user's balance and agent grade, then initView fills every
 * field. Only the red-packet record link leads anywhere further, to RedBagRecordActivity. The back
 * area finishes the screen.
 */
package com.example.ydudapplication.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.utils.ScreenUtils;
import com.example.ydudapplication.R;
import com.example.ydudapplication.bean.Bill;
import com.example.ydudapplication.bean.User;
import com.example.ydudapplication.utils.MyUtils;

import java.text.DecimalFormat;

public class BillDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView mTvTitle;
    private View mRlBack;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.tv_advertiser)
    TextView tvAdvertiser;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_wallet)
    TextView tvWallet;
    @BindView(R.id.tv_odd)
    TextView tvOdd;
    private Bill bill;
    private TextView tvRecord;
    /**
     * The user's saved balance, not the bill amount. It is shown in the wallet field.
     */
    private double money;
    private String agentGrade;
    private LinearLayout linearLayout;
    private TextView mTvAdName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.hideStatusBar(this);
        setContentView(R.layout.activity_bill_detail);
        // Has to run before initView, which writes to the @BindView fields such as tvType and
        // tvMoney.
        ButterKnife.bind(this);
        linearLayout = (LinearLayout) findViewById(R.id.ll_adver);
        mTvAdName = (TextView) findViewById(R.id.tv_advertiser_name);
        tvRecord = (TextView) findViewById(R.id.tv_redbag_record);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ScreenUtils.setTransparentStatusBar(this);
        }
        User user = MyUtils.getBeanByFastJson(this, "user", User.class);
        money = user.getMoney();
        agentGrade = user.getAgentGrade();
        // An empty or null grade becomes the literal text "null", which pattern "2" puts in front
        // of its title.
        if (TextUtils.isEmpty(agentGrade)){
            agentGrade = "null";
        }
        // Set by BillActivity's item click. initView dereferences it with no check, so this screen
        // expects that extra to be present.
        bill = (Bill) getIntent().getSerializableExtra("bill");
        initView();
        initListener();
    }

    private void initListener() {
        mRlBack.setOnClickListener(this);
        tvRecord.setOnClickListener(this);
    }

    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText("账单详情");
        mRlBack = (RelativeLayout) findViewById(R.id.rl_back);
        String from = bill.getFrom();
        // An empty source becomes "3". That value matches neither "0" nor "1" in the inner
        // switches, so patterns "5" and "6" then leave tvComment unchanged.
        if (TextUtils.isEmpty(from)) {
            from = "3";
        }
        String pattern = bill.getPattern();
        // Switching on a String throws NullPointerException when the pattern is null. An unknown
        // code matches no case, leaving type, amount and comment as set by the layout. Only date,
        // balance and indent are filled below.
        switch (pattern) {
            case "1":
                tvType.setText("优点广告红包");
                mTvAdName.setText("提供商家");
                // Amounts use the "0.00" pattern: 12.5 becomes "+12.50" and 3 becomes "+3.00".
                tvMoney.setText("+" + new DecimalFormat("0.00").format(bill.getMoney()));
                tvComment.setText("来自点吧");
                tvAdvertiser.setText(bill.getTopic());
                // Pattern "1" is the only case here that makes the red-packet record link visible.
                tvRecord.setVisibility(View.VISIBLE);
                break;
            case "2":
                tvType.setText(agentGrade + "代理商收入");
                mTvAdName.setText("提供商家");
                tvComment.setText("来自打工仔粉丝");
                tvMoney.setText("+" + new DecimalFormat("0.00").format(bill.getMoney()));
                tvAdvertiser.setText(bill.getTopic());
                break;
            case "3":
                tvType.setText("下线成代理商");
                mTvAdName.setText("提供商家");
                tvMoney.setText("+" + new DecimalFormat("0.00").format(bill.getMoney()));
                // Pattern "3" hides the whole advertiser row, so the topic set on the next line is
                // not seen.
                linearLayout.setVisibility(View.GONE);
                tvAdvertiser.setText(bill.getTopic());
                break;
            case "4":
                tvType.setText("升级代理商");
                // Patterns "4" and "5" are outgoing, so their amount gets a "-" prefix. Every
                // other case uses "+".
                tvMoney.setText("-" + new DecimalFormat("0.00").format(bill.getMoney()));
                tvComment.setText("支付成功");
                mTvAdName.setText("商家简介");
                tvAdvertiser.setText("优点传媒");
                break;
            case "5":
                tvType.setText("提现");
                tvMoney.setText("-" + new DecimalFormat("0.00").format(bill.getMoney()));
                // The source code selects the target: "0" is the WeChat wallet and "1" is Alipay.
                switch (from) {
                    case "0":
                        tvComment.setText("提现到微信钱包");
                        break;
                    case "1":
                        tvComment.setText("提现到支付宝");
                        break;
                }
                mTvAdName.setText("商家简介");
                tvAdvertiser.setText("");
                break;
            case "6":
                tvType.setText("充值");
                tvMoney.setText("+" + new DecimalFormat("0.00").format(bill.getMoney()));
                switch (from) {
                    case "0":
                        tvComment.setText("来自微信钱包");
                        break;
                    case "1":
                        tvComment.setText("来自支付宝");
                        break;
                }
                mTvAdName.setText("提供商家");
                tvAdvertiser.setText("");
                break;
            case "7":
                tvMoney.setText("+" + new DecimalFormat("0.00").format(bill.getMoney()));
                tvType.setText("乐吧游戏奖励");
                mTvAdName.setText("提供商家");
                tvComment.setText("来自乐吧");
                tvAdvertiser.setText("优点传媒");
                break;
        }

        tvDate.setText(bill.getDate());
        // Shows the balance from the stored user, formatted like the amounts, so a balance of 7
        // reads "7.00".
        tvWallet.setText(new DecimalFormat("0.00").format(money));
        tvOdd.setText(bill.getIndent());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_redbag_record:
                startActivity(new Intent(this, RedBagRecordActivity.class));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
