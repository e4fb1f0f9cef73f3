/*
 * Hosts two pages, a profile fragment and a settings fragment, in fl_main. The page first shown
 * comes from the launching intent's "id" extra. Tapping an icon swaps the page and switches the
 * selected icon images; the home icon returns to MainActivity and finishes this one. The
 * MeFragment instance is subscribed to EventBus from onCreate to onDestroy, whether or not it is
 * showing. Back must be pressed twice within two seconds to finish.
 */
package com.example.ydudapplication.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.utils.ScreenUtils;
import com.example.ydudapplication.R;
import com.example.ydudapplication.fragment.MeFragment;
import com.example.ydudapplication.fragment.SettingsFragment;

import org.greenrobot.eventbus.EventBus;

public class HomeActivity extends AppCompatActivity {

    @BindView(R.id.fl_main)
    FrameLayout flMain;
    @BindView(R.id.iv_home)
    ImageView ivHome;
    @BindView(R.id.iv_me)
    ImageView ivMe;
    @BindView(R.id.settings)
    ImageView settings;

    /**
     * One instance of each fragment is reused, so each swap puts back the same object with its
     * fields intact.
     */
    private Fragment mMeFragment = new MeFragment();
    private Fragment mSettingsFragment = new SettingsFragment();
    private Unbinder mUnbinder;
    private long exitTime = 0;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.hideStatusBar(this);
        setContentView(R.layout.activity_home);
        // Registered before the fragment is attached, and unregistered in onDestroy, so it
        // receives events for the whole life of the activity.
        EventBus.getDefault().register(mMeFragment);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ScreenUtils.setTransparentStatusBar(this);
        }
        mUnbinder = ButterKnife.bind(this);
        intent = getIntent();
        initView();
    }

    private void initView() {
        ivMe.setImageResource(R.drawable.me);
        settings.setImageResource(R.drawable.settings);
        // Callers must pass "id": "1" shows settings and "2" shows the profile. A switch on a null
        // String throws NullPointerException, and any other value leaves fl_main empty with both
        // icons unselected.
        String id = intent.getStringExtra("id");
        switch (id) {
            case "1":
                replaceFragment(mSettingsFragment);
                ivMe.setImageResource(R.drawable.me);
                settings.setImageResource(R.drawable.settings_select);
                break;
            case "2":
                replaceFragment(mMeFragment);
                ivMe.setImageResource(R.drawable.me_select);
                settings.setImageResource(R.drawable.settings);
                break;

        }
    }

    @OnClick({R.id.iv_home, R.id.iv_me, R.id.settings})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_home:
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            case R.id.iv_me:
                replaceFragment(mMeFragment);
                ivMe.setImageResource(R.drawable.me_select);
                settings.setImageResource(R.drawable.settings);
                break;
            case R.id.settings:
                replaceFragment(mSettingsFragment);
                ivMe.setImageResource(R.drawable.me);
                settings.setImageResource(R.drawable.settings_select);
                break;
        }
    }

    private void replaceFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        // commit() schedules the replace, so the new fragment appears after this method returns.
        fm.beginTransaction().replace(R.id.fl_main, fragment).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mUnbinder.unbind();
        EventBus.getDefault().unregister(mMeFragment);
    }

    /**
     * True only during the two seconds after a first back press.
     */
    private boolean mIsExit;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The first press shows a "press again to exit" toast, sets the flag and posts a reset
        // after 2000 ms; a second press inside that window finishes. Returning true consumes the
        // key, so the default back handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mIsExit) {
                finish();
            } else {
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                mIsExit = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mIsExit = false;
                    }
                }, 2000);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
