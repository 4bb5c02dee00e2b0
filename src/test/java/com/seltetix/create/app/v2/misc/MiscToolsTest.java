/*
 * Drives the note editor, the repayment calculator, the score board, the photo sender and the
 * audio recorder through their real screens, and checks what each one stores on the device or
 * hands to other apps. Each test opens screens with the base class helpers and taps their views.
 * It then reads back the views, the dialogs and toasts Robolectric records, or the intents the
 * screens start. Stored data is checked by launching a fresh list or board screen, so the checks
 * cover what was persisted and not just what is on screen.
 */
package com.seltetix.create.app.v2.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.audio.Mp3AudioRecorder;
import com.seltetix.create.app.v2.calculator.CalculatorActivity;
import com.seltetix.create.app.v2.cameratab.CameraActivity;
import com.seltetix.create.app.v2.note.NoteEditActivity;
import com.seltetix.create.app.v2.note.NoteListActivity;
import com.seltetix.create.app.v2.scoreboard.PlayerDetail;
import com.seltetix.create.app.v2.scoreboard.ScoreBoardActivity;
import com.seltetix.create.app.v2.testing.AppTestCase;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.SavedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.util.Base64;
import java.util.Map;

/** Notes, the loan calculator and the score board: the tools that keep their data on the device. */
public class MiscToolsTest extends AppTestCase {

