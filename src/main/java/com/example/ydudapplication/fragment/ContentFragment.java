/*
 * Shows a single image whose drawable resource id arrives in the fragment arguments under "value";
 * onCreate reads it before onCreateView applies it.
 */
package com.example.ydudapplication.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.ydudapplication.R;

public class ContentFragment extends Fragment {

    private int value;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If no arguments Bundle was set, getArguments() returns null and this line throws; if the
        // key is absent, getInt yields 0.
        value=getArguments().getInt("value");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup viewGroup= (ViewGroup) inflater.inflate(R.layout.fragment_content_item,container,false);

        ImageView img= (ImageView) viewGroup.findViewById(R.id.fragment_content_item_text);

        System.out.println("value = " + value);

        img.setImageResource(value);

        return viewGroup;
    }
}
