/*
 * Shows a grid of four fixed question categories, each with an icon and a title, and opens the
 * commit screen for the tapped one. onCreateView finds the grid first, then attaches the click
 * listener, then fills the adapter, so the grid must exist before the two later calls run.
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
import com.example.ydudapplication.activity.XiaoyouCommitActivity;
import com.example.ydudapplication.adapter.CommitqGvAdapter;
import com.example.ydudapplication.bean.Question;

import java.util.ArrayList;
import java.util.List;

public class CommitQuestionFragment extends android.support.v4.app.Fragment{

    private GridView mGvCommitQ;
    private List<Question> mList;
    private CommitqGvAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_commit_question, container, false);
        initView(view);
        initListener();
        initData();
        return view;
    }

    private void initView(View view) {
        mGvCommitQ = (GridView) view.findViewById(R.id.gv_commitq);

    }

    private void initListener() {

        mGvCommitQ.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // The extra "id" is the 1-based grid position as a string: tapping the third tile
               // (position 2) sends "3". It therefore depends on the add order in initData.
               startActivity(new Intent(getActivity(),XiaoyouCommitActivity.class).putExtra("id",""+(position+1)));
            }
        });
    }

    private void initData() {
        // The order of the adds below fixes each tile's position and so the id it sends on click.
        // Reordering or inserting entries changes which id a category sends.
        mList=new ArrayList<>();
        Question question1=new Question(R.drawable.one,"关于升级广告代理商");
        Question question2=new Question(R.drawable.two,"关于投放广告");
        Question question3=new Question(R.drawable.three,"关于商城商家入驻");
        Question question4=new Question(R.drawable.four,"其他问题");
        mList.add(question1);
        mList.add(question2);
        mList.add(question3);
        mList.add(question4);
        mAdapter=new CommitqGvAdapter(mList, getActivity());
        mGvCommitQ.setAdapter(mAdapter);
    }
}
