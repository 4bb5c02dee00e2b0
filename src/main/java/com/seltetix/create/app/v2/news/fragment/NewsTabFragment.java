/*
 * Shows the child categories of one top-level news category as a horizontal strip and opens
 * NewsSubCategoryActivity for a tapped child. newInstance keeps the caller's whole category list
 * and the tab position directly in fields rather than in arguments. onCreateView sizes the strip
 * and binds a NewsChildAdapter to the children of the category at that position.
 */
package com.seltetix.create.app.v2.news.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.news.HorizontalListView;
import com.seltetix.create.app.v2.news.NewsSubCategoryActivity;
import com.seltetix.create.app.v2.news.adapter.NewsChildAdapter;
import com.seltetix.create.app.v2.news.model.NewsCategory;

import java.util.ArrayList;
import java.util.List;

public class NewsTabFragment extends BaseFragment {

    private ArrayList<NewsCategory> mNewsCategoryModel;
    private int mPosition;


    public static NewsTabFragment newInstance(ArrayList<NewsCategory> categoryModel, int position) {
        NewsTabFragment fragment = new NewsTabFragment();
        // The caller's list itself is held, so later changes the caller makes to it are seen here.
        fragment.mNewsCategoryModel = categoryModel;
        fragment.mPosition = position;

        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_tab, container, false);
        HorizontalListView horizontalList = (HorizontalListView) view.findViewById(R.id.horizontal_list_news);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // The strip is 6.5% of the device height, truncated, for example 124 for a height of 1920.
        layoutParams.height = (int) (deviceHeight * 0.065f);
        horizontalList.setLayoutParams(layoutParams);
        // With no category list or no children no adapter or click listener is set and the strip stays empty.
        if (mNewsCategoryModel != null && mNewsCategoryModel.get(mPosition).getChildren() != null && mNewsCategoryModel.get(mPosition).getChildren().size() > 0) {
            List<NewsCategory> model = mNewsCategoryModel.get(mPosition).getChildren();

            NewsChildAdapter newsChildAdapter = new NewsChildAdapter(getActivity(), model);
            horizontalList.setAdapter(newsChildAdapter);

            horizontalList.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(getActivity(), NewsSubCategoryActivity.class);
                    // The activity gets the tab position minus one as the group, so tab 3 sends
                    // group 2, together with the tapped child's index.
                    intent.putExtra("group_position", mPosition - 1);
                    intent.putExtra("child_position", position);
                    startActivity(intent);
                }
            });
        }

        return view;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public String getTitle() {
        // No title is supplied for this fragment.
        return null;
    }
}
