/*
 * Runs a paged news search. search() reads and trims the keyword, clears the results and loads
 * page 1; scrolling to the last row loads the next page while page is below totalPage. loadPage()
 * sets loading and shows progress, then calls searchNews with the page, the keyword, the optional
 * category id and the stored app id. onSuccess and onError both clear loading. Later pages reuse
 * the keyword field, so every page matches the last submitted search.
 */
package com.seltetix.create.app.v2.news;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.news.adapter.LatestTredingNewsListAdapter;
import com.seltetix.create.app.v2.news.model.LatestNews;
import com.seltetix.create.app.v2.news.model.NewsCategoryList;
import com.seltetix.create.app.v2.utility.TypefaceUtil;

import java.util.ArrayList;

/**
 * Searches the news by a word, in all categories or, with the extra "category_id", in one
 * top-level category and its children; results come in pages of 10, the next page being asked
 * for when the list is scrolled to its end. A result opens NewsDetailActivity.
 */
public class SearchActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {

    private EditText searchText;
    private ListView resultList;
    private TextView emptyTextView;
    private LatestTredingNewsListAdapter adapter;
    /**
     * categoryId stays null when the extra is absent; keyword keeps the last submitted search for
     * the pages that follow.
     */
    private String categoryId, keyword;
    /**
     * page is the last page asked for. totalPage comes from the server and starts at 1, so no
     * second page is requested before the first answer arrives.
     */
    private int page = 1, totalPage = 1;
    /**
     * Set while a request is out, so scroll callbacks cannot load the same page a second time.
     */
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_news_search, getString(R.string.search_news));
        categoryId = getIntent().getStringExtra("category_id");
        searchText = findViewById(R.id.searchEditText);
        resultList = findViewById(R.id.relatedNewsList);
        emptyTextView = findViewById(R.id.empty_text_view);
        TextView searchButton = findViewById(R.id.searchButton);
        searchButton.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
        adapter = new LatestTredingNewsListAdapter(this, new ArrayList<LatestNews>());
        resultList.setAdapter(adapter);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search; any other action goes to
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the article with its news id and category id.
                LatestNews news = adapter.getItem(position);
                Intent intent = new Intent(SearchActivity.this, NewsDetailActivity.class);
                intent.putExtra("category_id", news.getCategoryId());
                intent.putExtra("news_id", news.getId());
                startActivity(intent);
            }
        });
        resultList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Loads more only when the list is non-empty, its last row is visible, no request
                // is running and pages remain. Example: 10 rows, first visible 6, 4 visible gives
                // 10 == 10, so page 1 becomes 2 if totalPage is 3.
                if (!loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount && page < totalPage) {
                    page++;
                    loadPage();
                }
            }
        });
    }

    private void search() {
        keyword = searchText.getText().toString().trim();
        // An empty or whitespace-only entry shows an error on the field and keeps the current
        // results.
        if (TextUtils.isEmpty(keyword)) {
            searchText.setError(getString(R.string.enter_search_word));
            return;
        }
        // Clearing the list and resetting both counters starts a fresh result set; addAll then
        // appends each page in order.
        adapter.clear();
        page = 1;
        totalPage = 1;
        loadPage();
    }

    private void loadPage() {
        loading = true;
        setProgressDialog(true);
        ApiClient.NewsLayout.searchNews(this, genericProgressDialog, page, keyword, categoryId,
                sp.getIntValue("app_id"), this);
    }

    @Override
    public void onSuccess(Object result) {
        loading = false;
        genericProgressDialog.setProgressVisibility(View.GONE);
        // Any other result type still clears loading and updates the empty text, but adds no rows.
        if (result instanceof NewsCategoryList) {
            NewsCategoryList model = (NewsCategoryList) result;
            totalPage = model.getTotalPage();
            adapter.addAll(model.getInfo());
        }
        // The empty text shows only when the list holds no rows at all after an answer.
        emptyTextView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onError(RestError error) {
        loading = false;
        // Stepping back means the next scroll to the end asks for the failed page again; page 1
        // stays at 1.
        if (page > 1) {
            page--;
        }
        genericProgressDialog.setProgressVisibility(View.GONE);
        ApiClient.showErrorDialogWithoutFinish(this);
    }
}
