/*
 * Runs a score board whose players and scores live in Added_player. ScoreBoardAdapter holds that
 * same list, so a change made from either side shows in the ListView after a notify. onCreate
 * restores the list from instance-state arrays when present, and otherwise from two
 * semicolon-joined strings in saved preferences. The plus button opens the add-player dialog built
 * in onCreateDialog. Share and back both write the semicolon strings, and a confirmed reset clears
 * the list and removes them.
 */
package com.seltetix.create.app.v2.scoreboard;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;

public class ScoreBoardActivity extends ModuleBaseActivity {

    private ScoreBoardAdapter listAdapter;
    /**
     * The same list object is handed to the adapter, so adding here or through
     * listAdapter.addObject changes the rows.
     */
    ArrayList<PlayerDetail> Added_player;
    /**
     * Written by the add dialog's click handler and read right after by add_player_listener.
     */
    String player_name;
    StringBuilder sb_player, sb_score;
    /**
     * Score parsed from the dialog; set to 0 when the score field is blank.
     */
    long player_score = 0;
    private ListView myList;
    Button reset_score_button, share_score_button;
    String score;
    /**
     * Id that the plus button passes to showDialog and that onCreateDialog checks.
     */
    private static final int add_player_dialog = 1;
    ImageView email, add_More;


    @Override
    protected Dialog onCreateDialog(int id) {

        // Builds the add-player dialog, wires its two buttons and shows it.
        if (id == add_player_dialog) {
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.score_board_dialog);
            dialog.setTitle(getString(R.string.addPlayerText));
            final EditText player_name_edit_text = (EditText) dialog.findViewById(R.id.player_name);
            final EditText player_score_edit_text = (EditText) dialog.findViewById(R.id.player_score);
            final Button add_player_button = (Button) dialog.findViewById(R.id.add_player_button);
            final Button cancel_dialog_button = (Button) dialog.findViewById(R.id.cancel_dialog_button);

            ViewUtility.setButton(add_player_button, R.drawable.sumbit_button_simple, R.drawable.submit_button_hover, 0);
            ViewUtility.setButton(cancel_dialog_button, R.drawable.sumbit_button_simple, R.drawable.submit_button_hover, 0);


            add_player_button.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    InputMethodManager imm = (InputMethodManager) ScoreBoardActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);

                    //  Check that player's name does not have blank name and set default value to 0 if not provided
                    imm.hideSoftInputFromWindow(add_player_button.getWindowToken(), 0);
                    // Example: name " Ann " with an empty score adds "Ann" with 0. An empty name
                    // sets an error on the field, and then nothing is added.
                    player_name = player_name_edit_text.getText().toString().trim();
                    if (TextUtils.isEmpty(player_name)) {
                        player_name_edit_text.setError(getString(R.string.nameRequired));
                        dialog.show();
                    }
                    String scoreText = player_score_edit_text.getText().toString().trim();
                    if (TextUtils.isEmpty(scoreText)) {
                        player_score = 0;
                    } else {
                        try {
                            // A score too large for a long shows a toast and the player is not
                            // added, so the dialog stays open for a shorter score.
                            player_score = Long.parseLong(scoreText);
                        } catch (Exception e) {
                            Toast.makeText(ScoreBoardActivity.this, getString(R.string.scoreToLong), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // If player_name is available then call method to add value to listview

                    if (!TextUtils.isEmpty(player_name)) {
                        // The score is passed as text, but add_player_listener adds from the
                        // fields player_name and player_score set just above.
                        add_player_listener(player_name, "" + player_score);
                        dialog.dismiss();
                    } else {
                        player_name_edit_text.setError(getString(R.string.nameRequired));
                    }

                    imm.hideSoftInputFromWindow(add_player_button.getWindowToken(), 0);

                }
            });

