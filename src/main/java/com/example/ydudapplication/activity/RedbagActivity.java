/*
 * Screen for claiming an ad red packet, opened with the ad's id in the "id" extra. On opening it
 * loads and plays a sound through SoundPool. The claim button plays the same sound with a
 * MediaPlayer and posts the ad id and user id. A refused claim (result 0) shows the server's
 * message and closes. Otherwise the data is parsed into a RedBagBean, which is passed to
 * RedbagMoneyActivity before this screen closes.
 */
package com.example.ydudapplication.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.blankj.utilcode.utils.ScreenUtils;
import com.example.ydudapplication.Internet;
import com.example.ydudapplication.R;
import com.example.ydudapplication.bean.RedBagBean;
import com.example.ydudapplication.bean.User;
import com.example.ydudapplication.utils.MyUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 领取优点云红包
 */
public class RedbagActivity extends AppCompatActivity {

    /**
     * Created in initSound and released in onDestroy.
     */
    private SoundPool soundPool;

    private String adId;
    private String userId="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.hideStatusBar(this);
        setContentView(R.layout.activity_redbag);
        // Ad to claim; sent as adId with the claim request.
        adId=getIntent().getStringExtra("id");
        User user = MyUtils.getBeanByFastJson(this, "user", User.class);
        userId=user.getId()+"";
        // The load listener plays the sample as soon as it is ready, so opening the screen plays
        // the sound once.
        initSound();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ScreenUtils.setTransparentStatusBar(this);
        }
        findViewById(R.id.btn_getmoney).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new player is created on each tap and released when playback completes, so
                // repeated taps leave no players behind.
                MediaPlayer mediaPlayer01 = MediaPlayer.create(RedbagActivity.this, R.raw.dui);
                //播放音乐
                mediaPlayer01.start();
                mediaPlayer01.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        mediaPlayer.release();
                    }
                });

                // The request starts right after playback begins, without waiting for the sound to
                // end.
                getRedBagMoney();
            }
        });
    }

    private void getRedBagMoney(){
        Map<String,String> params=new HashMap<String,String>();
        params.put("adId",adId);
        params.put("userId",userId);
        Log.e("aaa", "(RedbagActivity.java:61)"+params);
        OkHttpUtils
                .post()
                .url(Internet.GETREDBAG)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("aaa", "(RedbagActivity.java:67)"+e.getMessage());
                        Toast.makeText(RedbagActivity.this,"网络不给力...",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("aaa", "(RedbagActivity.java:74)"+response);
                        try {
                            JSONObject j=new JSONObject(response);
                            String msg = j.getString("msg");
                            // A result of 0 means the claim was refused, and any other value is
                            // taken as success. A missing msg or result key throws and falls to
                            // the toast in the catch.
                            int result = j.getInt("result");
                            if (result == 0){
                                Toast.makeText(RedbagActivity.this,msg,Toast.LENGTH_SHORT).show();
                                finish();
                            }else{
                                JSONObject data = j.getJSONObject("data");
                                // putExtra needs RedBagBean to be Serializable or Parcelable; it
                                // is passed under the key "redbagBean".
                                RedBagBean redBagBean = new Gson().fromJson(data.toString(), RedBagBean.class);
                                Log.e("aaa", "(RedbagActivity.java:87)"+redBagBean.toString());
                                // 领取红包成功  跳转到红包页面
                                startActivity(new Intent(RedbagActivity.this,RedbagMoneyActivity.class).putExtra("redbagBean",redBagBean));
                                // Finishing here means back from the money screen skips this one.
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(RedbagActivity.this,"网络不给力...",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void initSound() {
        // At most 2 streams play at once, on the system audio stream.
        soundPool = new SoundPool(2, AudioManager.STREAM_SYSTEM, 5);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Plays each loaded sample once, at full volume on both channels, with no loop and
                // at normal rate.
                soundPool.play(sampleId, 1.0f, 1.0f, 0, 0, 1.0f);
            }
        });
        soundPool.load(this, R.raw.dui, 1);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the pool and its loaded sample when the screen goes away.
        soundPool.release();
    }
}
