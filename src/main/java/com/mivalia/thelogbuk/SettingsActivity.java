/*
 * Shows a rounding spinner and a tips checkbox, and writes each change straight into the app's
 * private preference file as a string. Both controls are first set from the stored values, and
 * only then given listeners. Each listener commits synchronously, so a screen that reads the file
 * when it resumes sees the new value. A Spinner also reports its selection once it is laid out, so
 * the entry shown is written back even if the user changes nothing. The up arrow closes the
 * activity.
 */
package com.mivalia.thelogbuk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;

import java.util.Arrays;

/**
 * Writes the rounding (roundof_val_key: "No" or a number of places) and the tips flag (show_tip_key:
 * "Y" or "N") that the log and antilog fragments read in onResume.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        this.setTitle("Settings");
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final SharedPreferences sharedPref = getSharedPreferences(getString(R.string.my_preference), Context.MODE_PRIVATE);
        final String roundOfKey = getString(R.string.roundof_val_key);
        final String showTipKey = getString(R.string.show_tip_key);

        // Each array entry is both the label shown and the value stored. A stored string must
        // match an entry exactly to be selected again.
        final String[] roundOfValues = getResources().getStringArray(R.array.roundof_array);
        Spinner roundOf = (Spinner) findViewById(R.id.roundOfSpinner);
        // The adapter has to be in place before setSelection below picks a position within it; an
        // unknown stored value gives indexOf -1, clamped to 0.
        roundOf.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, roundOfValues));
        // A missing setting shows as the first entry, "No".
        roundOf.setSelection(Math.max(0, Arrays.asList(roundOfValues).indexOf(sharedPref.getString(roundOfKey, ""))));
        roundOf.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes roundOfValues directly because the adapter was built from that
                // same array.
                sharedPref.edit().putString(roundOfKey, roundOfValues[position]).commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        CheckBox showTip = (CheckBox) findViewById(R.id.showTipCheck);
        // Tips default to shown: only the exact stored string N unchecks the box, so a missing key
        // or Y both check it.
        showTip.setChecked(!sharedPref.getString(showTipKey, "").equals("N"));
        showTip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // commit writes synchronously, so the value is on disk before the returning screen
                // reads it.
                sharedPref.edit().putString(showTipKey, isChecked ? "Y" : "N").commit();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            // The up arrow finishes the activity, returning to the main screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
