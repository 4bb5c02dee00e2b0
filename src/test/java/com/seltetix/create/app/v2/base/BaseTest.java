/*
 * Checks the module dispatcher and the shared formatting helpers. The dispatcher test copies a
 * module from the loaded module list and gives it a child view id and public access. It passes the
 * copy to MoreActivity.myListener, then checks the activity started, its module_view_id extra, the
 * relation id left in GlobalSingleton and the identifier saved in preferences. The helper test
 * feeds server date, time and decimal strings through Utility and compares the resulting text.
 */
package com.seltetix.create.app.v2.base;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.seltetix.create.app.v2.aboutus.AboutUsListActivity;
import com.seltetix.create.app.v2.loyalty.LoyaltyRewardActivity;
import com.seltetix.create.app.v2.more.MoreActivity;
import com.seltetix.create.app.v2.testing.AppTestCase;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;

import org.junit.Test;

import java.util.Date;
import java.util.TimeZone;

public class BaseTest extends AppTestCase {

    private static AppModuleModel module(String identifier, String childViewId) {
        for (AppModuleModel model : GlobalSingleton.getInstance().getAppModuleList()) {
            if (identifier.equals(model.getIdentifier())) {
                // Works on a clone so the shared module list stays as loaded for later lookups.
                AppModuleModel copy = (AppModuleModel) model.clone();
                copy.setChildViewId(childViewId);
                copy.setAppAccess("Public");
                return copy;
            }
        }
        // Fails at once when the loaded module list lacks the identifier.
        throw new AssertionError("no module " + identifier);
    }

    private static void assertOpens(Class<?> screen, String moduleViewId, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(moduleViewId, intent.getStringExtra("module_view_id"));
    }

    @Test
    public void dispatcherOpensTheModuleScreenWithItsChildViewId() {
        startApp();
        MoreActivity screen = launch(MoreActivity.class, null);

        screen.myListener(module("aboutus", "7"), false);
        assertOpens(AboutUsListActivity.class, "7", nextStarted(screen));
        // The dispatcher leaves the opened module's relation id in GlobalSingleton, where it can
        // be read after the activity starts.
        assertEquals("15", GlobalSingleton.currentlyRelationId);
        assertEquals("aboutus", SavedPreferences.getInstance().getStringValue("identifier"));

        // loyalty opens one reward when a child view is named
        screen.myListener(module("loyalty", "3"), false);
        assertOpens(LoyaltyRewardActivity.class, "3", nextStarted(screen));
        assertEquals("28", GlobalSingleton.currentlyRelationId);
    }

    @Test
    public void dateAndNumberHelpersReadTheServerFormats() throws Exception {
        assertEquals("08 Jun 2026, 01:05 PM", Utility.getNewsUpdateDate("2026-06-08 13:05:00"));
        assertEquals("08 Jun 2026, 01:05 PM", Utility.getDateTimeFormat("2026-06-08 13:05:00"));
        assertEquals("08 Jun 2026", Utility.getNotificationDate("2026-06-08 13:05:00"));
        assertEquals("09:30 AM", Utility.getTime("09:30:00"));
        assertEquals("08 Jun 2026", Utility.getBeaconDate("2026-06-08 13:05:00"));
        assertEquals("01:05 PM", Utility.getBeaconTime("2026-06-08 13:05:00"));
        Date delivery = Utility.getDateInstance("01:45");
        assertEquals(1, delivery.getHours());
        assertEquals(45, delivery.getMinutes());
        TimeZone zone = TimeZone.getDefault();
        try {
            // 08:00 UTC plus five and a half hours gives 13:30, shown as 01:30 PM. The finally
            // block restores the default zone so other tests keep theirs.
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:30"));
            assertEquals("13 Dec 2026, 01:30 PM", Utility.convertDateToServerFormat("2026-12-13T08:00:00Z"));
        } finally {
            TimeZone.setDefault(zone);
        }

        // Rounds to two places: 12.345 becomes 12.35, and 7.0 is padded to 7.00.
        assertEquals("12.35", Utility.round("12.345"));
        assertEquals("7.00", Utility.round("7.0"));
        // The grouping comma is accepted, so 1,250.50 reads as 1250.5.
        assertEquals(1250.5, Utility.parseDecimal("1,250.50"), 0.0001);
        try {
            // Text that is not a number throws ParseException instead of returning a value.
            Utility.parseDecimal("abc");
            throw new AssertionError("parsed");
        } catch (java.text.ParseException expected) {
            // not a number
        }
    }
}
