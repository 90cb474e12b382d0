/*
 * Computes a logarithm of the entered value in the chosen base and keeps a running total of
 * results. Calculate shows the log as the answer and also seeds the total with it when the total
 * is empty. The add and subtract buttons combine the shown answer with the total, and clear
 * empties the total. BaseSelectionActivity writes the base to shared preferences, onResume shows
 * it on the base button, and calcLog reads it from that button's text. The answer and the total
 * exist only as text in their views, so each step parses them back from that text.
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
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class LogFragment extends Fragment {
    TextInputLayout valueField;
    /**
     * ans holds the last formatted result or "Invalid"; sum holds the running total, or is empty
     * after clearing.
     */
    TextView ans, sum;
    /**
     * calcLog reads the base from the text of base: "e" or a number string.
     */
    Button base, calculate;
    View logView;

    // Override onCreateView to inflate the xml file
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Log.d("State :","OnCreate");
        logView = inflater.inflate(R.layout.fragment_logarithm, container, false);
        valueField = (TextInputLayout) logView.findViewById(R.id.logTextLayout);
        valueField.setHint("Enter Value");
        TextView noteContentText = (TextView) logView.findViewById(R.id.noteContent);
        noteContentText.setText(Html.fromHtml(getString(R.string.log_notes)));
        ans = (TextView) logView.findViewById(R.id.ansView);
        sum = (TextView) logView.findViewById(R.id.sumView);
        base = (Button) logView.findViewById(R.id.baseBtn);
        calculate = (Button) logView.findViewById(R.id.calBtn);

        // The chosen base comes back through shared preferences, and onResume puts it on the
        // button.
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
                String enteredValue = valueField.getEditText().getText().toString();
                // At least one digit is required, so "" or a lone "-" is refused before parsing.
                if(!enteredValue.matches(".*\\d.*")){
                    Toast.makeText(getActivity(), "Please enter a value!!", Toast.LENGTH_SHORT).show();
                } else {
                    String result = calcLog(enteredValue);
                    ans.setText(result);
                    FireBaseUtility.userEvent(getActivity(),getString(R.string.log_val_key), enteredValue);
                    // The total is seeded only when it is empty, so a later calculation does not
                    // overwrite a total being built. Value 100 in base 10 sets both views to
                    // "2.0"; a second value of 10 then changes only the answer, to "1.0".
                    if (sum.getText().toString().isEmpty() && !result.equals("Invalid")) {
                        sum.setText(result);
                    }
                }
                valueField.clearFocus();
                hideKeyboard();
            }
        });

        // Reset leaves the total untouched; only the clear button empties it.
        Button reset = (Button) logView.findViewById(R.id.resetBtn);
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

        Button addBtn = (Button) logView.findViewById(R.id.addBtn);
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String logValue = ans.getText().toString();
                String totalValue = sum.getText().toString();

                // An empty or "Invalid" answer counts as 0, so the total keeps its value, though
                // it is still reformatted.
                if(logValue.isEmpty() || logValue.equals("Invalid")){
                    logValue = "0";
                }

                if(totalValue.isEmpty()){
                    totalValue = "0";
                }

                // Total "2.0" and answer "1.0" give 3.0, shown as "3.0" without rounding and as
                // "3" with 2 places.
                Double sumVal = Double.parseDouble(logValue) + Double.parseDouble(totalValue);
                String roundOf = readStringFromSharedPref(getString(R.string.roundof_val_key));
                if(!roundOf.isEmpty() && !roundOf.equals("No")){
                    DecimalFormat df = new DecimalFormat(getFormat(roundOf), DecimalFormatSymbols.getInstance(Locale.US));
                    // HALF_UP rounds to the nearest, so a total of 1.236 with 2 places shows
                    // "1.24". The point stays '.' in every locale, so the total parses back.
                    df.setRoundingMode(RoundingMode.HALF_UP);
                    sum.setText(df.format(sumVal));
                } else {
                    sum.setText(Double.toString(sumVal));
                }


            }
        });
        Button subBtn = (Button) logView.findViewById(R.id.subBtn);
        subBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String logValue = ans.getText().toString();
                String totalValue = sum.getText().toString();

                if(logValue.isEmpty() || logValue.equals("Invalid")){
                    logValue = "0";
                }

                if(totalValue.isEmpty()){
                    totalValue = "0";
                }
                // The operand order matters: the answer is taken from the total, so total "2.0"
                // and answer "1.0" give "1.0" without rounding.
                Double sumVal = Double.parseDouble(totalValue) - Double.parseDouble(logValue);
                String roundOf = readStringFromSharedPref(getString(R.string.roundof_val_key));
                if(!roundOf.isEmpty() && !roundOf.equals("No")){
                    DecimalFormat df = new DecimalFormat(getFormat(roundOf), DecimalFormatSymbols.getInstance(Locale.US));
                    df.setRoundingMode(RoundingMode.HALF_UP);
                    sum.setText(df.format(sumVal));
                } else {
                    sum.setText(Double.toString(sumVal));
                }

            }
        });
        // Once the total is cleared, the next valid calculation seeds it again.
        Button clearBtn = (Button) logView.findViewById(R.id.clearBtn);
        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sum.setText("");
            }
        });

        return logView;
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
        // An empty value means no base was ever chosen, so 10 is shown; lowercasing lets a stored
        // "E" match the "e" check in calcLog.
        String userSelected = readStringFromSharedPref(getString(R.string.selected_base_value_key));
        if(userSelected.isEmpty()) {
            base.setText("10");
        } else {
            base.setText(userSelected.toLowerCase());
        }

        // Both tips are hidden only when the stored flag is exactly "N"; an unset key keeps them
        // visible.
        if(readStringFromSharedPref(getString(R.string.show_tip_key)).equals("N")) {
            TextView baseTip = (TextView)logView.findViewById(R.id.baseTip);
            baseTip.setVisibility(View.INVISIBLE);
            TextView addOrSubTip = (TextView)logView.findViewById(R.id.addOrSubTip);
            addOrSubTip.setVisibility(View.INVISIBLE);
        } else {
            TextView baseTip = (TextView)logView.findViewById(R.id.baseTip);
            baseTip.setVisibility(View.VISIBLE);
            TextView addOrSubTip = (TextView)logView.findViewById(R.id.addOrSubTip);
            addOrSubTip.setVisibility(View.VISIBLE);
        }

        Double val;
        String roundOf;

        // Reformats the shown answer and total with the current rounding setting, so a change made
        // on another screen applies on return. It works on the already rounded text. For example,
        // 1.23456 shown as "1.23" stays "1.23" after switching to "No", and becomes "1.2" at 1
        // place.
        if(!ans.getText().toString().isEmpty() && !ans.getText().toString().equals("Invalid")) {
            val = Double.parseDouble(ans.getText().toString());
            roundOf = readStringFromSharedPref(getString(R.string.roundof_val_key));
            if (!roundOf.isEmpty() && !roundOf.equals("No")) {
                DecimalFormat df = new DecimalFormat(getFormat(roundOf), DecimalFormatSymbols.getInstance(Locale.US));
                df.setRoundingMode(RoundingMode.HALF_UP);
                ans.setText(df.format(val));
            } else {
                ans.setText(Double.toString(val));
            }
        }

        // No "Invalid" check is needed here: seeding skips "Invalid", and add and subtract write
        // only numbers.
        if(!sum.getText().toString().isEmpty()) {
            val = Double.parseDouble(sum.getText().toString());
            roundOf = readStringFromSharedPref(getString(R.string.roundof_val_key));
            if (!roundOf.isEmpty() && !roundOf.equals("No")) {
                DecimalFormat df = new DecimalFormat(getFormat(roundOf), DecimalFormatSymbols.getInstance(Locale.US));
                df.setRoundingMode(RoundingMode.HALF_UP);
                sum.setText(df.format(val));
            } else {
                sum.setText(Double.toString(val));
            }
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
     * Uses the change of base, log(val)/log(base). For example, base 2 and value 8 give 3.0. Every
     * base, "e" too, gives "Invalid" for 0 and negative values. Base 1 divides by log(1) = 0.
     */
    public String calcLog(String enteredValue) {

        double val = Double.parseDouble(enteredValue);
        double result;
        if(base.getText().equals("e") && validateNumber(val)) {
           result = Math.log(val);
        } else if(validateNumber(val)){
            double baseVal = Double.parseDouble((String) base.getText());
            // A base between 0 and 1 gives negative logs for values above 1, so base 0.5 and value
            // 8 give -3.0.
            result = (Math.log(val))/(Math.log(baseVal));
        } else{
            Toast.makeText(getActivity(), "Value should be greater than 1", Toast.LENGTH_SHORT).show();
            return "Invalid";
        }

        String roundOf = readStringFromSharedPref(getString(R.string.roundof_val_key));
        String s;
        if(roundOf.isEmpty() || roundOf.equals("No")){
            s = Double.toString(result);
        } else {
            // The answer is formatted like the total, with '.' as the point, so add, subtract and
            // onResume can parse it back.
            DecimalFormat df = new DecimalFormat(getFormat(roundOf), DecimalFormatSymbols.getInstance(Locale.US));
            df.setRoundingMode(RoundingMode.HALF_UP);
            s = df.format(result);
        }
        return s;
    }

    /**
     * Builds "#." followed by one # per place, so "2" gives "#.##". roundOf must be an integer
     * string; callers rule out "" and "No" first.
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
     * Passes only positive values: 0.5 passes, while 0 and -3 fail and calcLog then returns
     * "Invalid".
     */
    public boolean validateNumber(double number){
        // for log the number must be greater than 0
        return number > 0;
    }

    /**
     * Reads from the shared preference file the other screens use and returns "" for an absent
     * key, which callers treat as unset.
     */
    private String readStringFromSharedPref(String key){
        SharedPreferences sharedPref = getActivity().getSharedPreferences(
                getString(R.string.my_preference), Context.MODE_PRIVATE);
        return sharedPref.getString(key,"");
    }

}
