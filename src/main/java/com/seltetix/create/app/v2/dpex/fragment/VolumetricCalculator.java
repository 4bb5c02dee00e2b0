package com.seltetix.create.app.v2.dpex.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.utility.ViewUtility;

/**
 * Fragment class that provides the facility to the user to get the calculation of the quantity of the
 * thing that he wants to travel.
 *
 */
public class VolumetricCalculator extends BaseFragment implements TextWatcher{

    private TextView convertorTitleTV;  // Title of the calculator
    private TextView totalWeightTitleTV;    // To hold the Title "Total weight" to be calculated
    private TextView totalKgValueTV;    // To hold the value of the total weight
    private TextView kgTV;  // Title "kg" for total weight
    // Edit text fields for length, breadth, height and quantity
    private EditText quantityET;
    private EditText lengthET;
    private EditText widthET;
    private EditText heightET;
    // To hold the quantity, width, height and length respectively
    private double quantity;
    private double width;
    private double height;
    private double length;
    private RelativeLayout totalKgLayout;

    public static BaseFragment newInstance(Activity context) {
        Bundle args = new Bundle();
        VolumetricCalculator fragment = new VolumetricCalculator();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.volumetric_convertor_layout,container,false);
        // Initialise all the views
        initViews(view);
        setListeners();
        return view;
    }

    /**
     * Function responsible for adding listeners
     */
    private void setListeners() {
        // Apply text changed listeners where text is entered by the user and after
        // each entry text changed listeners are called and all the entries are taken at
        // the four EditText fields and then the total quantity in kgs is calcuated and
        // shown to the user.
        quantityET.addTextChangedListener(this);
        lengthET.addTextChangedListener(this);
        widthET.addTextChangedListener(this);
        heightET.addTextChangedListener(this);
    }

    /**
     * Function responsible for initialising the views and applying dynamic font sizes to them
     *
     * @param view Root view where it will be added.
     */
    private void initViews(View view) {
        // Initialise the views and set the text sizes and color as per the app's requirement.
        totalKgLayout = (RelativeLayout)view.findViewById(R.id.total_kg);
        // Colours come from the app configuration; parseColor throws if the code is not a valid
        // colour string.
        totalKgLayout.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getTabColorCode()));
        convertorTitleTV=(TextView)view.findViewById(R.id.convertor_msg);
        // Text size is 2.8% of the device height, for example 56 px on a 2000 px screen before
        // font fitting.
        convertorTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,ViewUtility.determineTextSize(convertorTitleTV.getTypeface(),(int) (deviceHeight * .028f)));
        totalWeightTitleTV=(TextView)view.findViewById(R.id.total_weight);
        totalWeightTitleTV.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getTabTextColorCode()));
        totalWeightTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,ViewUtility.determineTextSize(totalWeightTitleTV.getTypeface(),(int) (deviceHeight * .028f)));
        totalKgValueTV=(TextView)view.findViewById(R.id.kg_value);
        totalKgValueTV.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getTabTextColorCode()));
        totalKgValueTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,ViewUtility.determineTextSize(totalKgValueTV.getTypeface(),(int) (deviceHeight * .028f)));
        kgTV=(TextView)view.findViewById(R.id.kg);
        kgTV.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getTabTextColorCode()));
        kgTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,ViewUtility.determineTextSize(kgTV.getTypeface(),(int) (deviceHeight * .028f)));
        quantityET = (EditText)view.findViewById(R.id.quantity);
        lengthET = (EditText)view.findViewById(R.id.length);
        widthET = (EditText)view.findViewById(R.id.width);
        heightET = (EditText)view.findViewById(R.id.height);
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Function responsible for calculating the quantity
     * @param editable Text that was changed.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        // An empty field counts as 0, so the total shows 0.00 until all four fields are filled.
        if(TextUtils.isEmpty(quantityET.getText()))
            quantity=0;
        else {
            // A lone "." cannot be parsed, so it is replaced by "0." and the cursor moved to the
            // end; setText calls this watcher again, and that nested call computes the total with
            // the new text first.
            if (quantityET.getText().toString().equals(".")) {
                quantityET.setText("0.");
                quantityET.setSelection(quantityET.getText().length());

            }
            // Input that is still not a number, such as "1.2.", makes parseDouble throw; the
            // field's input type has to prevent that.
            quantity = Double.parseDouble(quantityET.getText().toString());
        }

        if (TextUtils.isEmpty(lengthET.getText()))
            length = 0;
        else {
            if (lengthET.getText().toString().equals(".")) {
                lengthET.setText("0.");
                lengthET.setSelection(lengthET.getText().length());

            }
            length = Double.parseDouble(lengthET.getText().toString());
        }

        if (TextUtils.isEmpty(widthET.getText()))
            width = 0;
        else {
            if (widthET.getText().toString().equals(".")) {
                widthET.setText("0.");
                widthET.setSelection(widthET.getText().length());

            }
            width = Double.parseDouble(widthET.getText().toString());
        }

        if (TextUtils.isEmpty(heightET.getText()))
            height = 0;
        else {
            if (heightET.getText().toString().equals(".")) {
                heightET.setText("0.");
                heightET.setSelection(heightET.getText().length());

            }
            height = Double.parseDouble(heightET.getText().toString());
        }

        // Volumetric weight is the product of quantity and the three sides divided by 5000, for
        // example 2 × 50 × 40 × 30 / 5000 = 24.00 kg.
        double volumetricWeight = quantity * length * width * height / 5000;

        // The total is rounded to two decimals using the device locale, so the decimal separator
        // may be a comma.
        totalKgValueTV.setText(String.format("%.2f", volumetricWeight));
    }
}
