/*
 * Shows one featured article as an image and a title, and opens NewsDetailActivity on tap.
 * newInstance copies the article's id, category id, title and image into the arguments bundle, and
 * onCreateView reads them back. The fragment therefore depends only on that bundle, not on a
 * LatestNews object.
 */
package com.seltetix.create.app.v2.news.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.news.NewsDetailActivity;
import com.seltetix.create.app.v2.news.model.LatestNews;
import com.seltetix.create.app.v2.utility.TypefaceUtil;

/**
 * One page of the featured-news slider; a tap opens the article.
 */
public class FeatureNewsFragment extends Fragment {

    public static FeatureNewsFragment newInstance(LatestNews news) {
        // Plain strings in the arguments let the page be built again from the bundle when the
        // fragment is re-created.
        Bundle args = new Bundle();
        args.putString("news_id", news.getId());
        args.putString("category_id", news.getCategoryId());
        args.putString("title", news.getNewsTitle());
        args.putString("image", news.getImage());
        FeatureNewsFragment fragment = new FeatureNewsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Final so that the click listener can read the ids from it; it is null if the fragment
        // was not made through newInstance.
        final Bundle args = getArguments();
        View view = inflater.inflate(R.layout.feature_news_item, container, false);
        TextView title = view.findViewById(R.id.featureNewsTitle);
        title.setTypeface(TypefaceUtil.getTypeFace());
        title.setText(args.getString("title"));
        Glide.with(this).load(args.getString("image")).placeholder(R.drawable.default_image)
                .into((ImageView) view.findViewById(R.id.featureNewsImageView));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                // Uses the same extra names as the search screen, so NewsDetailActivity gets both
                // ids either way.
                intent.putExtra("news_id", args.getString("news_id"));
                intent.putExtra("category_id", args.getString("category_id"));
                startActivity(intent);
            }
        });
        return view;
    }
}
