/*
 * Fetches the current user's personal notices from the server, keeps those with state "1" and
 * lists them. Tapping one opens the upgrade success screen for the rank named in its comment
 * field. onCreateView reads the stored user id first, because initData sends it as "userId". It
 * then finds the list view, starts the request and attaches the click listener. Each response
 * replaces mList and the adapter together, so clicks index the list that is currently shown.
 */
package com.example.ydudapplication.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.example.ydudapplication.Internet;
import com.example.ydudapplication.R;
import com.example.ydudapplication.activity.UpSuccessActivity;
import com.example.ydudapplication.adapter.NewsLvAdapter;
import com.example.ydudapplication.bean.PersonInfo;
import com.example.ydudapplication.bean.User;
import com.example.ydudapplication.utils.MyUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonInfFragment extends android.support.v4.app.Fragment {

    private List<PersonInfo> mList;
    private NewsLvAdapter mAdapter;
    private ListView mLvPersonInformation;
    /**
     * The stored user's id as a string, e.g. id 42 becomes "42".
     */
    private String userId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_person_infomation, container, false);
        User user=MyUtils.getBeanByFastJson(getActivity(),"user",User.class);
        // Must be set before initData, which posts this value.
        userId=""+user.getId();
        initView(view);
        initData();
        setListener();
        return view;
    }

    private void setListener() {
        mLvPersonInformation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The comment field carries a rank name. A value matching none of the four cases
                // does nothing.
                String typeStr=mList.get(position).getComment();
                switch (typeStr){
                    case "粉钻":
                        // Only the 粉钻 case adds flag "pi" and re-requests the list, which replaces
                        // mList and the adapter when the response arrives. The other ranks send
                        // only "rank", from "2" to "4".
                        startActivity(new Intent(getActivity(), UpSuccessActivity.class).putExtra("rank","1").putExtra("flag","pi"));
                        initData();
                        break;
                    case "银钻":
                        startActivity(new Intent(getActivity(), UpSuccessActivity.class).putExtra("rank","2"));
                        break;
                    case "金钻":
                        startActivity(new Intent(getActivity(), UpSuccessActivity.class).putExtra("rank","3"));
                        break;
                    case "皇冠":
                        startActivity(new Intent(getActivity(), UpSuccessActivity.class).putExtra("rank","4"));
                        break;
                }
            }
        });
    }

    private void initData() {
        // Asynchronous: mList stays null until the first successful response, but until then the
        // list view has no adapter and so no rows to click.
        OkHttpUtils.post().url(Internet.PERSONINFO).addParams("userId", userId).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request is only logged; the list keeps whatever it showed before.
                Log.e("aaa", "(PersonInfFragment.java:63)" +e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("aaa", "(PersonInfFragment.java:70)" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Expects a "data" array; a body that is not JSON, or has no such array,
                    // throws JSONException and leads to the toast below.
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    List<PersonInfo> list=new ArrayList<>();
                    list.addAll(new Gson().fromJson(jsonArray.toString(),new TypeToken<ArrayList<PersonInfo>>(){}.getType()));
                    // A new list instead of clearing the old one, so the previous adapter keeps
                    // its own data until the new one is set.
                    mList=new ArrayList<>();
                    for(int i=0;i<list.size();i++){
                        // Keeps only entries whose state is "1"; equals is called on getState(),
                        // so each entry needs a non-null state. States "1", "0", "1" keep two
                        // entries.
                        if(list.get(i).getState().equals("1")){
                            mList.add(list.get(i));
                        }
                    }
                    // The adapter is built over the filtered list, so a click position maps
                    // straight into mList.
                    mAdapter = new NewsLvAdapter(getActivity(), mList);
                    mLvPersonInformation.setAdapter(mAdapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "网络不给力...", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private void initView(View view) {
        mLvPersonInformation = (ListView) view.findViewById(R.id.lv_personinfomationfragment);
    }
}
