/*
 * Shows one news category from the shared GlobalSingleton news model, taking the category index
 * and first tab from the launching intent ("group_position" and "child_position", each defaulting
 * to 0). If the category list is null or empty, it hides the tab strip and stops after setting the
 * action bar. A category with children gets a tabbed pager over them through setUpTabs; a category
 * without children is shown alone as a single page. The action bar's search callback opens
 * SearchActivity limited to this category's id.
 */
package com.seltetix.create.app.v2.news;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.news.adapter.NewsSubCategoryAdapter;
import com.seltetix.create.app.v2.news.model.NewsCategory;
import com.gc.materialdesign.views.PagerSlidingTabStrip;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;
import java.util.List;

public class NewsSubCategoryActivity extends ModuleBaseActivity {

	private ViewPager subCategoryViewPager;
	private PagerSlidingTabStrip subCategoryTabStrip;
	private NewsSubCategoryAdapter subCategoryPagerAdapter;
	private int mPosition;
	private int mChildPosition;
	/**
	 * Assigned at the start of onCreate, before anything reads it.
	 */
	protected GlobalSingleton globalSingleton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		globalSingleton = GlobalSingleton.getInstance();
		Intent newsSubCatIntent = getIntent();
		// Used as a direct index into the category list, which has no "Latest" entry;
		// NewsModuleActivity sends its tab position minus one.
		mPosition = newsSubCatIntent.getIntExtra("group_position", 0);
		mChildPosition = newsSubCatIntent.getIntExtra("child_position", 0);

		// The size check only chooses the title; the pager setup below repeats it, but an
		// out-of-range position still throws.
		if (globalSingleton.getNewsModel().getNewsCategory() != null && globalSingleton.getNewsModel().getNewsCategory().size() > 0) {
			setActionBarNewsMenu(true, R.layout.news_subcategory, globalSingleton.getNewsModel().getNewsCategory().get(mPosition).getName(), newsCallback);
		} else {
			setActionBarNewsMenu(true, R.layout.news_subcategory, getString(R.string.news), newsCallback);
		}
		subCategoryViewPager = (ViewPager) findViewById(R.id.subCategoryViewPager);
		subCategoryTabStrip = (PagerSlidingTabStrip) findViewById(R.id.subCategoryTabStrip);
		subCategoryViewPager = (ViewPager) findViewById(R.id.subCategoryViewPager);
		if (globalSingleton.getNewsModel().getNewsCategory() == null || globalSingleton.getNewsModel().getNewsCategory().size() == 0) {
			subCategoryTabStrip.setVisibility(View.GONE);
			return;
		}
		if (globalSingleton.getNewsModel().getNewsCategory().get(mPosition).getChildren().size() > 0) {
			setUpTabs();
		} else {
			// No subcategories: show the category itself as a single page without tabs
			subCategoryTabStrip.setVisibility(View.GONE);
			List<NewsCategory> mCategoryList = new ArrayList<NewsCategory>();
			mCategoryList.add(globalSingleton.getNewsModel().getNewsCategory().get(mPosition));
			subCategoryPagerAdapter = new NewsSubCategoryAdapter(getSupportFragmentManager(), mCategoryList);
			subCategoryViewPager.removeAllViewsInLayout();
			subCategoryViewPager.setAdapter(subCategoryPagerAdapter);
		}
	}

	/**
	 * Created with the activity and handed to setActionBarNewsMenu in onCreate; it reads
	 * globalSingleton and mPosition only when invoked, after both are set.
	 */
	private NewsCallback newsCallback = new NewsCallback() {
		
		@Override
		public void searchCallback() {
			// With no categories, a toast is shown in place of opening search.
			if (globalSingleton.getNewsModel().getNewsCategory().size() > 0) {
				String mCategoryId = globalSingleton.getNewsModel().getNewsCategory().get(mPosition).getId();
				Intent searchIntent = new Intent(NewsSubCategoryActivity.this, SearchActivity.class);
				searchIntent.putExtra("category_id", mCategoryId);
				startActivity(searchIntent);
			}
			else{
				Toast.makeText(NewsSubCategoryActivity.this, getString(R.string.noDataAvailable), Toast.LENGTH_SHORT).show();
			}
		}
		
		@Override
		public void navigationCallback() {
		}
	};



	public void setUpTabs() {
		subCategoryTabStrip.setVisibility(View.VISIBLE);
		subCategoryViewPager.setOffscreenPageLimit(3);
		// Clears any earlier pages before the new adapter is attached.
		subCategoryViewPager.removeAllViews();

		subCategoryPagerAdapter = new NewsSubCategoryAdapter(getSupportFragmentManager(), globalSingleton.getNewsModel().getNewsCategory().get(mPosition).getChildren());
		subCategoryViewPager.setAdapter(subCategoryPagerAdapter);
		int mTabTextColor = Color.parseColor(GlobalSingleton.getInstance().getAppConfigModel().getTabTextColorCode());
		int mTabBackgroundColor = Color.parseColor(globalSingleton.getAppConfigModel().getTabColorCode());
		// Comes after setAdapter, because the pager has no pages to select before then.
		subCategoryViewPager.setCurrentItem(mChildPosition);
		subCategoryTabStrip.setTypeface(TypefaceUtil.getTypeFace(), Typeface.NORMAL);
		subCategoryTabStrip.setUnderlineColor(getResources().getColor(R.color.transparent));
		subCategoryTabStrip.setDividerColor(getResources().getColor(R.color.transparent));
		subCategoryTabStrip.setIndicatorColor(mTabTextColor);
		subCategoryTabStrip.setTabTextColor(mTabTextColor);
		subCategoryTabStrip.setSelectedTabTextColor(mTabTextColor);
		subCategoryTabStrip.setMaxChar(20);
		subCategoryTabStrip.setBackgroundColor(mTabBackgroundColor);
		// Text size is fitted to 3.5% of the device height, e.g. 1920 px gives a 67 px target.
		subCategoryTabStrip.setTextSize(ViewUtility.determineTextSize(subCategoryTabStrip.getTypeface(), (int)(deviceHeight * 0.035f)));
		subCategoryTabStrip.setViewPager(subCategoryViewPager);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

}
