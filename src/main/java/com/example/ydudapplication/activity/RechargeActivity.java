/*
 * Tops up the wallet through Alipay. The entered amount and the stored user's id are posted to
 * Internet.ALIPAY. The server's data string is then handed as order info to PayTask.payV2 on a new
 * thread. The result map comes back through mHandler to the main thread. On success the screen
 * shows a toast, posts a String event on the default EventBus and closes; otherwise it toasts a
 * failure. userId is set in onCreate, so every payment started from the button already has it.
 */
package com.example.ydudapplication.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.utils.ScreenUtils;
import com.example.ydudapplication.Internet;
import com.example.ydudapplication.R;
import com.example.ydudapplication.alipay.sdk.pay.demo.PayResult;
import com.example.ydudapplication.bean.User;
import com.example.ydudapplication.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 钱包充值（支付宝）
 */
public class RechargeActivity extends AppCompatActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_money)
    EditText etMoney;
    /**
     * Holds the stored user's id as text, set once in onCreate and sent with each recharge
     * request.
     */
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.hideStatusBar(this);
        setContentView(R.layout.activity_recharge);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ScreenUtils.setTransparentStatusBar(this);
        }
        ButterKnife.bind(this);
        tvTitle.setText("充值");
        User user = MyUtils.getBeanByFastJson(this, "user", User.class);
        // The int id becomes a String through + "", because the request params map holds only
        // Strings.
        userId = user.getId() + "";
    }

    @OnClick({R.id.rl_back, R.id.btn_recharge})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.btn_recharge:
                aliPay();
                break;
        }
    }

    private void aliPay() {
        // Only an empty field is stopped here. Trimmed text such as "10.5" goes to the server
        // exactly as typed.
        String money = etMoney.getText().toString().trim();
        if (TextUtils.isEmpty(money)) {
            Toast.makeText(this, "请输入充值金额", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("money", money);
        OkHttpUtils.post()
                .url(Internet.ALIPAY)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("aaa", "(RechargeActivity.java:90)" + e.getMessage());
                        Toast.makeText(RechargeActivity.this, "网络不给力...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("aaa", "(RechargeActivity.java:96)" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Any result other than 1 ends here with the server's msg, so no
                            // payment thread starts.
                            if (jsonObject.getInt("result") != 1) {
                                Toast.makeText(RechargeActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            final String orderInfo = jsonObject.getString("data");   // 订单信息
                            Runnable payRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(RechargeActivity.this);
                                    // payV2 blocks until the payment flow finishes, which is why
                                    // it runs on the thread started below rather than inside this
                                    // callback.
                                    Map<String, String> result = alipay.payV2(orderInfo, true);

                                    // what is set to 1, but handleMessage never checks it. Every
                                    // message it gets is treated as a pay result map.
                                    android.os.Message msg = new android.os.Message();
                                    msg.what = 1;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                                }
                            };
                            new Thread(payRunnable).start();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates it. The activity is
     * built on the main thread, so handleMessage can show toasts and call finish.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultStatus = payResult.getResultStatus();
            Log.e("aaa", "(RechargeActivity.java:129)  resultStatus====" + resultStatus);
            // resultStatus 为“9000”则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                Toast.makeText(RechargeActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                // The event is the plain String "aaa". Subscribers on the default bus that accept
                // a String receive it before this screen closes.
                EventBus.getDefault().post("aaa");
                finish();
            } else {
                Toast.makeText(RechargeActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
            }
        }
    };
}
