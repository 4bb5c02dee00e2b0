/*
 * Computes a fixed periodic payment for an amortized amount from three text fields and shows it in
 * a result view, prefixed by the app currency. onCreate sizes the buttons and text from the device
 * dimensions inherited from ModuleBaseActivity, attaches input filters, then wires the calculate
 * and reset listeners. The calculate listener first runs valid_data, which flags every empty
 * field, then parses the values and applies the amortization formula. The reset listener clears
 * all fields, errors and the result. The EditText fields and the result view are assigned in
 * onCreate and shared by both listeners.
 */
package com.seltetix.create.app.v2.calculator;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.R;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.text.DecimalFormat;

public class CalculatorActivity extends ModuleBaseActivity {

	/**
	 * Read by the calculate listener: the total amount is the principal, the no_people field is
	 * used as an annual percentage rate, and the tip_percentage field as a count of years that is
	 * multiplied by 12 into monthly payments.
	 */
	private EditText calculator_total_amount_edit_text, calculator_tip_percentage_edit_text, calculator_no_people_edit_text;

	private TextView calculator_each_person_pay_result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setActionBar(false, R.layout.activity_calculator, "");

		Button calculator_calculate_button;
		Button calculator_reset_value_button;


		calculator_calculate_button = (Button) findViewById(R.id.calculator_calculate_button);
		// Sizes are fractions of the device height and width, so on a 2000 px tall screen the
		// first size argument is 60 and the last is 160.
		ViewUtility.setButtonDimension(calculator_calculate_button, (int) (deviceHeight * 0.03f), (int) (deviceWidth * 0.005f), (int) (deviceWidth * 0.005f), 0, (int) (deviceHeight * 0.08f));

		calculator_reset_value_button = (Button) findViewById(R.id.calculator_reset_value_button);
		ViewUtility.setButtonDimension(calculator_reset_value_button, (int) (deviceHeight * 0.03f), (int) (deviceWidth * 0.005f), (int) (deviceWidth * 0.005f), 0, (int) (deviceHeight * 0.08f));

		calculator_total_amount_edit_text = (EditText)findViewById(R.id.calculator_total_amount_edit_text);
		calculator_tip_percentage_edit_text = (EditText)findViewById(R.id.calculator_tip_percentage_edit_text);
		calculator_no_people_edit_text = (EditText)findViewById(R.id.caclulator_no_people_edit_text);

		ViewUtility.setEditTextDimension(calculator_total_amount_edit_text, (int) (deviceHeight * 0.02f), 0, 0, 0);
		ViewUtility.setEditTextDimension(calculator_tip_percentage_edit_text, (int) (deviceHeight * 0.02f), 0, 0, 0);
		ViewUtility.setEditTextDimension(calculator_no_people_edit_text, (int) (deviceHeight * 0.02f), 0, 0, 0);

		TextView calculator_each_person_pay_text_view = (TextView) findViewById(R.id.calculator_each_person_pay_text_view);
		calculator_each_person_pay_result = (TextView) findViewById(R.id.calculator_each_person_pay_result);
		TextView calculator_percent_symbol = findViewById(R.id.calculator_percent_symbol);

