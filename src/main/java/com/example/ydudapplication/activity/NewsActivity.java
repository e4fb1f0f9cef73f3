/*
 * Shows a two-tab message screen, company and person, whose fragments share fl_main_container and
 * are switched by hiding one and showing the other. onCreate reads the stored user for its id,
 * finds the views, then installs the company fragment as tab 0. Every onResume sends two POST
 * requests, and each reply's "type" field shows or hides one tab's marker view. Tapping a tab
 * calls setIndexSelected and recolours both tab labels and underlines. The back button and the
 * back key both start MainActivity and finish this screen.
 */
package com.example.ydudapplication.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.blankj.utilcode.utils.ScreenUtils;
import com.example.ydudapplication.Internet;
import com.example.ydudapplication.R;
import com.example.ydudapplication.bean.User;
import com.example.ydudapplication.fragment.CompanyInfFragment;
import com.example.ydudapplication.fragment.PersonInfFragment;
import com.example.ydudapplication.utils.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsActivity extends AppCompatActivity implements View.OnClickListener {
    private RelativeLayout mRlBack;
    private TextView companyMsg, companyLine, personMsg, personLine;
    private View vPerson, vCompany;
    private Fragment[] mFragments;
    private CompanyInfFragment mCompanyInfFragment;
    private PersonInfFragment mPersonInfoFragment;
    /**
     * Position in mFragments of the fragment now shown: 0 is company, 1 is person. It starts at 0
     * to match the fragment that initFragment installs.
     */
    private int mIndex = 0;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.hideStatusBar(this);
        setContentView(R.layout.activity_news);
        User user = MyUtils.getBeanByFastJson(this, "user", User.class);
        // Concatenating with "" turns the numeric id into the string that getData sends as the
        // "userId" parameter.
        userId = user.getId() + "";
        // Binding must follow setContentView so the views exist. initView must run before onResume
        // calls getData, because the callbacks use vPerson and vCompany.
        ButterKnife.bind(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ScreenUtils.setTransparentStatusBar(this);
        }
        initView();
        initFragment();
    }

    /**
     * Sends two independent requests whose replies can arrive in either order. Each callback
     * changes only its own marker view, so the order does not matter.
     */
    private void getData() {
        OkHttpUtils.post()
                .url(Internet.PERSONINFO)
                .addParams("userId", userId)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("aaa", "(NewsActivity.java:64)" + e.getMessage());
                        Toast.makeText(NewsActivity.this, "网络不给力...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("aaa", "(NewsActivity.java:71)" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // If the reply is not JSON or has no "type" key, a JSONException is
                            // thrown and caught below. In that case the marker keeps whatever
                            // visibility it had before.
                            String type = jsonObject.getString("type");
                            // Calling equals on the literal "1" keeps a null type from throwing.
                            // Only exactly "1" shows the marker; any other value, such as "0",
                            // hides it with GONE.
                            if ("1".equals(type)) {
                                vPerson.setVisibility(View.VISIBLE);
                            } else {
                                vPerson.setVisibility(View.GONE);
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                });
        OkHttpUtils.post()
                .url(Internet.ALLCOMPANY)
                .params(new HashMap<String, String>())
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("aaa", "(NewsActivity.java:97)" + e.getMessage());
                        Toast.makeText(NewsActivity.this, "网络不给力...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("aaa", "(NewsActivity.java:103)" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String type = jsonObject.getString("type");
                            if ("1".equals(type)) {
                                vCompany.setVisibility(View.VISIBLE);
                            } else {
                                vCompany.setVisibility(View.GONE);
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                });
    }

    private void initView() {
        mRlBack = (RelativeLayout) findViewById(R.id.rl_back);
        mRlBack.setOnClickListener(this);
        companyMsg = (TextView) findViewById(R.id.tv_company_message);
        companyLine = (TextView) findViewById(R.id.tv_company_line);
        personMsg = (TextView) findViewById(R.id.tv_person_message);
        personLine = (TextView) findViewById(R.id.tv_person_line);
        vPerson = findViewById(R.id.view_person);
        vCompany = findViewById(R.id.view_company);
        // The two tab rows and the back button all go to this activity's onClick, which dispatches
        // on the view id.
        findViewById(R.id.rl_company_message).setOnClickListener(this);
        findViewById(R.id.rl_person_message).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                // Leaving always opens MainActivity explicitly before finishing, rather than
                // relying on the back stack. The back key in onKeyDown does the same.
                startActivity(new Intent(NewsActivity.this, MainActivity.class));
                finish();
                break;
            case R.id.rl_company_message:
                // The fragment is switched first, then the tab styles. The selected tab gets the
                // xyku colour for its text and underline. The other tab gets black text and a
                // white underline, which hides its line.
                setIndexSelected(0);
                companyMsg.setTextColor(getResources().getColor(R.color.xyku));
                companyLine.setBackgroundColor(getResources().getColor(R.color.xyku));
                personMsg.setTextColor(getResources().getColor(R.color.black));
                personLine.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            case R.id.rl_person_message:
                setIndexSelected(1);
                companyMsg.setTextColor(getResources().getColor(R.color.black));
                companyLine.setBackgroundColor(getResources().getColor(R.color.white));
                personMsg.setTextColor(getResources().getColor(R.color.xyku));
                personLine.setBackgroundColor(getResources().getColor(R.color.xyku));
                break;
        }
    }

    //初始化碎片
    private void initFragment() {
        mCompanyInfFragment = new CompanyInfFragment();
        mPersonInfoFragment = new PersonInfFragment();
        mFragments = new Fragment[]{mCompanyInfFragment, mPersonInfoFragment};
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // replace, not add: it also drops the fragments restored after a rotation
        ft.replace(R.id.fl_main_container, mCompanyInfFragment)
                .commit();
        // mIndex is already 0 here, so this commits no transaction and only sets mIndex. The
        // company fragment is already visible from the replace above.
        setIndexSelected(0);
    }

    /**
     * 显示碎片
     *
     * @param index
     */
    public void setIndexSelected(int index) {
        // Selecting the tab that is already shown does nothing. The valid range is 0 to 1, because
        // any other index falls outside mFragments.
        if (mIndex != index) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.hide(mFragments[mIndex]);
            // The person fragment is added on its first selection only. Example: mIndex 0, index 1
            // hides company, adds and shows person, then sets mIndex to 1. Tapping company next
            // hides person and just shows company, which was added earlier.
            if (!mFragments[index].isAdded()) {
                ft.add(R.id.fl_main_container, mFragments[index]).show(mFragments[index]);
            } else {
                ft.show(mFragments[index]);
            }

            ft.commit();
        }
        mIndex = index;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("aaa", "(NewsActivity.java:200)执行了onResume方法");
        // Because this runs on every resume, the markers refresh each time the user comes back
        // from another screen.
        getData();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(NewsActivity.this, MainActivity.class));
            finish();
        }
        // Keys other than back go straight to the default handling. After the back key starts
        // MainActivity and finishes this screen, the event is still passed on.
        return super.onKeyDown(keyCode, event);
    }
}
