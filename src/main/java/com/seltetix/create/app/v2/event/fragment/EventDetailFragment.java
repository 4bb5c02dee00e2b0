/*
 * Shows one event as a title over a four-tab pager (about, gallery, RSVP, map), hosted by either
 * EventsListActivity or EventDetailActivity. When a model is passed in, setEventData sets the
 * title and requests the event's image list; otherwise getEventDetail fetches the event by id, and
 * onSuccess turns the response into an EventDetailModel before calling setEventData. The pager is
 * built by setAdapter only after the image-list request answers or any request fails, so the tabs
 * appear late. Gallery images are handed to the host activity, where the gallery tab reads them.
 * Tab changes are reported back to the host, and the RSVP and map tabs trigger extra checks or
 * broadcasts.
 */
package com.seltetix.create.app.v2.event.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gc.materialdesign.views.PagerSlidingTabStrip;
import com.gc.materialdesign.views.PagingControllerViewPager;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.event.EventDetailActivity;
import com.seltetix.create.app.v2.event.EventsListActivity;
import com.seltetix.create.app.v2.event.model.EventDetailModel;
import com.seltetix.create.app.v2.event.model.EventImageListModel;
import com.seltetix.create.app.v2.event.model.EventImageModel;
import com.seltetix.create.app.v2.event.model.ModuleViewModel;
import com.seltetix.create.app.v2.utility.BroadcastUtils;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class EventDetailFragment extends BaseFragment implements ApiInterface.OnComplete {
    /**
     * Static, so it is shared by every instance; it is replaced on each successful image-list
     * response.
     */
    public static ArrayList<EventImageModel> imageUrls = new ArrayList<>();
    /**
     * Its paging is switched off in onCreateView.
     */
    public PagingControllerViewPager mViewPager;
    /**
     * Event detail model
     */
    private EventDetailModel event;
    private EventPagerAdapter eventPagerAdapter;
    private TextView mEventTitleTextView;
    private PagerSlidingTabStrip mPagerSlidingTabStrip;
    private String event_name;
    /**
     * Filled by newInstance, by the arguments after recreation, or by setEventData from the
     * model's id.
     */
    private String eventId;

    /**
     * The model is stored in a field and is lost if the system recreates the fragment, but the id
     * is also kept in the arguments. With a null model the event is fetched by eventId in
     * onCreateView.
     */
    public static Fragment newInstance(String eventId, EventDetailModel eventDetailModel) {
        EventDetailFragment eventDetailFragment = new EventDetailFragment();
        eventDetailFragment.event = eventDetailModel;
        eventDetailFragment.eventId = eventId;
        Bundle args = new Bundle();
        // The saved id comes from the model when there is one, so a model with id 42 stores "42"
        // whatever eventId was passed.
        args.putString("eventId", eventDetailModel != null ? eventDetailModel.getId() + "" : eventId);
        eventDetailFragment.setArguments(args);
        return eventDetailFragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_event_detail, null);
        setProgressDialog();
        mEventTitleTextView = (TextView) view.findViewById(R.id.mEventTitleTextView);
        mEventTitleTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        mEventTitleTextView.setTypeface(TypefaceUtil.getTypeFace(), Typeface.NORMAL);
        // The target height is 3.2% of the device height, so a 1920 px screen gives (int) 61.44 =
        // 61 px, which determineTextSize turns into a text size for this typeface.
        mEventTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(mEventTitleTextView.getTypeface(), (int) (deviceHeight * 0.032F)));

        // Color.parseColor throws IllegalArgumentException on a malformed config color string,
        // which would abort view creation.
        int textColor = Color.parseColor(globalSingleton.getAppConfigModel().getTabTextColorCode());
        mPagerSlidingTabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.tabStrip);
        mViewPager = (PagingControllerViewPager) view.findViewById(R.id.pager);
        mViewPager.setPagingEnabled(false);
        mPagerSlidingTabStrip.setTypeface(TypefaceUtil.getTypeFace(), Typeface.NORMAL);
        mPagerSlidingTabStrip.setUnderlineColor(getResources().getColor(R.color.transparent));
        mPagerSlidingTabStrip.setDividerColor(getResources().getColor(R.color.transparent));
        mPagerSlidingTabStrip.setIndicatorColor(textColor);
        mPagerSlidingTabStrip.setTabTextColor(textColor);
        mPagerSlidingTabStrip.setSelectedTabTextColor(textColor);
        mPagerSlidingTabStrip.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getTabColorCode()));
        mPagerSlidingTabStrip.setTabBgColor(Color.parseColor(globalSingleton.getAppConfigModel().getTabColorCode()));
        mPagerSlidingTabStrip.setSelectedTabBgColor(getResources().getColor(R.color.transparent));
        mPagerSlidingTabStrip.setTabPaddingLeftRight(5);
        // Same sizing as the title but at 2.8%: 1920 × 0.028 = 53.76, cut to 53 px.
        mPagerSlidingTabStrip.setTextSize(ViewUtility.determineTextSize(mPagerSlidingTabStrip.getTypeface(), (int) (deviceHeight * 0.028F)));

        // After recreation both fields are empty, so the id is taken back from the arguments
        // written by newInstance.
        if (event == null && eventId == null && getArguments() != null) {
            eventId = getArguments().getString("eventId");
        }
        // A model already present skips the network fetch; otherwise the event is loaded by id and
        // setEventData runs from onSuccess.
        if (event != null) {
            setEventData();
        } else {
            getEventDetail();
        }
        return view;
    }

    /**
     * Starts the image request last; the pager itself is created only when that request returns,
     * in onSuccess or onError.
     */
    private void setEventData() {

        event_name = event.getEventName();
        eventId = event.getId() + "";

        mEventTitleTextView.setText(event.getEventName());

        getGalleryImages();

    }

    /**
     * Valid only after onCreateView has assigned mViewPager.
     */
    public int getPagerCurrentPosition() {
        return mViewPager.getCurrentItem();
    }

    /**
     * Called from onSuccess after the image list arrives and from onError, so each completed or
     * failed request rebuilds the adapter.
     */
    private void setAdapter() {
        // Uses the child fragment manager, so the page fragments belong to this fragment.
        eventPagerAdapter = new EventPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(eventPagerAdapter);
        mViewPager.setAdapter(eventPagerAdapter);
        mViewPager.setClickable(false);
        mPagerSlidingTabStrip.setShouldExpand(true);
        // The pager is set to the first tab before the strip is bound to it, so the strip starts
        // on About.
        mViewPager.setCurrentItem(0);
        mPagerSlidingTabStrip.setViewPager(mViewPager);
        // A limit of 2 keeps up to two pages on each side of the current one alive, so from About
        // the gallery and RSVP pages stay created.
        mViewPager.setOffscreenPageLimit(2);
        mPagerSlidingTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The host must be one of these two activities; any other host fails the cast.
                if (getActivity() instanceof EventsListActivity) {
                    ((EventsListActivity) getActivity()).setPagerCurrentPosition(position);
                } else {
                    ((EventDetailActivity) getActivity()).setPagerCurrentPosition(position);
                }

                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mViewPager.getWindowToken(), 0);

                // Index 2 is the RSVP tab in TITLES; its checks need the model, so they are
                // skipped while event is still null.
                if (position == 2 && event != null) {
                    String calendarDate;
                    SimpleDateFormat spf = new SimpleDateFormat("dd MMM yyyy HH:mm");
                    if (!TextUtils.isEmpty(event.getEventFromTime())) {
                        // Drops everything from the last colon of the from-time, so "10:30:00"
                        // becomes "10:30", appended after the event date with a space.
                        calendarDate = event.getEventDate() + " " + event.getEventFromTime().substring(0, event.getEventFromTime().lastIndexOf(":"));

                    } else {
                        calendarDate = event.getEventDate();
                    }
                    // Formatting the current time in the same pattern drops seconds, so after
                    // parsing both dates are compared at minute precision.
                    String currentDate = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.ENGLISH).format(new Date());
                    System.out.println("currentDate:" + currentDate + "calendarDate:" + calendarDate);
                    try {
                        Date d1 = new Date(currentDate);
                        Date d2 = new Date(calendarDate);
                        // A seats value that is not an integer throws here into the empty catch,
                        // so the past-date check below is skipped too.
                        if (Integer.parseInt(event.getSeatsLeft()) == 0) {
                            Bundle bundle = new Bundle();
                            bundle.putString("message", getString(R.string.no_seat_available));
                            GenericDialogFragment mDailog = GenericDialogFragment.newInstance(bundle);
                            mDailog.show(getActivity().getFragmentManager(), "");
                        }

                        // Both dialogs can appear at once when the event is full and already past.
                        if (d2.before(d1)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("message", getString(R.string.event_already_done));
                            bundle.putBoolean("cancelable", false);
                            GenericDialogFragment mDailog = GenericDialogFragment.newInstance(bundle);
                            mDailog.show(getActivity().getFragmentManager(), "");
                            mDailog.setDialogPositiveButtonClickListener(new GenericDialogFragment.DialogPositiveButtonClickListener() {
                                @Override
                                public void onPositiveClick(DialogInterface dialogInterface) {
                                    dialogInterface.dismiss();
                                    // Sends the user back to the About tab and restyles the strip
                                    // so the selected tab matches.
                                    mViewPager.setCurrentItem(0);
                                    mPagerSlidingTabStrip.updateTabStyles(0);
                                }
                            });

                        }
                    } catch (Exception e) {
                    }
                }

                // Index 3 is the map tab.
                if (position == 3)
                    BroadcastUtils.broadcastUpdateLocation(getActivity());

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    public String getTitle() {
        return null;
    }

    /**
     * Provide Pager Adapter
     */
    public class EventPagerAdapter extends FragmentPagerAdapter {

        /**
         * Built through the outer fragment's getString when the adapter is created, so the
         * fragment must be attached at that point.
         */
        private final String[] TITLES = {getString(R.string.about),
                getString(R.string.gallery),
                getString(R.string.rsvp),
                getString(R.string.map)};

        public EventPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page except the gallery receives the current event model; the gallery reads its
            // images from the host activity instead.
            switch (position) {
                case 0:
                    return EventAboutFragment.newInstance(getActivity(), event);
                case 1:
                    return EventGalleryFragment.newInstance(getActivity());
                case 2:
                    return EventAttendFragment.newInstance(getActivity(), event);
                case 3:
                    return EventMapPathFragment.newInstance(getActivity(), event);
            }

            // Not reached in practice, since getCount limits positions to 0–3.
            return null;
        }
    }

    /**
     * Clears the host's image list first, so a failed or non-"1" response leaves the gallery empty
     * rather than holding the previous event's images.
     */
    private void getGalleryImages() {
        if (getActivity() instanceof EventsListActivity) {
            ((EventsListActivity) getActivity()).setGalleryImages(new ArrayList<EventImageModel>());
        } else {
            ((EventDetailActivity) getActivity()).setGalleryImages(new ArrayList<EventImageModel>());
        }
        progressBar1.setProgressVisibility(View.VISIBLE);
        // Needs event to be non-null; both callers reach here only after a model is set.
        ApiClient.ModuleManagement.getEventImageList(getActivity(), progressBar1, event.getId(), this);
    }

    /**
     * Loads the event by eventId; the answer arrives in onSuccess as a ModuleViewModel.
     */
    private void getEventDetail() {
        progressBar1.setProgressVisibility(View.VISIBLE);
        ApiClient.ModuleManagement.getChildViewMap(getActivity(), progressBar1, ApiParameters.getChildViewMap(getActivity(), eventId), this);
    }

    @Override
    public void onSuccess(Object response) {

        progressBar1.setProgressVisibility(View.INVISIBLE);
        if (response != null && response instanceof EventImageListModel) {
            EventImageListModel imageUrlsList = (EventImageListModel) response;
            // Only status "1" replaces the images, but the pager is built either way.
            if (imageUrlsList.getStatus().equalsIgnoreCase("1")) {
                imageUrls = imageUrlsList.getInfo();
                if (this.getActivity() instanceof EventsListActivity)
                    ((EventsListActivity) this.getActivity()).setGalleryImages(imageUrls);
                else
                    ((EventDetailActivity) this.getActivity()).setGalleryImages(imageUrls);
            }
            setAdapter();
        } else if (response != null && response instanceof ModuleViewModel) {
            // The info arrives as Gson's generic LinkedTreeMap; turning it into a JSON tree and
            // parsing that string maps its keys onto EventDetailModel fields.
            LinkedTreeMap<String, Object> infoMap = (LinkedTreeMap<String, Object>) ((ModuleViewModel) response).getInfo();
            Gson objGson = new Gson();
            JsonElement objJsonElement = objGson.toJsonTree(infoMap);
            JsonObject objJsonObject = objJsonElement.getAsJsonObject();
            String jsonData = objJsonObject.toString();
            event = objGson.fromJson(jsonData, EventDetailModel.class);
            if (event != null) {
                // This starts the image-list request, so loading by id takes two requests in a row
                // before the tabs appear.
                setEventData();
            } else {
                ApiClient.showErrorDialog(getActivity());
            }
        }
    }

    @Override
    public void onError(RestError error) {
        // The error dialog does not finish the activity, and the pager is still built so the tabs
        // show with whatever data is present.
        progressBar1.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialogWithoutFinish(getActivity());
        setAdapter();
    }
}
