/*
 * Loads a list of company news items from the server, shows them in a list and opens a detail
 * screen for the tapped item. onCreateView finds the list view, then initData creates the empty
 * backing list, starts an asynchronous POST and attaches the click listener. The response callback
 * fills that same list and only then creates and sets the adapter. Until a response arrives the
 * list view has no adapter, so there are no rows to tap.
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
import com.example.ydudapplication.activity.CompanyNewsActivity;
import com.example.ydudapplication.adapter.CompanyInfoLvAdapter;
import com.example.ydudapplication.bean.News;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompanyInfFragment extends android.support.v4.app.Fragment {

    private ListView mLvCompanyInfo;
    private List<News> mList;
    private CompanyInfoLvAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_company_information, container, false);
        initView(view);
        initListener();
        initData();
        return view;
    }

    /**
     * Empty; the click listener is attached in initData instead.
     */
    private void initListener() {
    }

    private void initData() {
        // mList must exist before getData runs, because the response callback appends to it rather
        // than creating it.
        mList=new ArrayList<>();
        getData();
        mLvCompanyInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions match mList because the adapter is built over this same list; the
                // item's id is sent as a string extra "id".
                String newsId=mList.get(position).getId()+"";
                startActivity(new Intent(getActivity(),CompanyNewsActivity.class).putExtra("id",newsId));
            }
        });
    }

    private void initView(View view) {
        mLvCompanyInfo = (ListView) view.findViewById(R.id.lv_companyinfomationfragment);
    }
    private void getData() {
        // The map is left empty, so the request carries no form fields.
        Map<String, String> params = new HashMap<String, String>();
        OkHttpUtils.post()
                .url(Internet.ALLCOMPANY)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request is only logged; the list stays empty and the user sees
                        // no message.
                        Log.e("aaa", "(CompanyInfFragment.java:95)" +e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("aaa", "(CompanyInfFragment.java:101)" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Expects a JSON object whose "data" key holds an array. A body that
                            // is not JSON, or has no "data" array, throws JSONException and leads
                            // to the toast below.
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            //解析list集合
                            mList.addAll(new Gson().fromJson(jsonArray.toString(),
                                    new TypeToken<ArrayList<News>>() {
                                    }.getType()));
                            // A new adapter is created over mList on each response, so later item
                            // clicks read the same objects that are shown.
                            mAdapter = new CompanyInfoLvAdapter(getActivity(), mList);
                            mLvCompanyInfo.setAdapter(mAdapter);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            Toast.makeText(getActivity(), "网络不给力...", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
