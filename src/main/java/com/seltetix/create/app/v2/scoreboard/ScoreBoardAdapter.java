/*
 * Binds each PlayerDetail of the activity's list to a row showing the name, the score and minus
 * and plus buttons. The buttons change the score by one in both the row text and the model object.
 * Rows are reused through a ViewHolder kept in the view's tag. Sizes are scaled from device
 * dimensions read from ScoreBoardActivity, so the context passed in must be that activity. Row
 * colours alternate, taken from the app configuration.
 */
package com.seltetix.create.app.v2.scoreboard;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;

public class ScoreBoardAdapter extends GenericBaseAdapter {
    /**
     * The activity's list, kept by reference, so clearlist and addObject change that list
     * directly.
     */
    private ArrayList<PlayerDetail> players;

    public ScoreBoardAdapter(Context context, ArrayList<PlayerDetail> players) {
        super(context);
        this.players = players;

    }

    @Override
    public int getCount() {
        System.out.println("Size is:" + players.size());
        return players.size();
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id.
        return position;
    }

    @Override
    public Object getItem(int position) {
        return players.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final PlayerDetail player = players.get(position);
        final ViewHolder holder;
        // Only a new row is inflated and sized; a reused row keeps these settings and only has its
        // data bound again below.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.activity_score_board_adapter, null);
            holder = new ViewHolder();
            // Example: with deviceHeight 1000 the row is at least 80 px high. The score's margins
            // are 5% and 2% of deviceWidth, and the name's left margin is 2%.
            convertView.setMinimumHeight((int) (((ScoreBoardActivity) context).deviceHeight * .08f));
            holder.player_text_view = (TextView) convertView.findViewById(R.id.player_text_view);
            holder.player_score_text_view = (TextView) convertView.findViewById(R.id.player_score_text_view);
            holder.negative_button = (Button) convertView.findViewById(R.id.negative_button);
            holder.plus_button = (Button) convertView.findViewById(R.id.plus_button);

            RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) holder.player_score_text_view.getLayoutParams());
            layoutParams.rightMargin = (int) (((ScoreBoardActivity) context).deviceWidth * .05f);
            layoutParams.leftMargin = (int) (((ScoreBoardActivity) context).deviceWidth * .02f);
            holder.player_score_text_view.setLayoutParams(layoutParams);

            layoutParams = ((RelativeLayout.LayoutParams) holder.player_text_view.getLayoutParams());
            layoutParams.leftMargin = (int) (((ScoreBoardActivity) context).deviceWidth * .02f);
            holder.player_text_view.setLayoutParams(layoutParams);


            // The size is worked out from 4% of the device height and applied in pixels.
            holder.player_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX
                    , ViewUtility.determineTextSize(holder.player_text_view.getTypeface()
                            , (int) (((ScoreBoardActivity) context).deviceHeight * 0.040000003f)));
            holder.player_score_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX
                    ,ViewUtility.determineTextSize(holder.player_score_text_view.getTypeface()
                            ,(int) (((ScoreBoardActivity) context).deviceHeight * 0.040000003f)));

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each button carries the score TextView in its tag, and the click handlers read it back
        // from there.
        holder.negative_button.setTag(holder.player_score_text_view);
        holder.plus_button.setTag(holder.player_score_text_view);

        holder.player_text_view.setText(player.getPlayer_name());
        final long player_score = player.getPlayer_score();
        // Positions start at 0, so odd positions, the second and fourth rows, use the "Even"
        // colours.
        if (position % 2 != 0) {
            convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowBarColor().trim()));
            holder.player_text_view.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
            holder.player_score_text_view.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));

        } else {
            convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
            holder.player_text_view.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
            holder.player_score_text_view.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));

        }

        player.setPlayer_score(player_score);
        holder.player_score_text_view.setText(player_score + "");

        // Listeners are set on every bind so that they capture the player now shown in this row,
        // not one from an earlier use of the view.
        holder.plus_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new score is taken from the shown text, parsed as a long, and written to
                // both the TextView and the model; "4" becomes 5.
                long score = 0;
                TextView view = (TextView) v.getTag();
                score = Long.parseLong(view.getText().toString().trim());
                score = score + 1;
                view.setText(score + "");
                player.setPlayer_score(score);
            }
        });
        holder.negative_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Works like plus but subtracts one, and nothing stops the score going below zero.
                long score = 0;
                TextView view = (TextView) v.getTag();
                score = Long.parseLong(view.getText().toString().trim());
                score = score - 1;
                view.setText(score + "");
                player.setPlayer_score(score);
            }

        });

        return convertView;
    }

    /**
     * Clears the shared list, so the activity's Added_player is emptied too.
     */
    public void clearlist() {
        players.clear();
        notifyDataSetChanged();
    }

    public void addObject(PlayerDetail playerDetail) {
        players.add(playerDetail);
        notifyDataSetChanged();
    }

    private class ViewHolder {

        TextView player_text_view;
        TextView player_score_text_view;
        Button negative_button, plus_button;
    }


}
