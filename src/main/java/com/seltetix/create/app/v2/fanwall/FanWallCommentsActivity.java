/*
 * Lists the fan wall comments for the current relation id, fetched through ApiClient when the
 * screen is created and again on each swipe-to-refresh. Replies arrive at onSuccess or onError. A
 * successful, non-empty list is shown through a new CommentsAdapter; otherwise an empty-text view
 * replaces the list, and failures show an error dialog.
 */
package com.seltetix.create.app.v2.fanwall;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.utility.GlobalSingleton;

import java.util.HashMap;

public class FanWallCommentsActivity extends ModuleBaseActivity implements ApiInterface.OnComplete, SwipeRefreshLayout.OnRefreshListener
{
	private TextView emptyTextView;
	private ListView commentListView;
	private SwipeRefreshLayout swipeRefreshLayout;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setActionBar(true, R.layout.activity_see_comments, "");
		emptyTextView = (TextView) findViewById(R.id.empty_text_view);
		commentListView = (ListView) findViewById(R.id.listView1);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
		swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
		swipeRefreshLayout.setOnRefreshListener(this);
		// The first load happens at creation; onRefresh repeats the same request on a swipe.
		getFanWallMessage();
	}

	public void onBackPressed()
	{
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	private void getFanWallMessage()
	{
		HashMap<String, String> queryMap = new HashMap<>();
		queryMap.put("application_id", ApiParameters.getAppId(this));
		// Only application_id goes in the query map; the relation id is passed to the API call
		// separately.
		ApiClient.ModuleManagement.getFanWallMessage(FanWallCommentsActivity.this, genericProgressDialog, queryMap, GlobalSingleton.currentlyRelationId, this);
	}

	@Override
	public void onSuccess(Object t)
	{
		// The spinner and the progress view are cleared first, so every success path stops both
		// indicators.
		setSwipeRefreshing(false);
		genericProgressDialog.setProgressVisibility(View.INVISIBLE);
		if (t != null && t instanceof CommentListModel)
		{
			try
			{
				CommentListModel model = (CommentListModel) t;
				if (model.getStatus().equalsIgnoreCase("1"))
				{
					// Each successful non-empty reply builds a new adapter over the returned list.
					// An empty list, or a status other than "1", shows the empty-text view
					// instead.
					if (model.getInfo().size() > 0)
					{
						CommentsAdapter adapter = new CommentsAdapter(FanWallCommentsActivity.this, model.getInfo());
						commentListView.setAdapter(adapter);
						commentListView.setVisibility(View.VISIBLE);
						emptyTextView.setVisibility(View.GONE);
					}
					else
					{
						commentListView.setVisibility(View.GONE);
						emptyTextView.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					commentListView.setVisibility(View.GONE);
					emptyTextView.setVisibility(View.VISIBLE);
				}
			} catch (Exception e)
			{
				ApiClient.showErrorDialog(FanWallCommentsActivity.this);
			}
		}
		else
		{
			ApiClient.showErrorDialog(FanWallCommentsActivity.this);
		}
	}

	@Override
	public void onError(RestError restError)
	{
		setSwipeRefreshing(false);
		genericProgressDialog.setProgressVisibility(View.INVISIBLE);
		ApiClient.showErrorDialog(FanWallCommentsActivity.this);
	}

	@Override
	public void onRefresh()
	{
		getFanWallMessage();
	}

	private void setSwipeRefreshing(boolean isRefreshing)
	{
		// Changes the spinner only while it is showing, so calls after the initial load, which no
		// swipe started, do nothing.
		if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing())
		{
			swipeRefreshLayout.setRefreshing(isRefreshing);
		}
	}
}