		calculator_each_person_pay_text_view.setTypeface(TypefaceUtil.getTypeFace());
		// determineTextSize derives the size from the typeface and a target of 3% of the device
		// height; COMPLEX_UNIT_PX applies it as raw pixels with no further density scaling.
		calculator_each_person_pay_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(calculator_each_person_pay_text_view.getTypeface(), (int) (deviceHeight * 0.030000001f)));
		calculator_each_person_pay_text_view.setHeight((int) (deviceHeight * 0.080000006f));

		calculator_each_person_pay_result.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
		calculator_each_person_pay_result.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(calculator_each_person_pay_result.getTypeface(), (int) (deviceHeight * 0.030000001f)));
		calculator_each_person_pay_result.setHeight((int) (deviceHeight * 0.089999996f));

		calculator_percent_symbol.setTypeface(TypefaceUtil.getTypeFace());
		calculator_percent_symbol.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(calculator_percent_symbol.getTypeface(), (int) (deviceHeight * 0.030000001f)));

		// setFilters replaces every filter already on the field, including any length limit from
		// the layout, with this single DecimalDigitsInputFilter.
		calculator_total_amount_edit_text.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(15,2)});
		calculator_tip_percentage_edit_text.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(5,2)});
		calculator_no_people_edit_text.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(3,2)});

		calculator_each_person_pay_result = (TextView) findViewById(R.id.calculator_each_person_pay_result);
		// The hint shows the currency followed by "0.0", because Java string concatenation turns
		// the double literal 0.00 into that text.
		calculator_each_person_pay_result.setHint(globalSingleton.getCurrency()+" "+0.00);

		TextView calculator_dollar_symbol_textView = (TextView)findViewById(R.id.caclulator_dollar_symbol);
		calculator_dollar_symbol_textView.setTypeface(TypefaceUtil.getTypeFace());
		calculator_dollar_symbol_textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(calculator_percent_symbol.getTypeface(), (int) (deviceHeight * 0.030000001f)));
		calculator_dollar_symbol_textView.setText(globalSingleton.getCurrency()+" ");

		TextView calculator_percent_symbol_textView = (TextView)findViewById(R.id.caclulator_percent);
		calculator_percent_symbol_textView.setTypeface(TypefaceUtil.getTypeFace());
		calculator_percent_symbol_textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(calculator_percent_symbol.getTypeface(), (int) (deviceHeight * 0.030000001f)));

		calculator_calculate_button.setOnClickListener(calculate_repayment_listener);
		calculator_reset_value_button.setOnClickListener(reset_value_listener);
	}

	/**
	 * Hides the soft keyboard through the total amount field's window token, which any view in
	 * this window would supply. It then empties the three inputs and the result so the result hint
	 * shows again, and clears any errors set by valid_data or the zero-term check.
	 */
	public OnClickListener reset_value_listener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(calculator_total_amount_edit_text.getWindowToken(), 0);

			calculator_total_amount_edit_text.setText("");
			calculator_no_people_edit_text.setText("");
			calculator_tip_percentage_edit_text.setText("");
			calculator_each_person_pay_result.setText("");

			calculator_total_amount_edit_text.setError(null);
			calculator_no_people_edit_text.setError(null);
			calculator_tip_percentage_edit_text.setError(null);

		}
	};

	public OnClickListener calculate_repayment_listener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// Nothing is computed while any field is empty; valid_data has already marked each
			// empty one.
			if(valid_data()){
				double pv = Double.parseDouble(calculator_total_amount_edit_text.getText().toString().trim());
				double r = Double.parseDouble(calculator_no_people_edit_text.getText().toString().trim());
				// A years value of 2 gives 24 payments.
				double term_amt = Double.parseDouble(calculator_tip_percentage_edit_text.getText().toString().trim()) * 12;
				// Both formulas divide by zero at 0 payments, so this case is rejected with the
				// same message as an empty term, and any earlier result is cleared.
				if (term_amt == 0) {
					calculator_tip_percentage_edit_text.setError(getString(R.string.loanTermsNonZero));
					calculator_each_person_pay_result.setText("");
					return;
				}
				// Turns the annual percent into a monthly fraction, dividing by 12 months and by
				// 100, so 6 becomes 0.005.
				double n = r / 1200.0;
				// Amortized payment P·n / (1 - (1+n)^-N). Example: 1000 at 12% over 1 year gives
				// 10 / (1 - 1.01^-12) ≈ 88.85.
				// A zero rate splits the principal evenly over the payments.
				Double result = n == 0 ? pv / term_amt : (n * pv)/(1 - Math.pow(n+1, -term_amt));
				// "#.##" keeps at most two decimals and drops trailing zeros, so 88.50 shows as
				// "88.5" and 100.00 as "100".
				DecimalFormat df = new DecimalFormat("#.##");
				String resultString = df.format(result);

				calculator_each_person_pay_result.setText(globalSingleton.getCurrency()+" "+resultString);

			}
		}
	};

	/**
	 * Checks all three fields without stopping at the first failure, so every empty field gets its
	 * own error. Returns true only when none is empty after trimming; a zero term is caught later
	 * by the calculate listener.
	 */
	boolean valid_data()
	{
		boolean dataFlag = true;
		if (TextUtils.isEmpty(calculator_total_amount_edit_text.getText().toString().trim())) {

			calculator_total_amount_edit_text.setError(getString(R.string.loanAmntNonZero));
			dataFlag = false;
		}

		if (TextUtils.isEmpty(calculator_tip_percentage_edit_text.getText().toString().trim())) {

			calculator_tip_percentage_edit_text.setError(getString(R.string.loanTermsNonZero));
			dataFlag = false;
		}

		if (TextUtils.isEmpty(calculator_no_people_edit_text.getText().toString().trim())) {

			calculator_no_people_edit_text.setError(getString(R.string.interstRateNonZero));
			dataFlag = false;
		}

		return dataFlag;
	}


	@Override
	public void onBackPressed() {
		// The animation call must follow finish so the slide applies to this activity's exit.
		this.finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
