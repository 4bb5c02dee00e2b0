/*
 * Opens the news screens with relation id 31 set and checks what they show and which screens they
 * start: the module's latest list and ticker, a tab's categories, a sub-category, an article, and
 * search. News arrives after the screens open, so checks wait for the expected titles or row
 * counts. Screens started by a tap are checked through their intent extras (group_position,
 * child_position, news_id, category_id), and some are then launched with that intent.
 */
package com.seltetix.create.app.v2.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.news.fragment.NewsTabFragment;
import com.seltetix.create.app.v2.news.model.NewsCategory;
import com.seltetix.create.app.v2.testing.AppTestCase;
import com.seltetix.create.app.v2.utility.GlobalSingleton;

import org.junit.Before;
import org.junit.Test;

/** News: the module screen, a category's pages, an article, and the search. */
public class NewsTest extends AppTestCase {

    @Before
    public void openApp() {
        startApp();
        // The news screens are opened with this relation id set on the shared singleton.
        GlobalSingleton.currentlyRelationId = "31";
    }

    @Test
    public void moduleShowsLatestNewsAndOpensArticle() {
        NewsModuleActivity news = launch(NewsModuleActivity.class, null);
        waitFor(() -> screenTexts(news).contains("Asian markets report 4"));
        // The ticker shows several headlines in one text, joined with " | ".
        assertTrue(screenTexts(news).stream().anyMatch(t -> t.contains("Storm warning for the coast | Elections next week | New stadium opens")));
        ListView list = news.findViewById(R.id.relatedNewsList);
        list.performItemClick(null, 0, 0);
        Intent detail = nextStarted(news);
        // The first row of the list opens the article with id n10.
        assertEquals("n10", detail.getStringExtra("news_id"));

        NewsDetailActivity article = launch(NewsDetailActivity.class, detail);
        waitFor(() -> screenTexts(article).contains("Asian markets report 4"));
        assertTrue(screenTexts(article).contains("World"));
        WebView body = article.findViewById(R.id.newsDetailText);
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("Asian markets report 4: the full story"));
        ((ListView) article.findViewById(R.id.relatedNewsList)).performItemClick(null, 0, 0);
        // Tapping a related article reloads the same web view in place instead of starting a new
        // screen.
        waitFor(() -> shadowOf(body).getLastLoadDataWithBaseURL().data.contains("Asian markets report 3: the full story"));
    }

    @Test
    public void tabsOpenCategoriesAndChildren() {
        NewsModuleActivity news = launch(NewsModuleActivity.class, null);
        ViewPager tabs = news.findViewById(R.id.view_pager_news);
        // Moving to page 2 starts the sub-category screen with group 1 and child 0.
        tabs.setCurrentItem(2);
        Intent sports = nextStarted(news);
        assertEquals(1, sports.getIntExtra("group_position", -1));
        assertEquals(0, sports.getIntExtra("child_position", -1));

        tabs.setCurrentItem(1);
        // The looper is run so the page 1 fragment creates its view and adapter before the search
        // below.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : news.getSupportFragmentManager().getFragments()) {
            HorizontalListView chips = f instanceof NewsTabFragment ? f.getView().findViewById(R.id.horizontal_list_news) : null;
            // Only the tab whose chip list has Asia at position 1 is tapped, so exactly one click
            // starts the screen.
            if (chips != null && chips.getAdapter() != null && "Asia".equals(((NewsCategory) chips.getAdapter().getItem(1)).getName())) {
                chips.performItemClick(null, 1, 0);
            }
        }
        Intent asia = nextStarted(news);
        assertEquals(0, asia.getIntExtra("group_position", -1));
        assertEquals(1, asia.getIntExtra("child_position", -1));
    }

    @Test
    public void subCategoryShowsItsNewsAndSearchesIt() {
        Intent intent = new Intent().putExtra("group_position", 2).putExtra("child_position", 1);
        // The category pages are rebuilt when the screen is recreated, as on a rotation.
        NewsSubCategoryActivity science = start(NewsSubCategoryActivity.class, intent).recreate().get();
        waitFor(() -> screenTexts(science).contains("Mars probe report 1"));
        assertTrue(screenTexts(science).contains("Technology"));
        science.findViewById(R.id.search).performClick();
        Intent next = nextStarted(science);
        // Search is started with this sub-category's id, 30.
        assertEquals("30", next.getStringExtra("category_id"));

        SearchActivity search = launch(SearchActivity.class, next);
        ListView results = search.findViewById(R.id.relatedNewsList);
        ((EditText) search.findViewById(R.id.searchEditText)).setText("report");
        search.findViewById(R.id.searchButton).performClick();
        // Searching in category 30 finds 6 matches.
        waitFor(() -> results.getCount() == 6);
    }

    @Test
    public void searchPagesAndNoResult() {
        SearchActivity search = launch(SearchActivity.class, null);
        ListView results = search.findViewById(R.id.relatedNewsList);
        EditText word = search.findViewById(R.id.searchEditText);
        search.findViewById(R.id.searchButton).performClick();
        // An empty search word puts an error on the field and starts no search.
        assertEquals(search.getString(R.string.enter_search_word), word.getError());

        word.setText("REPORT");
        search.findViewById(R.id.searchButton).performClick();
        // The uppercase word still matches, and the first page holds 10 results.
        waitFor(() -> results.getCount() == 10);
        results.setSelection(9);
        // Selecting the last row loads the next page, so the count grows to 20 or more.
        waitFor(() -> results.getCount() >= 20);

        word.setText("zebra");
        search.findViewById(R.id.searchButton).performClick();
        // A word with no match shows the empty view and leaves the list empty.
        waitFor(() -> search.findViewById(R.id.empty_text_view).getVisibility() == View.VISIBLE);
        assertEquals(0, results.getCount());
    }
}
