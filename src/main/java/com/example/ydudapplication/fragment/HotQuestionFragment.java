/*
 * Shows a grid of six fixed frequently asked questions and opens an answer screen for the tapped
 * one. onCreateView finds the grid, attaches the listener and then fills the adapter, in that
 * order. The sixth tile goes to a separate screen for other questions. The first five pass their
 * 1-based position as the question id.
 */
package com.example.ydudapplication.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.example.ydudapplication.R;
import com.example.ydudapplication.activity.OtherQuestionActivity;
import com.example.ydudapplication.activity.QuestionAnswerActivity;
import com.example.ydudapplication.adapter.HotqGvAdapter;
import com.example.ydudapplication.bean.Question;

import java.util.ArrayList;
import java.util.List;

public class HotQuestionFragment extends android.support.v4.app.Fragment {

    private GridView mGvHotQ;
    private List<Question> mList;
    private HotqGvAdapter mAdapter;
    private String id;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_hot_question, container, false);
        initView(view);
        initListener();
        initData();
        return view;
    }

    private void initListener() {

        mGvHotQ.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 5 is the sixth and last entry added in initData ("其他问题"). It opens
                // OtherQuestionActivity with no extra.
                if(position==5){
                    startActivity(new Intent(getActivity(),OtherQuestionActivity.class));
                }else{
                    // For positions 0 to 4 the extra "id" is position+1 as a string; position 3,
                    // for example, sends "4".
                    startActivity(new Intent(getActivity(),QuestionAnswerActivity.class).putExtra("id",""+(position+1)));
                }
            }
        });
    }

    private void initView(View view) {
        mGvHotQ = (GridView) view.findViewById(R.id.gv_hotq);

    }

    private void initData() {
        // The add order fixes both the tile positions and the ids sent. Moving the last entry
        // elsewhere would stop the position-5 check from matching it.
        mList=new ArrayList<>();
        Question question1=new Question(R.drawable.whyewm,"为什么要分享二维码");
        Question question2=new Question(R.drawable.whysj,"为什么要升级代理商");
        Question question3=new Question(R.drawable.hdfs,"如何迅速获得粉丝");
        Question question4=new Question(R.drawable.rhzq,"如何赚钱快又多");
        Question question5=new Question(R.drawable.sysm,"优点APP快速使用说明");
        Question question6=new Question(R.drawable.qtwt,"其他问题");
        mList.add(question1);
        mList.add(question2);
        mList.add(question3);
        mList.add(question4);
        mList.add(question5);
        mList.add(question6);
        mAdapter=new HotqGvAdapter(mList, getActivity());
        mGvHotQ.setAdapter(mAdapter);
    }
}