            cancel_dialog_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InputMethodManager imm = (InputMethodManager) ScoreBoardActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(cancel_dialog_button.getWindowToken(), 0);
                    dialog.dismiss();
                }
            });
            // Focus goes to the name field before the dialog appears.
            player_name_edit_text.requestFocus();
            dialog.show();

        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_score_board, "");
        Added_player = new ArrayList<PlayerDetail>();
        myList = (ListView) findViewById(R.id.myList);

        listAdapter = new ScoreBoardAdapter(ScoreBoardActivity.this, Added_player);
        myList.setAdapter(listAdapter);
        homeButton.setVisibility(View.GONE);
        reset_score_button = (Button) findViewById(R.id.reset_score_button);
        share_score_button = (Button) findViewById(R.id.share_score_button);

        ViewUtility.setButton(reset_score_button, R.drawable.cancel_button_simple, R.drawable.cancel_button_hover, 0);
        ViewUtility.setButtonDimension(reset_score_button, 0, 5, 5, 0, (int) (deviceHeight * .1f));

        ViewUtility.setButton(share_score_button, R.drawable.sumbit_button_simple, R.drawable.submit_button_hover, 0);
        ViewUtility.setButtonDimension(share_score_button, 0, 5, 5, 0, (int) (deviceHeight * .1f));
        // Both stay disabled until the list holds at least one player; a restore or an add turns
        // them on.
        reset_score_button.setEnabled(false);
        share_score_button.setEnabled(false);


        share_score_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                saveAndShareScores();
            }
        });

        reset_score_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showResetConfirmationDialog();

            }
        });


        // These keys must match the ones written in saveAndShareScores and onBackPressed.
        String fetchPlayerName = sp.getStringValue("player_name");
        String fetchScore = sp.getStringValue("player_score");
        // Instance state from onSaveInstanceState comes before preferences, so a recreated
        // activity shows the list as it was, including players not yet written to preferences.
        // Names and scores are paired by index up to the shorter array.
        String[] savedNames = savedInstanceState != null ? savedInstanceState.getStringArray("added_player_names") : null;
        long[] savedScores = savedInstanceState != null ? savedInstanceState.getLongArray("added_player_scores") : null;
        if (savedNames != null && savedScores != null) {
            for (int i = 0; i < savedNames.length && i < savedScores.length; i++) {
                addPlayer(savedNames[i], savedScores[i]);
            }
            listAdapter.notifyDataSetChanged();
            if (Added_player.size() > 0) {
                reset_score_button.setEnabled(true);
                share_score_button.setEnabled(true);
            }
        } else if (!TextUtils.isEmpty(fetchPlayerName) && !TextUtils.isEmpty(fetchScore)) {
            // The stored strings end with ';', and split drops trailing empty parts, so "Ann;Bob;"
            // gives two names and "3;5;" gives two scores. A name that itself contains ';' comes
            // back as two entries.
            String[] playerNames = fetchPlayerName.split(";");
            String[] scores = fetchScore.split(";");
            for (int i = 0; i < playerNames.length; i++) {
                PlayerDetail playerDetail = new PlayerDetail();
                playerDetail.setPlayer_name(playerNames[i]);
                // If the score string has fewer parts than the name string, the extra names keep
                // the default score.
                if (i < scores.length) {
                    try {
                        // A part that is not a number is skipped, and the player is still added.
                        playerDetail.setPlayer_score(Long.parseLong(scores[i]));
                    } catch (NumberFormatException e) {

                    }
                }
                // addObject appends to Added_player through the shared reference and refreshes the
                // rows.
                listAdapter.addObject(playerDetail);
                listAdapter.notifyDataSetChanged();
            }
            if (playerNames.length > 0) {
                reset_score_button.setEnabled(true);
                share_score_button.setEnabled(true);
            }
        }

        // Plus button in the action bar, coloured with the configured navigation bar colour.
        Button Btn3 = (Button) findViewById(R.id.Btn3);
        Btn3.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
        Btn3.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
        Btn3.setText(R.string.icon_plus);
        Btn3.setVisibility(View.VISIBLE);
        // Show the add-player dialog when the plus button is clicked

        Btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(add_player_dialog);
            }
        });
    }

    // Saves the scores and shares them as HTML text
    public void saveAndShareScores() {

        // Same format as onBackPressed: each name and each score is followed by ';'. Players Ann 3
        // and Bob 5 give "Ann;Bob;" and "3;5;".
        sb_player = new StringBuilder();
        sb_score = new StringBuilder();
        for (int i = 0; i < Added_player.size(); i++) {
            sb_player.append(Added_player.get(i).getPlayer_name());
            sb_player.append(";");
            sb_score.append(Added_player.get(i).getPlayer_score());
            sb_score.append(";");

        }
        sp.saveStringValue(new String(sb_player), "player_name");
        // Store saved value of Player

        sp.saveStringValue(new String(sb_score), "player_score");
        // Store saved value of Score

        StringBuilder stringBuilder = new StringBuilder();
        // Html.fromHtml turns this markup into styled text, so the receiving app gets formatted
        // text in EXTRA_TEXT rather than raw tags.
        stringBuilder.append("<html><h3>player score</h3>");
        stringBuilder.append("<body><table><tr><th><bold>" + "Player Name" + "</bold></th>&nbsp&nbsp<th><bold>" + "Score" + "</bold></th></tr></table></body></html>");


        for (int i = 0; i < Added_player.size(); i++) {
            stringBuilder.append("<br></br><table><tr><td>" + Added_player.get(i).getPlayer_name() + "<td>:");
            stringBuilder.append("&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp");
            stringBuilder.append("<td>" + Added_player.get(i).getPlayer_score() + "<td></tr></table><br>");

        }
        stringBuilder.append("");

        //  Share intent carrying the saved players and scores as the message text
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Score Card");//Putting sub of mail
        emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(stringBuilder.toString()));
        emailIntent.setType("text/html");

        // A chooser lets the user pick any app that handles text/html sends.
        startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.choose_email_client)));

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Parallel arrays: index i of both belongs to one player, and onCreate reads them back
        // under the same keys.
        String[] names = new String[Added_player.size()];
        long[] scores = new long[Added_player.size()];
        for (int i = 0; i < Added_player.size(); i++) {
            names[i] = Added_player.get(i).getPlayer_name();
            scores[i] = Added_player.get(i).getPlayer_score();
        }
        outState.putStringArray("added_player_names", names);
        outState.putLongArray("added_player_scores", scores);
    }

    @Override
    public void onBackPressed() {
        // Writes the list to preferences in the same ';' format so that reopening the screen
        // restores it, then closes with a slide animation.
        sb_player = new StringBuilder();
        sb_score = new StringBuilder();
        for (int i = 0; i < Added_player.size(); i++) {
            sb_player.append(Added_player.get(i).getPlayer_name());
            sb_player.append(";");
            sb_score.append(Added_player.get(i).getPlayer_score());
            sb_score.append(";");
        }
        sp.saveStringValue(new String(sb_player), "player_name");
        sp.saveStringValue(new String(sb_score), "player_score");
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    // Adds the entered player and score to the list
    public void add_player_listener(String name, String scoreText) {
        // Uses the fields player_name and player_score that the dialog handler has just set, then
        // turns on reset and share.
        addPlayer(player_name, player_score);
        listAdapter.notifyDataSetChanged();
        reset_score_button.setEnabled(true);
        share_score_button.setEnabled(true);


    }

    // Creates a player entry and appends it to the list
    private void addPlayer(String playerName, long score) {

        // Appends without looking for an existing name, so the same name can appear twice; callers
        // refresh the adapter themselves.
        PlayerDetail detail = new PlayerDetail();
        detail.setPlayer_name(playerName);
        detail.setPlayer_score(score);
        Added_player.add(detail);

    }

    private void showResetConfirmationDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_show_message);

        TextView tv_msg = (TextView) dialog.findViewById(R.id.textView1);

        // The showButton is labelled Cancel and only dismisses; the cancelButton below is labelled
        // OK and does the reset.
        Button ok_btn = (Button) dialog.findViewById(R.id.showButton);
        ok_btn.setText(getString(R.string.cancel));
        ok_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        Button cancel_btn = (Button) dialog.findViewById(R.id.cancelButton);
        cancel_btn.setText(getString(R.string.ok));
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset confirmed: clear list and stored scores
                dialog.dismiss();
                // clearlist empties Added_player itself, since the adapter holds that list. The
                // stored strings are then removed so that the next launch starts empty.
                listAdapter.clearlist();
                sp.removeValue("player_name");
                sp.removeValue("player_score");
                reset_score_button.setEnabled(false);
                share_score_button.setEnabled(false);

                // Reports the reset in a cancelable GenericDialogFragment.
                Bundle bundle = new Bundle();
                bundle.putString("message", getString(R.string.sport_score_success_message));
                bundle.putBoolean("cancelable", true);
                GenericDialogFragment successDialog = GenericDialogFragment.newInstance(bundle);
                successDialog.show(getFragmentManager(), "");

            }
        });
        tv_msg.setText(getString(R.string.sport_score_confirmation_message));
        dialog.show();

    }
}
