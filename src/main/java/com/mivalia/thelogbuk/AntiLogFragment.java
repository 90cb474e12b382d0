/*
 * Raises the chosen base to the power of the entered value and shows the result. The base button
 * opens BaseSelectionActivity, which saves the chosen base in shared preferences. onResume reads
 * that base back onto the button label each time the screen returns, and calcAntiLog reads the
 * base from the label. The rounding setting is read from the same preferences on every
 * calculation, so a change made on another screen applies to the next result.
 */
package com.mivalia.thelogbuk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.mivalia.utility.FireBaseUtility;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class AntiLogFragment extends Fragment {
    TextInputLayout valueField;
    TextView ans;
    /**
     * calcAntiLog treats the text of base as the base itself: either "e" or a number string for
     * Double.parseDouble.
     */
    Button base, calculate;
    View antiLogView;

    // Override onCreateView to inflate the xml file
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        antiLogView = inflater.inflate(R.layout.fragment_antilogarithm, container, false);
        valueField = (TextInputLayout) antiLogView.findViewById(R.id.logTextLayout);
        valueField.setHint("Enter Value");
        TextView noteContentText = (TextView) antiLogView.findViewById(R.id.noteContent);
        noteContentText.setText(Html.fromHtml(getString(R.string.anti_log_notes)));
        ans = (TextView) antiLogView.findViewById(R.id.ansView);
        base = (Button) antiLogView.findViewById(R.id.baseBtn);
        calculate = (Button) antiLogView.findViewById(R.id.calBtn);

        // The chosen base comes back through shared preferences rather than an activity result,
        // and onResume puts it on the button.
        base.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent baseSelectionIntent = new Intent(getActivity(), BaseSelectionActivity.class);
                startActivity(baseSelectionIntent);
            }
        });

        calculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text without a digit, such as "", "-" or ".", is rejected here. The field takes
                // only a sign, digits and a point, so any other text parses with Double.parseDouble.
                String enteredValue = valueField.getEditText().getText().toString();
                if(!enteredValue.matches(".*\\d.*")){
                    Toast.makeText(getActivity(), "Please enter a value!!", Toast.LENGTH_SHORT).show();
                } else {
                    String result = calcAntiLog(enteredValue);
                    ans.setText(result);
                    FireBaseUtility.userEvent(getActivity(),getString(R.string.antilog_val_key), enteredValue);
                }
                // Runs on both branches, so the keyboard is hidden even after a rejected entry.
                hideKeyboard();
            }
        });

        // Reset clears only the input and the answer; the base and the stored settings are left as
        // they are.
        Button reset = (Button) antiLogView.findViewById(R.id.resetBtn);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // reset the input field
                valueField.getEditText().setText("");
                valueField.clearFocus();
                ans.setText("");
                hideKeyboard();
            }
        });

        return antiLogView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("State :","OnStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("State :","OnResume");
        // BaseSelectionActivity writes this key when a list item is tapped. An empty string means
        // nothing was ever chosen, so 10 is shown.
        String userSelected = readStringFromSharedPref(getString(R.string.selected_base_value_key));
        if(userSelected.isEmpty()) {
            base.setText("10");
        } else {
            // Lowercasing lets a stored "E" match the "e" check in calcAntiLog.
            base.setText(userSelected.toLowerCase());
        }

        // Tips are hidden only when the stored flag is exactly "N"; an unset key reads as "" and
        // keeps them visible.
        if(readStringFromSharedPref(getString(R.string.show_tip_key)).equals("N")) {
            ((TextView)antiLogView.findViewById(R.id.baseTip)).setVisibility(View.INVISIBLE);
        } else {
            ((TextView)antiLogView.findViewById(R.id.baseTip)).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("State :","OnPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("State :","OnStop");
    }


    /**
     * Parses the value, raises the base to it, then formats the result by the rounding setting.
     * Base "e" uses Math.exp, so value 1 gives 2.718281828459045. Any other label is parsed as a
     * number for Math.pow, so base 10 and value 2 give 100.0, and base 2 and value -1 give 0.5.
     */
    public String calcAntiLog(String enteredValue) {

        double val = Double.parseDouble(enteredValue);
        double result;
        if(base.getText().equals("e")) {
            result = Math.exp(val);
        } else if(validateNumber(val)){
            double baseVal = Double.parseDouble((String) base.getText());
            result = Math.pow(baseVal, val);
        } else{
            return "Invalid";
        }

        String roundOf = readStringFromSharedPref(getString(R.string.roundof_val_key));
        String s;
        if(roundOf.isEmpty() || roundOf.equals("No")){
            s = Double.toString(result);
        } else {
            DecimalFormat df = new DecimalFormat(getFormat(roundOf));
            // HALF_UP rounds to the nearest. With 2 places, 1.231 gives "1.23" and -1.236 gives
            // "-1.24".
            df.setRoundingMode(RoundingMode.HALF_UP);
            // The all-# pattern drops trailing zeros: with 2 places, 100.0 shows "100" and 1.5
            // shows "1.5".
            s = df.format(result);
        }
        return s;
    }

    /**
     * Builds "#." followed by one # per place, so "3" gives "#.###". roundOf must be an integer
     * string; both callers pass it only after ruling out "" and "No".
     */
    private String getFormat(String roundOf){
        String format = "#.";
        for(int i = 0; i < Integer.parseInt(roundOf); i++){
            format += "#";
        }
        return format;
    }

    // Hides the keyboard so that it does not cover the keys
    private void hideKeyboard() {
        // The keyboard is hidden through the focused view's window token; when nothing has focus,
        // the call is skipped.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * calcAntiLog checks this before the power step; it returns true for every value, so zero and
     * negatives reach Math.pow.
     */
    public boolean validateNumber(double number){
        // for antilog no validations
        return true;
    }

    /**
     * Reads from the same named preference file the other screens use and returns "" for an absent
     * key, which callers treat as unset.
     */
    private String readStringFromSharedPref(String key){
        SharedPreferences sharedPref = getActivity().getSharedPreferences(
                getString(R.string.my_preference), Context.MODE_PRIVATE);
        return sharedPref.getString(key,"");
    }

}
