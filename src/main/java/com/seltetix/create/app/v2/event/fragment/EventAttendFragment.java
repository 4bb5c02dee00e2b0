/*
 * Collects a name, e-mail and seat count, checks them in that order, and sends a reservation
 * through ApiClient.attendEvent with this fragment as the callback. Only the first field that
 * fails gets an error, so the user fixes one field at a time. When the reply has status "1", the
 * event's seats left is reduced by the number still in the seats field and the label is redrawn.
 * Any other status shows the reply's error text, and a network error shows a dialog.
 */
package com.seltetix.create.app.v2.event.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.FormResponseModel;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.constants.Common;
import com.seltetix.create.app.v2.event.model.EventDetailModel;

/**
 * The "RSVP" tab of an event: reserves seats for a name and e-mail address. The seats asked for
 * must be at least one and at most the seats left; the answer's seats left is shown.
 */
public class EventAttendFragment extends BaseFragment implements ApiInterface.OnComplete {

    private EventDetailModel event;
    private EditText nameText, emailText, seatsText;
    private TextView seatsLeftText, messageText;

    public static Fragment newInstance(Activity activity, EventDetailModel event) {
        EventAttendFragment fragment = new EventAttendFragment();
        Bundle args = new Bundle();
        args.putSerializable("event", event);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_event_attend, container, false);
        event = (EventDetailModel) getArguments().getSerializable("event");
        nameText = view.findViewById(R.id.attendNameText);
        emailText = view.findViewById(R.id.attendEmailText);
        seatsText = view.findViewById(R.id.attendSeatsText);
        seatsLeftText = view.findViewById(R.id.eventSeatsText);
        messageText = view.findViewById(R.id.attendMessageText);
        seatsLeftText.setText(getString(R.string.seats_left, event.getSeatsLeft()));
        Button submit = view.findViewById(R.id.attendSubmitButton);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        return view;
    }

    private void submit() {
        String name = nameText.getText().toString().trim();
        String email = emailText.getText().toString().trim();
        String seats = seatsText.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            nameText.setError(getString(R.string.enter_name));
        } else if (!Common.isValidEmailAddress(email)) {
            emailText.setError(getString(R.string.enter_valid_email));
        } else if (!seats.matches("[0-9]+") || Integer.parseInt(seats) < 1
                || Integer.parseInt(seats) > Integer.parseInt(event.getSeatsLeft())) {
            // The regex allows digits only, so "-1", "2.5" and "" are refused before parseInt
            // runs. "0" passes the regex but fails the lower bound. With 5 seats left, "6" is
            // refused and the error shows the seats-left text.
            seatsText.setError(getString(R.string.seats_left, event.getSeatsLeft()));
        } else {
            // Shows progress before the request is sent; both callbacks hide progressBar1 again.
            setProgressDialog();
            ApiClient.ModuleManagement.attendEvent(getActivity(), progressBar1, event.getId(), name, email, seats, this);
        }
    }

    @Override
    public void onSuccess(Object response) {
        progressBar1.setProgressVisibility(View.INVISIBLE);
        FormResponseModel model = (FormResponseModel) response;
        if ("1".equals(model.getStatus())) {
            // Subtracts the count still typed in the seats field, so it relies on that field being
            // unchanged since submit. For example, with 10 left and 3 reserved, seats left becomes
            // "7".
            event.setSeatsLeft(String.valueOf(Integer.parseInt(event.getSeatsLeft())
                    - Integer.parseInt(seatsText.getText().toString().trim())));
            seatsLeftText.setText(getString(R.string.seats_left, event.getSeatsLeft()));
            // The field is cleared only after the subtraction has read it. Tapping submit again
            // with the field empty then fails the seat check.
            seatsText.setText("");
            messageText.setText(model.getMessage());
        } else {
            messageText.setText(model.getError());
        }
        // The message view is made visible in both the success and the failure branch.
        messageText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(RestError error) {
        progressBar1.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialogWithoutFinish(getActivity());
    }

    @Override
    public String getTitle() {
        return null;
    }
}