    @Before
    public void openApp() throws Exception {
        startApp();
        // FileProvider keeps its roots for the process, but each test has its own storage folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The cache field is private and static, so access has to be forced and the map is read
        // with a null receiver.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * Fails with a ClassCastException if the id names a view that is not an EditText.
     */
    private static void setText(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the note screen's menu button and picks an item of its popup. */
    private static void chooseNoteMenu(NoteEditActivity edit, int itemId) {
        // The menu button only shows a popup; Robolectric records it as the latest popup menu.
        edit.findViewById(R.id.Btn3).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calling the popup's listener with the found item stands in for a tap on that entry. An
        // item id missing from the menu would pass null to the listener.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    @Test
    public void noteSavedListedAndDeleted() {
        NoteListActivity notes = launch(NoteListActivity.class, null);
        // The list must start empty, so the single row checked later can only be the note saved
        // here.
        assertEquals(0, ((ListView) notes.findViewById(R.id.list)).getCount());
        notes.findViewById(R.id.addnotebutton).performClick();
        // The add button's started intent opens the editor, so it runs as it would from the list.
        NoteEditActivity edit = launch(NoteEditActivity.class, nextStarted(notes));
        setText(edit, R.id.title, "Shopping");
        setText(edit, R.id.body, "milk");
        chooseNoteMenu(edit, R.id.save_note);
        AlertDialog saved = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(edit.getString(R.string.notepad_added), shadowOf(saved).getMessage());
        // Confirming the saved dialog is what closes the editor, which the wait below relies on.
        saved.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(edit::isFinishing);

        NoteListActivity list = launch(NoteListActivity.class, null);
        // A fresh list screen shows only what was stored, and the title may appear after launch,
        // so the test waits for it.
        waitFor(() -> screenTexts(list).contains("Shopping"));
        ((ListView) list.findViewById(R.id.list)).performItemClick(null, 0, 0);
        // The controller is kept so the screen can later be paused and resumed.
        ActivityController<NoteEditActivity> storedScreen = start(NoteEditActivity.class, nextStarted(list));
        NoteEditActivity stored = storedScreen.get();
        assertEquals("milk", ((EditText) stored.findViewById(R.id.body)).getText().toString());
        chooseNoteMenu(stored, R.id.share_note);
        // The share started a chooser, and its EXTRA_INTENT extra carries the mail intent with the
        // note's title as subject and body as text.
        Intent mail = nextStarted(stored).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Shopping", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("milk", mail.getStringExtra(Intent.EXTRA_TEXT));
        // Text typed but not saved is still there on coming back from the mail app.
        setText(stored, R.id.body, "milk, eggs");
        // Pausing and resuming copies what going to the mail app and back does to the screen.
        storedScreen.pause().resume();
        assertEquals("milk, eggs", ((EditText) stored.findViewById(R.id.body)).getText().toString());
        // Deleting a stored note confirms with a dialog, and a fresh list then shows no rows.
        chooseNoteMenu(stored, R.id.delete_note);
        assertEquals(stored.getString(R.string.note_deleted), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(0, ((ListView) launch(NoteListActivity.class, null).findViewById(R.id.list)).getCount());
    }

    @Test
    public void deletingAnUnsavedNoteDoesNothing() {
        // An empty intent carries no stored note, so the editor has nothing to delete.
        NoteEditActivity edit = launch(NoteEditActivity.class, new Intent());
        chooseNoteMenu(edit, R.id.delete_note);
        // No dialog and an open screen show that delete did nothing.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void calculatorComputesMonthlyRepayment() {
        CalculatorActivity calculator = launch(CalculatorActivity.class, null);
        String currency = GlobalSingleton.getInstance().getCurrency();
        TextView result = calculator.findViewById(R.id.calculator_each_person_pay_result);
        setText(calculator, R.id.calculator_total_amount_edit_text, "1000");
        setText(calculator, R.id.caclulator_no_people_edit_text, "12");
        setText(calculator, R.id.calculator_tip_percentage_edit_text, "1");
        calculator.findViewById(R.id.calculator_calculate_button).performClick();
        // A 1000 loan at 12 a year over 1 gives a monthly rate of 0.01 over 12 payments: 1000 ×
        // 0.01 / (1 − 1.01^−12) = 10 / 0.11255 ≈ 88.85, shown after the currency and a space.
        assertEquals(currency + " 88.85", result.getText().toString());
        // Without interest the loan is split evenly over the payments.
        setText(calculator, R.id.caclulator_no_people_edit_text, "0");
        calculator.findViewById(R.id.calculator_calculate_button).performClick();
        // With 0 in that field, the 1000 is divided over 12 payments: 1000 / 12 = 83.33.
        assertEquals(currency + " 83.33", result.getText().toString());
    }

    @Test
    public void calculatorNeedsEveryField() {
        CalculatorActivity calculator = launch(CalculatorActivity.class, null);
        setText(calculator, R.id.calculator_total_amount_edit_text, "1000");
        // With the other two fields empty, the button leaves the result blank and puts an error on
        // each empty field only.
        calculator.findViewById(R.id.calculator_calculate_button).performClick();
        assertEquals("", ((TextView) calculator.findViewById(R.id.calculator_each_person_pay_result)).getText().toString());
        assertNull(((EditText) calculator.findViewById(R.id.calculator_total_amount_edit_text)).getError());
        assertEquals(calculator.getString(R.string.interstRateNonZero),
                String.valueOf(((EditText) calculator.findViewById(R.id.caclulator_no_people_edit_text)).getError()));
        assertEquals(calculator.getString(R.string.loanTermsNonZero),
                String.valueOf(((EditText) calculator.findViewById(R.id.calculator_tip_percentage_edit_text)).getError()));
    }

    /** Opens the add-player dialog, fills it in and taps Add; returns the dialog. */
    private static Dialog addPlayer(ScoreBoardActivity board, String name, String score) {
        // Btn3 on the board opens the add-player dialog, which Robolectric records as the latest
        // dialog.
        board.findViewById(R.id.Btn3).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.player_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.player_score)).setText(score);
        dialog.findViewById(R.id.add_player_button).performClick();
        return dialog;
    }

    /**
     * Reads the adapter's item and not the row view, so the check does not depend on the row
     * layout.
     */
    private static String player(ListView list, int position) {
        PlayerDetail p = (PlayerDetail) list.getAdapter().getItem(position);
        return p.getPlayer_name() + " " + p.getPlayer_score();
    }

    @Test
    public void scoreBoardKeepsScores() {
        ScoreBoardActivity board = launch(ScoreBoardActivity.class, null);
        ListView list = board.findViewById(R.id.myList);
        // Sharing stays off until the board has at least one player.
        assertFalse(board.findViewById(R.id.share_score_button).isEnabled());
        addPlayer(board, "Ann", "5");
        // An empty score is accepted; the plus tap below takes Bob from 0 to 1.
        addPlayer(board, "Bob", "");
        assertTrue(board.findViewById(R.id.share_score_button).isEnabled());
        // The row view is built from the adapter so its plus button can be tapped without laying
        // out the list.
        list.getAdapter().getView(1, null, list).findViewById(R.id.plus_button).performClick();
        assertEquals("Bob 1", player(list, 1));
        board.findViewById(R.id.share_score_button).performClick();
        Intent share = nextStarted(board).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Score Card", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // Spaces, including non-breaking ones, are stripped so only the name:score pairs are
        // compared.
        String table = String.valueOf(share.getCharSequenceExtra(Intent.EXTRA_TEXT)).replaceAll("[\\s\u00a0]", "");
        assertTrue(table, table.contains("Ann:5") && table.contains("Bob:1"));
        // Leaving the board writes each name and each score to preferences, with a semicolon after
        // every entry.
        board.onBackPressed();
        assertEquals("Ann;Bob;", SavedPreferences.getInstance().getStringValue("player_name"));
        assertEquals("5;1;", SavedPreferences.getInstance().getStringValue("player_score"));

        // A new board is filled from those stored strings in the same order.
        ScoreBoardActivity again = launch(ScoreBoardActivity.class, null);
        ListView restored = again.findViewById(R.id.myList);
        assertEquals(2, restored.getCount());
        assertEquals("Ann 5", player(restored, 0));
        assertEquals("Bob 1", player(restored, 1));

        again.findViewById(R.id.reset_score_button).performClick();
        // The reset dialog's button with id cancelButton is the one that clears the board and the
        // stored names.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancelButton).performClick();
        assertEquals(0, restored.getCount());
        assertEquals("", SavedPreferences.getInstance().getStringValue("player_name"));
    }

    @Test
    public void scoreBoardKeepsPlayersOnRotationAndNamesWithTheSeparator() {
        ActivityController<ScoreBoardActivity> screen = start(ScoreBoardActivity.class, null);
        addPlayer(screen.get(), "Ann", "5");
        // Recreating the screen, as on rotation, must keep the player added before it.
        screen.recreate();
        assertEquals("Ann 5", player((ListView) screen.get().findViewById(R.id.myList), 0));

        ScoreBoardActivity board = launch(ScoreBoardActivity.class, null);
        // The name contains the same semicolon that separates stored entries.
        addPlayer(board, "Lee; Kim", "7");
        board.onBackPressed();
        ScoreBoardActivity again = launch(ScoreBoardActivity.class, null);
        // After the reload, the first row reads "Lee" with score 7, because the stored name is cut
        // at the separator.
        assertEquals("Lee 7", player((ListView) again.findViewById(R.id.myList), 0));
    }

    @Test
    public void playerNeedsNameAndScoreThatFits() {
        ScoreBoardActivity board = launch(ScoreBoardActivity.class, null);
        ListView list = board.findViewById(R.id.myList);
        // An empty name puts an error on the name field instead of adding a row.
        Dialog noName = addPlayer(board, "", "3");
        assertEquals(board.getString(R.string.nameRequired),
                String.valueOf(((EditText) noName.findViewById(R.id.player_name)).getError()));
        addPlayer(board, "Ann", "5");
        // Twenty digits is more than Long.MAX_VALUE, which has nineteen, so the score is refused
        // with a toast.
        addPlayer(board, "Bob", "99999999999999999999");
        assertEquals(board.getString(R.string.scoreToLong), ShadowToast.getTextOfLatestToast());
        // Only Ann made it onto the board; the nameless and the oversized entries added no row.
        assertEquals(1, list.getCount());
        assertEquals("Ann 5", player(list, 0));
    }

    @Test
    public void galleryPhotoMailedToMerchant() {
        CameraActivity camera = launch(CameraActivity.class, null);
        camera.findViewById(R.id.camera_choose_from_gallery).performClick();
        Intent pick = nextStarted(camera);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/1");
        byte[] png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=");
        // Opening the content URI gives the bytes in png, so the screen can read the picked image.
        shadowOf(camera.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(png));
        // Returning the URI as the result of the picker intent makes the screen show its preview.
        shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(View.VISIBLE, camera.findViewById(R.id.image_preview_layout).getVisibility());

        // Only a Gmail app is used to send the photo.
        camera.findViewById(R.id.send_us_photo_button).performClick();
        // No resolver entry exists yet for sending an image, so the screen shows its no-client
        // toast.
        assertEquals("No Email client found.", ShadowToast.getTextOfLatestToast());
        ResolveInfo gmail = new ResolveInfo();
        gmail.activityInfo = new ActivityInfo();
        gmail.activityInfo.packageName = "com.google.android.gm";
        gmail.activityInfo.name = "com.google.android.gm.ComposeActivityGmail";
        // Registers the one package the screen looks for as a handler of an image send.
        shadowOf(camera.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/jpeg"), gmail);
        camera.findViewById(R.id.send_us_photo_button).performClick();
        Intent mail = nextStarted(camera).getParcelableExtra(Intent.EXTRA_INTENT);
        // The mail goes to a fixed address and has the picked photo attached as its stream.
        assertEquals("owner@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(photo, mail.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(View.VISIBLE, camera.findViewById(R.id.relativeLayout1).getVisibility());

        // The camera is handed a content URI to write the photo to, not a file URI.
        shadowOf(camera.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // A resolver entry for the capture intent lets the camera button find an app to start.
        ResolveInfo cameraApp = new ResolveInfo();
        cameraApp.activityInfo = new ActivityInfo();
        cameraApp.activityInfo.packageName = "com.example.camera";
        cameraApp.activityInfo.name = "com.example.camera.Capture";
        shadowOf(camera.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraApp);
        camera.findViewById(R.id.camera_choose_from_camera_button).performClick();
        // The output URI given to the capture app must use the content scheme.
        assertEquals("content", ((Uri) nextStarted(camera).getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
    }

    @Test
    public void recordingStoppedAndShared() {
        // Recording is only started once these permissions are held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Mp3AudioRecorder recorder = launch(Mp3AudioRecorder.class, null);
        // The first tap starts recording, and playback and sending stay off while it runs.
        recorder.findViewById(R.id.StartRecordingButton).performClick();
        assertFalse(recorder.findViewById(R.id.StartPlaybackButton).isEnabled());
        assertFalse(recorder.findViewById(R.id.button_send).isEnabled());
        // The second tap stops recording and turns playback back on.
        recorder.findViewById(R.id.StartRecordingButton).performClick();
        assertTrue(recorder.findViewById(R.id.StartPlaybackButton).isEnabled());
        recorder.findViewById(R.id.button_send).performClick();
        Intent share = nextStarted(recorder).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("audio/m4a", share.getType());
        // The shared recording is offered through a content URI whose last segment is the file
        // name.
        assertEquals("recordingFile.m4a", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
        assertEquals("content", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }
}
