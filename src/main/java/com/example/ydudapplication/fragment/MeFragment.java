/*
 * Shows the signed-in user's profile card (avatar, rank badge, name, sex and age) built from the
 * user object stored locally under "user", and routes taps on its rows to their screens.
 * onCreateView binds views with ButterKnife, registers with the default EventBus, replaces empty
 * user fields with placeholders and calls initView. Any String event posted on EventBus reloads
 * the stored user and redraws the card on the main thread. onDestroyView undoes both the binding
 * and the registration, so the two must stay paired.
 */
package com.example.ydudapplication.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.ydudapplication.Internet;
import com.example.ydudapplication.R;
import com.example.ydudapplication.activity.AgentActivity;
import com.example.ydudapplication.activity.GZHActivity;
import com.example.ydudapplication.activity.MyFansActivity;
import com.example.ydudapplication.activity.MyInformationActivity;
import com.example.ydudapplication.activity.MyLoveActivity;
import com.example.ydudapplication.activity.MyQRCodeActivity;
import com.example.ydudapplication.activity.MyWallentActivity;
import com.example.ydudapplication.bean.User;
import com.example.ydudapplication.utils.MyUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeFragment extends Fragment {
    @BindView(R.id.iv_jewel)
    ImageView ivJewel;
    @BindView(R.id.iv_user_icon)
    ImageView ivUserIcon;
    @BindView(R.id.iv_sex)
    ImageView ivSex;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.ll_wallet)
    LinearLayout llWallet;
    @BindView(R.id.ll_love)
    LinearLayout llLove;
    @BindView(R.id.rl_shareQR)
    RelativeLayout rlShareQR;
    @BindView(R.id.ll_fans)
    LinearLayout llFans;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    /**
     * Kept from ButterKnife.bind so onDestroyView can release the bound views.
     */
    Unbinder unbinder;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the container's layout params are not applied to the
        // root view.
        View view = inflater.inflate(R.layout.fragment_me, null, false);
        unbinder = ButterKnife.bind(this, view);
        // The check avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The result is used right away, so a stored "user" entry must exist.
        User user =MyUtils.getBeanByFastJson(getActivity(), "user", User.class);
        // An empty grade or avatar becomes the literal "null", so the grade switch reaches its
        // "null" case. Empty sex, age and name become "", because a switch on a null String throws
        // NullPointerException.
        if(TextUtils.isEmpty(user.getAgentGrade())){
            user.setAgentGrade("null");
        }
        if(TextUtils.isEmpty(user.getHeadPortrait())){
            user.setHeadPortrait("null");
        }
        if(TextUtils.isEmpty(user.getSex())){
            user.setSex("");
        }
        if(TextUtils.isEmpty(user.getAge())){
            user.setAge("");
        }
        if(TextUtils.isEmpty(user.getUserName())){
            user.setUserName("");
        }
        // Arguments follow initView's parameter order: avatar, grade, name, sex, age.
        initView(user.getHeadPortrait(), user.getAgentGrade(), user.getUserName(),user.getSex(),user.getAge());
        return view;
    }

    /**
     * The grade picks the avatar ring color and badge; the avatar URL is BASE_URL plus
     * headPortrait. A grade matching none of the five cases loads no avatar and leaves the badge
     * as it was.
     */
    private void initView(String headPortrait, String agentGrade, String userName, String sex, String age) {
        switch (agentGrade) {
            case "银钻":
                Glide.with(getActivity())
                        .load(Internet.BASE_URL + headPortrait)//加载图片路径
                        .centerCrop()//剧中
                        .transform(new MyUtils.GlideCircleTransform(getActivity(), 2, getActivity().getResources().getColor(R.color.sliver)))
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)//设置缓存
                        .into(ivUserIcon);
                ivJewel.setImageResource(R.drawable.sliver);
                break;
            case "金钻":
                Glide.with(getActivity())
                        .load(Internet.BASE_URL + headPortrait)//加载图片路径
                        .centerCrop()//剧中
                        .transform(new MyUtils.GlideCircleTransform(getActivity(), 2, getActivity().getResources().getColor(R.color.gold)))
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)//设置缓存
                        .into(ivUserIcon);
                ivJewel.setImageResource(R.drawable.yellow);
                break;

            // Same gold ring as 金钻; only the badge image differs.
            case "皇冠":
                Glide.with(getActivity())
                        .load(Internet.BASE_URL + headPortrait)//加载图片路径
                        .centerCrop()//剧中
                        .transform(new MyUtils.GlideCircleTransform(getActivity(), 2, getActivity().getResources().getColor(R.color.gold)))
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)//设置缓存
                        .into(ivUserIcon);
                ivJewel.setImageResource(R.drawable.huangguanl);
                break;
            case "粉钻":
                Log.e("aaa", "(MeFragment.java:79)" + Internet.BASE_URL + headPortrait);
                Glide.with(getActivity())
                        .load(Internet.BASE_URL + headPortrait)//加载图片路径
                        .centerCrop()//剧中
                        .transform(new MyUtils.GlideCircleTransform(getActivity(), 2, getActivity().getResources().getColor(R.color.pink)))
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)//设置缓存
                        .into(ivUserIcon);
                ivJewel.setImageResource(R.drawable.pink);
                break;
            // No grade: pink ring as for 粉钻, and the badge is hidden.
            case "null":
                Glide.with(getActivity())
                        .load(Internet.BASE_URL + headPortrait)//加载图片路径
                        .centerCrop()//剧中
                        .transform(new MyUtils.GlideCircleTransform(getActivity(), 2, getActivity().getResources().getColor(R.color.pink)))
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)//设置缓存
                        .into(ivUserIcon);
                ivJewel.setVisibility(View.INVISIBLE);
                break;
        }
        tvUsername.setText(userName);
        // A sex value other than the two handled leaves the icon unchanged.
        switch (sex) {
            case "男":
                ivSex.setImageResource(R.drawable.xingbienan);
                break;
            case "女":
                ivSex.setImageResource(R.drawable.women);
                break;

        }
        // The suffix is always appended, so an empty age shows just "岁".
        tvAge.setText(age+"岁");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views and then stops EventBus delivery, so onEvent no longer reaches
        // views that have been unbound.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * One handler serves six ids, dispatched by view id. iv_edit and ll_gzh have no fields but are
     * still wired by this annotation.
     */
    @OnClick({R.id.ll_wallet, R.id.ll_love, R.id.iv_edit, R.id.rl_shareQR, R.id.ll_fans, R.id.ll_gzh})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.ll_wallet:
                startActivity(new Intent(getActivity(), MyWallentActivity.class));
                break;
            case R.id.ll_love:
                startActivity(new Intent(getActivity(), MyLoveActivity.class));
                break;
            case R.id.iv_edit:
                startActivity(new Intent(getActivity(), MyInformationActivity.class));
                break;
            case R.id.rl_shareQR:
                startActivity(new Intent(getActivity(), MyQRCodeActivity.class));
                break;
            case R.id.ll_fans:
                // MyFansActivity receives "from" as an empty string.
                startActivity(new Intent(getActivity(), MyFansActivity.class).putExtra("from", ""));
                break;
            case R.id.ll_gzh:

                startActivity(new Intent(getActivity(), GZHActivity.class));
                break;
        }
    }

    /**
     * The agent row has its own no-argument handler; it passes "flag" = "no".
     */
    @OnClick(R.id.rl_agent)
    public void onClick() {
        startActivity(new Intent(getActivity(), AgentActivity.class).putExtra("flag","no"));
    }
    /**
     * Runs on the main thread for any posted String. The event's text is ignored; it only triggers
     * a reload from storage with the same placeholder rules as onCreateView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        User user =MyUtils.getBeanByFastJson(getActivity(), "user", User.class);
        if(TextUtils.isEmpty(user.getAgentGrade())){
            user.setAgentGrade("null");
        }
        if(TextUtils.isEmpty(user.getHeadPortrait())){
            user.setHeadPortrait("null");
        }
        if(TextUtils.isEmpty(user.getSex())){
            user.setSex("");
        }
        if(TextUtils.isEmpty(user.getAge())){
            user.setAge("");
        }
        if(TextUtils.isEmpty(user.getUserName())){
            user.setUserName("");
        }

        initView(user.getHeadPortrait(), user.getAgentGrade(), user.getUserName(),user.getSex(),user.getAge());

    }
}
