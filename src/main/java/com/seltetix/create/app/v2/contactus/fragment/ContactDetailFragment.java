/*
 * Shows one contact's name, logo and address, with action buttons for map, call, website and
 * email, plus WhatsApp when a number is set. onCreateView reads the ContactDetailModel from the
 * arguments, sizes the logo and buttons from the inherited deviceHeight and deviceWidth, and
 * attaches one listener field to each button. The listeners open in-app map and website
 * activities, the dialer after a confirmation dialog, an email chooser, or a WhatsApp chat. They
 * use the model read in onCreateView and the context stored in onAttach.
 */
package com.seltetix.create.app.v2.contactus.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.gc.materialdesign.views.ButtonFloat;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.contactus.ContactMapPathActivity;
import com.seltetix.create.app.v2.contactus.ContactWebsiteActivity;
import com.seltetix.create.app.v2.contactus.model.ContactDetailModel;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.generic_views.DescriptionTextView;
import com.seltetix.create.app.v2.generic_views.ListingTitleTextView;
import com.seltetix.create.app.v2.utility.ViewUtility;

public class ContactDetailFragment extends BaseFragment {

    private Button map, call, website, email, whatsApp;
    /**
     * Copied from the model in onCreateView and read by the email listener as the single
     * recipient.
     */
    private String emailid;
    /**
     * Read from the arguments bundle in onCreateView, so a fragment rebuilt by the system shows the
     * same contact.
     */
    private ContactDetailModel contactDetail;
    private DescriptionTextView addresstxt;
    /**
     * Stored in onAttach; the call and email listeners and both alert dialogs build on it.
     */
    private Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * The parent activity is not used. The contact is passed in the argument bundle.
     */
    public static Fragment newInstance(Activity parentActivity, ContactDetailModel contactDetail) {
        Bundle args = new Bundle();
        Fragment fragment = new ContactDetailFragment();
        args.putSerializable("contact_detail", contactDetail);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.description, null);
        contactDetail = (ContactDetailModel) getArguments().getSerializable("contact_detail");
        this.emailid = contactDetail.getEmailAddress();
        this.addresstxt = view.findViewById(R.id.address);
        ImageView contacticon = view.findViewById(R.id.image);
        ListingTitleTextView contacttxt = view.findViewById(R.id.title);
        contacttxt.setText(contactDetail.getOutletName());
        // The 5% size given here is replaced on the next two lines. The logo ends up 10% of device
        // height by 15% of device width, so a 1920 by 1080 screen gives 192 px high by 162 px
        // wide.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams((int) (deviceHeight * 0.05F), (int) (deviceHeight * 0.05F));
        param.height = (int) (deviceHeight * 0.1F);
        param.width = (int) (deviceWidth * 0.15F);
        contacticon.setLayoutParams(param);
        // The logo URL is trimmed before loading, and the placeholder drawable shows until the
        // image arrives. The inherited requestOptions are applied to the request.
        Glide.with(this)
                .load(contactDetail.getOutletLogo().toString().trim())
                .apply(requestOptions)
                .placeholder(R.drawable.default_image)
                .into(contacticon);
        // The address and the logo URL are read with toString(), so both must be non-null in the
        // model.
        addresstxt.setText(contactDetail.getAddress().toString().trim());
        this.map = view.findViewById(R.id.viewmap);
        // Every action button gets the same sizing arguments. On a 1920 by 1080 screen
        // setButtonDimension receives 57, 81, 81, 0 and 153, because (int)(1920*0.03F) is 57,
        // (int)(1080*0.075F) is 81 and (int)(1920*0.08F) is 153. determineTextSize receives
        // (int)(1920*0.030000001F), also 57.
        ViewUtility.setButton(map, R.drawable.map_button_simple, R.drawable.map_button_hover, android.R.drawable.ic_dialog_map);
        ViewUtility.setButtonDimension(this.map, (int) (deviceHeight * 0.03F), (int) (this.deviceWidth * 0.075F), (int) (this.deviceWidth * 0.075F), 0, (int) (deviceHeight * 0.08F));
        this.map.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(this.map.getTypeface(), (int) (deviceHeight * 0.030000001F)));
        this.call = view.findViewById(R.id.callus);
        ViewUtility.setButton(this.call, R.drawable.call_us_button_simple, R.drawable.call_us_button_hover, android.R.drawable.ic_menu_call);
        ViewUtility.setButtonDimension(this.call, (int) (deviceHeight * 0.03F), (int) (this.deviceWidth * 0.075F), (int) (this.deviceWidth * 0.075F), 0, (int) (deviceHeight * 0.08F));
        this.call.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(this.call.getTypeface(), (int) (deviceHeight * 0.030000001F)));
        this.website = view.findViewById(R.id.viewwebsite);
        ViewUtility.setButton(this.website, R.drawable.view_website_button_simple, R.drawable.view_website_button_hover, R.drawable.view_website);
        ViewUtility.setButtonDimension(this.website, (int) (deviceHeight * 0.03F), (int) (this.deviceWidth * 0.075F), (int) (this.deviceWidth * 0.075F), 0, (int) (deviceHeight * 0.08F));
        this.website.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(this.website.getTypeface(), (int) (deviceHeight * 0.030000001F)));
        this.email = view.findViewById(R.id.email);
        ViewUtility.setButton(this.email, R.drawable.emailus_button_simple, R.drawable.emailus_button_hover, android.R.drawable.ic_dialog_email);
        ViewUtility.setButtonDimension(this.email, (int) (deviceHeight * 0.03F), (int) (this.deviceWidth * 0.075F), (int) (this.deviceWidth * 0.075F), 0, (int) (deviceHeight * 0.08F));
        this.email.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(this.email.getTypeface(), (int) (deviceHeight * 0.030000001F)));

        this.whatsApp = view.findViewById(R.id.whatsApp);
        // The WhatsApp button is shown and wired only for a non-null, non-empty number. Otherwise
        // it is hidden with GONE, takes no layout space and gets no listener.
        if (this.contactDetail.getWhatsAppNumber() != null && !this.contactDetail.getWhatsAppNumber().isEmpty()) {
            this.whatsApp.setVisibility(View.VISIBLE);
            this.whatsApp.setOnClickListener(whatsAppListener);
            ViewUtility.setButton(this.whatsApp, R.drawable.chat_with_us_button_simple, R.drawable.chat_with_us_button_hover, R.drawable.whatsapp);
            ViewUtility.setButtonDimension(this.whatsApp, (int) (this.deviceHeight * 0.03F), (int) (this.deviceWidth * 0.075F), (int) (this.deviceWidth * 0.075F), 0, (int) (deviceHeight * 0.08F));
            whatsApp.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(this.whatsApp.getTypeface(), (int) (deviceHeight * 0.030000001F)));
        } else {
            whatsApp.setVisibility(View.GONE);
        }

        // These four listeners are attached whatever the model holds; each one handles its own
        // missing data when tapped.
        this.call.setOnClickListener(callus);
        this.website.setOnClickListener(websiteview);
        this.email.setOnClickListener(emaillistener);
        this.map.setOnClickListener(maplistener);
        return view;
    }

    private View.OnClickListener websiteview = new View.OnClickListener() {
        public void onClick(View v) {
            String websiteLink = contactDetail.getWebsiteLink();

            if (!TextUtils.isEmpty(contactDetail.getWebsiteLink()) && !websiteLink.equalsIgnoreCase("http://")) {
                if (!contactDetail.getWebsiteLink().startsWith("http://") && !contactDetail.getWebsiteLink().startsWith("https://")) {
                    websiteLink = "http://" + contactDetail.getWebsiteLink();
                }
                try {
                    System.out.println("web site url is:" + websiteLink);
                    Intent mapIntent = new Intent(getActivity(), ContactWebsiteActivity.class);
                    mapIntent.putExtra(ContactWebsiteActivity.URL_KEY, websiteLink);
                    mapIntent.putExtra(ContactWebsiteActivity.TITLE_KEY, contactDetail.getOutletName());
                    startNewActivity(mapIntent);
                } catch (ActivityNotFoundException e) {
                    Bundle bundle = new Bundle();
                    bundle.putString("message", getString(R.string.browserRequired));
                    bundle.putBoolean("cancelable", false);
                    GenericDialogFragment.newInstance(bundle).show(getActivity().getFragmentManager(), "");
                }
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("message", getString(R.string.no_link_available));
                bundle.putBoolean("cancelable", false);
                GenericDialogFragment.newInstance(bundle).show(getActivity().getFragmentManager(), "");
            }
        }
    };

    /**
     * Passes latitude, longitude, outlet name and address to ContactMapPathActivity under the keys
     * it defines.
     */
    private View.OnClickListener maplistener = new View.OnClickListener() {
        public void onClick(View v) {
            System.gc();
            Intent mapIntent = new Intent(getActivity(), ContactMapPathActivity.class);
            mapIntent.putExtra(ContactMapPathActivity.LATITUDE_KEY, contactDetail.getLatitude());
            mapIntent.putExtra(ContactMapPathActivity.LONGITUDE_KEY, contactDetail.getLongitude());
            mapIntent.putExtra(ContactMapPathActivity.TITLE_KEY, contactDetail.getOutletName());
            mapIntent.putExtra(ContactMapPathActivity.ADDRESS_KEY, contactDetail.getAddress());
            startNewActivity(mapIntent);
        }
    };

    /**
     * A device with PHONE_TYPE_NONE gets the not-supported dialog. When only one number is set,
     * that number goes straight to the confirmation dialog: with primary "" and secondary "555
     * 01", "555 01" is used. When both are empty, the empty secondary is passed on. With both set,
     * a chooser dialog lists them and each button opens the confirmation for its own number. Both
     * numbers are read with toString(), so neither may be null.
     */
    private View.OnClickListener callus = new Button.OnClickListener() {
        public void onClick(View v) {
            TelephonyManager TelMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int ptype = TelMgr.getPhoneType();

            if (ptype == TelephonyManager.PHONE_TYPE_NONE) {
                call_deniend(context);
            } else if (TextUtils.isEmpty(contactDetail.getPContactNo().toString().trim()) || TextUtils.isEmpty(contactDetail.getSContactNo().toString().trim())) {
                call_confirm_dialog(TextUtils.isEmpty(contactDetail.getPContactNo().toString().trim()) ? contactDetail.getSContactNo().toString().trim() : contactDetail.getPContactNo().toString().trim());
            } else {
                final Dialog numberChoiceDialog = new Dialog(context);
                numberChoiceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                numberChoiceDialog.setContentView(R.layout.call_us_dialog);
                numberChoiceDialog.setTitle(getString(R.string.call_us));
                ButtonFloat firstButton = numberChoiceDialog.findViewById(R.id.first_button);
                ButtonFloat secondButton = numberChoiceDialog.findViewById(R.id.second_button);
                TextView primaryNumber = numberChoiceDialog.findViewById(R.id.primary_number_text_view);
                TextView secodnaryNumber = numberChoiceDialog.findViewById(R.id.secondary_number_text_view);
                primaryNumber.setText(contactDetail.getPContactNo().toString().trim());
                secodnaryNumber.setText(contactDetail.getSContactNo().toString().trim());
                firstButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        call_confirm_dialog(contactDetail.getPContactNo().toString().trim());
                    }
                });
                secondButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        call_confirm_dialog(contactDetail.getSContactNo().toString().trim());
                    }
                });
                numberChoiceDialog.show();
            }
        }
    };

    /**
     * Delegates to openWhatsAppChat with the package name it checks for installation.
     */
    private View.OnClickListener whatsAppListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String packageName = "com.whatsapp";
            openWhatsAppChat(packageName);
        }
    };

    /**
     * The type "message/rfc822" limits the chooser to apps that handle email. EXTRA_EMAIL takes an
     * array, here with the one address from emailid. If no app can take the intent, a short toast
     * is shown instead.
     */
    private View.OnClickListener emaillistener = new View.OnClickListener() {
        public void onClick(View v) {
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("message/rfc822");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailid});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_subject));
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Nice App");
            try {
                context.startActivity(Intent.createChooser(emailIntent, getString(R.string.button_email)));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, getString(R.string.noEmailClients), Toast.LENGTH_SHORT).show();
            }
        }
    };

    // Dials the given number, or the secondary number when the given one is empty.
    private void call(String phoneNumber) {
        // The fallback branch reads the secondary number again, so a call with an empty string
        // still dials whatever secondary is stored.
        if (!TextUtils.isEmpty(phoneNumber)) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // The dialer gets the number as the screen shows it, spaces and leading "+" included.
            // ACTION_DIAL only fills the dialer and needs no call permission.
            intent.setData(Uri.fromParts("tel", phoneNumber, null));
            startActivity(intent);
        } else {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.fromParts("tel", this.contactDetail.getSContactNo().toString().trim(), null));
            startActivity(intent);
        }
    }

    /**
     * The dialog's title is the number itself. Only the positive button goes on to call, and the
     * negative one just dismisses.
     */
    private final void call_confirm_dialog(String PhNo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setTitle(PhNo);
        builder.setPositiveButton(getString(R.string.callText), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                call(PhNo);
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Takes the context as a parameter; the call listener passes the one stored in onAttach.
     */
    private final void call_deniend(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getString(R.string.callingNotSupported));
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create();
        builder.show();
    }

    // Opens a WhatsApp chat with the contact, or the Play Store page when WhatsApp is not installed.
    private void openWhatsAppChat(String packageName) {
        // getPackageInfo throws NameNotFoundException when the package is not installed, and that
        // sends the user to the store page instead. The number is appended to the chat URL as
        // stored in the model. If no activity resolves the chat intent, nothing is started.
        PackageManager pm = getContext().getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            String url = "https://api.whatsapp.com/send?phone=" + contactDetail.getWhatsAppNumber();
            intent.setPackage("com.whatsapp");
            intent.setData(Uri.parse(url));
            if (intent.resolveActivity(pm) != null) {
                getContext().startActivity(intent);
            }
        } catch (PackageManager.NameNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp")));
        }
    }

    /**
     * Returns null, so the fragment supplies no title of its own.
     */
    @Override
    public String getTitle() {
        return null;
    }
}
