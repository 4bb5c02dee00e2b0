/*
 * Checks the home flow: startApp stores the app and layout ids and returns the selector intent,
 * and HomeSelectorActivity then picks the home class from the saved layout_id, or LoginActivity
 * when the home is private. Each home or the More screen opens modules through intents captured
 * with nextStarted. find and clickable locate a visible label and the view that handles its click.
 * Tests change shared state through SavedPreferences and GlobalSingleton after calling startApp
 * first, and the private home flag is cleared again in the test that sets it.
 */
package com.seltetix.create.app.v2.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.aboutus.AboutUsListActivity;
import com.seltetix.create.app.v2.loyalty.LoyaltyRewardListActivity;
import com.seltetix.create.app.v2.more.MoreActivity;
import com.seltetix.create.app.v2.news.NewsModuleActivity;
import com.seltetix.create.app.v2.settings.LoginActivity;
import com.seltetix.create.app.v2.tellafriend.TellaFriendActivity;
import com.seltetix.create.app.v2.testing.AppTestCase;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class HomeTest extends AppTestCase {

    @Test
    public void appStartsOnTheHomeOfItsLayoutWithTheModuleTabs() {
        // The sample app has id 1 and layout 3, which is why the selector next opens the type 3
        // home.
        Intent selector = startApp();
        assertEquals(HomeSelectorActivity.class.getName(), selector.getComponent().getClassName());
        assertEquals(1, SavedPreferences.getInstance().getIntValue("app_id"));
        assertEquals(3, SavedPreferences.getInstance().getIntValue("layout_id"));

        // Launching the selector with that intent and capturing its next start shows which home
        // class the stored layout maps to.
        Intent home = nextStarted(launch(HomeSelectorActivity.class, selector));
        assertEquals(HomeActivityType3Activity.class.getName(), home.getComponent().getClassName());
        HomeActivityType3Activity screen = launch(HomeActivityType3Activity.class, home);
        List<String> texts = screenTexts(screen);
        // The first four modules are tabs, the rest are behind "More"; the buttons of layout 3.
        for (String shown : new String[] {"Home", "About Us", "Contact Us", "Events", "More", "Call us", "Directions", "Tell a friend"}) {
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }
        assertFalse(texts.contains("Store"));

        // A tab opens its module.
        clickable(find(screen.getWindow().getDecorView(), "About Us")).performClick();
        assertEquals(AboutUsListActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        // Opening a module also records its relation id, 15 for About Us, on the shared singleton.
        assertEquals("15", GlobalSingleton.currentlyRelationId);

        // The third button tells a friend: the share screen sends the invitation text.
        clickable(find(screen.getWindow().getDecorView(), "Tell a friend")).performClick();
        Intent tell = nextStarted(screen);
        assertEquals("Tell a friend", tell.getStringExtra("title"));
        TellaFriendActivity friend = launch(TellaFriendActivity.class, tell);
        assertTrue(screenTexts(friend).contains("Like the app? Tell your friends about it."));
        friend.findViewById(R.id.tell_friend_share_button).performClick();
        // The started intent wraps the share intent in EXTRA_INTENT, as a chooser does; its text
        // is tell_friend_message formatted with the app name.
        Intent share = nextStarted(friend).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(friend.getString(R.string.tell_friend_message, friend.getString(R.string.app_name)), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Depth-first and pre-order: a view is checked before its children, the first TextView whose
     * text equals the string is returned, or null when none matches; contentEquals compares styled
     * CharSequence text by its characters.
     */
    private static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) root).getChildCount(); k++) {
                View found = find(((ViewGroup) root).getChildAt(k), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Climbs parents until a view with a click listener; the caller needs such an ancestor to
     * exist.
     */
    private static View clickable(View view) {
        return view.hasOnClickListeners() ? view : clickable((View) view.getParent());
    }

    @Test
    public void eachLayoutIdOpensItsHomeScreen() {
        startApp();
        // Each home shows a module (tab or grid cell), the promotion or the news tabs; the drawer
        // homes list the modules that have no tab (all 38 on layout 7 under a header, 33 on 8).
        Object[][] homes = {{3, HomeActivityType3Activity.class, "Events", 0}, {4, HomeActivityType4Activity.class, "Events", 0},
                {5, HomeActivityType5Activity.class, "Events", 0}, {6, HomeActivityType6Activity.class, "Gallery", 0},
                {7, HomeActivityType7Activity.class, "Summer sale: 20% off in our store", 39}, {8, HomeType8Activity.class, "Store", 33},
                {11, HomeNewsActivity.class, "Latest", 0}};
        // Each row is layout id, expected home class, a text it must show and the drawer count to
        // check, where 0 skips the check; layout 7 expects 39, the 38 modules plus the header.
        for (Object[] row : homes) {
            // Only layout_id changes between rows; each new selector launch reads it again.
            SavedPreferences.getInstance().saveIntValue((Integer) row[0], "layout_id");
            Intent home = nextStarted(launch(HomeSelectorActivity.class, null));
            assertEquals(((Class<?>) row[1]).getName(), home.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            Activity screen = launch((Class<? extends Activity>) row[1], home);
            waitFor(() -> screenTexts(screen).contains((String) row[2]));
            if ((Integer) row[3] > 0) {
                // row[3] is a boxed Integer, so assertEquals compares it as an object with the
                // autoboxed count.
                assertEquals(row[3], ((ListView) screen.findViewById(R.id.left_drawer)).getAdapter().getCount());
            }
        }

        // The grid home's pages keep their modules when the screen is recreated.
        SavedPreferences.getInstance().saveIntValue(6, "layout_id");
        // recreate destroys and rebuilds the grid home through its saved state before the module
        // label is awaited again.
        Activity grid = start(HomeActivityType6Activity.class, nextStarted(launch(HomeSelectorActivity.class, null))).recreate().get();
        waitFor(() -> screenTexts(grid).contains("Gallery"));

        // A private home asks for a login first.
        GlobalSingleton.getInstance().setHomePrivate(true);
        Intent login = nextStarted(launch(HomeSelectorActivity.class, null));
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("IS_FROM_HOME_TAG", false));
        GlobalSingleton.getInstance().setHomePrivate(false);
    }

    @Test
    public void privateAppsHomeOpenedAgainListsSettingsOnce() {
        startApp();
        GlobalSingleton.getInstance().setPrivate(true);
        SavedPreferences.getInstance().saveIntValue(7, "layout_id");
        // Opening the layout 7 home twice must give 40 rows both times, so the second open does
        // not append the settings entry again.
        for (int opened = 1; opened <= 2; opened++) {
            HomeActivityType7Activity home = launch(HomeActivityType7Activity.class, nextStarted(launch(HomeSelectorActivity.class, null)));
            // The 38 modules and the settings entry under the header.
            assertEquals(40, ((ListView) home.findViewById(R.id.left_drawer)).getAdapter().getCount());
        }
    }

    @Test
    public void moreListsTheModulesAfterTheTabsAndOpensThem() {
        startApp();
        // Launched without an intent; the More grid lists the modules that come after the four
        // tabs.
        MoreActivity more = launch(MoreActivity.class, null);
        GridView grid = more.findViewById(R.id.moreListView);
        List<String> titles = new ArrayList<>();
        for (int position = 0; position < grid.getAdapter().getCount(); position++) {
            titles.add(((AppModuleModel) grid.getAdapter().getItem(position)).getTitle());
        }
        // 34 modules follow the tabs with Store first, and About Us, being a tab, is absent.
        assertEquals(34, titles.size());
        assertEquals("Store", titles.get(0));
        assertTrue(titles.toString(), titles.contains("News") && titles.contains("Loyalty") && !titles.contains("About Us"));
        assertTrue(screenTexts(more).contains("Store"));

        // A public module opens; a private one asks for a login while nobody is logged in.
        assertEquals(NewsModuleActivity.class.getName(), openModule(more, grid, "News").getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), openModule(more, grid, "Loyalty").getComponent().getClassName());
        // A saved app_user_id counts as logged in, so the same Loyalty cell now opens its reward
        // list.
        SavedPreferences.getInstance().saveStringValue("1", "app_user_id");
        assertEquals(LoyaltyRewardListActivity.class.getName(), openModule(more, grid, "Loyalty").getComponent().getClassName());
    }

    /**
     * Clicks the first cell with the exact title, passing the position also as the id, and returns
     * the intent that click starts; a title not in the grid fails the test.
     */
    private static Intent openModule(MoreActivity more, GridView grid, String title) {
        for (int position = 0; position < grid.getAdapter().getCount(); position++) {
            if (title.equals(((AppModuleModel) grid.getAdapter().getItem(position)).getTitle())) {
                grid.performItemClick(null, position, position);
                return nextStarted(more);
            }
        }
        throw new AssertionError(title + " not listed");
    }
}
