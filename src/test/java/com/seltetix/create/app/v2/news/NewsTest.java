package com.seltetix.create.app.v2.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.testing.AppTestCase;
import com.seltetix.create.app.v2.utility.GlobalSingleton;

import org.junit.Before;
import org.junit.Test;

/** News: the module screen, a category's pages, an article, and the search. */
public class NewsTest extends AppTestCase {

    @Before
    public void openApp() {
        startApp();
        GlobalSingleton.currentlyRelationId = "31";
    }

    @Test
    public void moduleShowsLatestNewsAndOpensArticle() {
        NewsModuleActivity news = launch(NewsModuleActivity.class, null);
        waitFor(() -> screenTexts(news).contains("Asian markets report 4"));
        assertTrue(screenTexts(news).stream().anyMatch(t -> t.contains("Storm warning for the coast | Elections next week | New stadium opens")));
        ListView list = news.findViewById(R.id.relatedNewsList);
        list.performItemClick(null, 0, 0);
        Intent detail = nextStarted(news);
        assertEquals("n10", detail.getStringExtra("news_id"));

        NewsDetailActivity article = launch(NewsDetailActivity.class, detail);
        waitFor(() -> screenTexts(article).contains("Asian markets report 4"));
        assertTrue(screenTexts(article).contains("World"));
        WebView body = article.findViewById(R.id.newsDetailText);
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("Asian markets report 4: the full story"));
    }

    @Test
    public void subCategoryShowsItsNews() {
        Intent intent = new Intent().putExtra("group_position", 0).putExtra("child_position", 1);
        NewsSubCategoryActivity world = launch(NewsSubCategoryActivity.class, intent);
        waitFor(() -> screenTexts(world).contains("Asian markets report 4"));
        assertTrue(screenTexts(world).contains("World"));
    }

    @Test
    public void searchPagesAndNoResult() {
        SearchActivity search = launch(SearchActivity.class, null);
        ListView results = search.findViewById(R.id.relatedNewsList);
        EditText word = search.findViewById(R.id.searchEditText);
        search.findViewById(R.id.searchButton).performClick();
        assertEquals(search.getString(R.string.enter_search_word), word.getError());

        word.setText("REPORT");
        search.findViewById(R.id.searchButton).performClick();
        waitFor(() -> results.getCount() == 10);
        results.setSelection(9);
        waitFor(() -> results.getCount() >= 20);

        word.setText("zebra");
        search.findViewById(R.id.searchButton).performClick();
        waitFor(() -> search.findViewById(R.id.empty_text_view).getVisibility() == View.VISIBLE);
        assertEquals(0, results.getCount());
    }

    @Test
    public void searchWithinCategory() {
        SearchActivity search = launch(SearchActivity.class, new Intent().putExtra("category_id", "30"));
        ListView results = search.findViewById(R.id.relatedNewsList);
        ((EditText) search.findViewById(R.id.searchEditText)).setText("report");
        search.findViewById(R.id.searchButton).performClick();
        waitFor(() -> results.getCount() == 6);
    }
}
