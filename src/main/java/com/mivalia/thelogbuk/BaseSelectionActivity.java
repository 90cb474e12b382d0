/*
 * Lists the bases a user can pick, user-added values first and the default values from resources
 * after them. Tapping an item saves it as the selected base in shared preferences and closes the
 * screen; the log and antilog screens read that key in onResume. Long-pressing a user value asks
 * to delete it, while default values are refused. User values are stored as one comma-joined
 * string. Each add or delete updates both the in-memory list behind the adapter and that stored
 * string.
 */
package com.mivalia.thelogbuk;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.mivalia.utility.FireBaseUtility;

import java.util.ArrayList;
import java.util.Arrays;

public class BaseSelectionActivity extends AppCompatActivity {
    ListView baseListView;
    /**
     * The adapter uses this list directly, so every add or remove must be followed by
     * notifyDataSetChanged for the list to redraw.
     */
    ArrayList baseListValues;
    /**
     * Used both to fill the list and to decide which items may not be deleted.
     */
    String[] defaultBaseValue;
    ArrayAdapter<String> listAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baseselection);
        this.setTitle(R.string.base_selection_title);
        // Adding up navigation
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final TextInputLayout baseValueField = (TextInputLayout) findViewById(R.id.baseTextLayout);
        baseValueField.setHint("Enter Base");

//      get reference to list view
        baseListView = (ListView) findViewById(R.id.baseListView);
        defaultBaseValue = getResources().getStringArray(R.array.default_base_array);

//      Retrieve user defined values and default values
        ArrayList<String> userDefinedBaseValue = readArrayFromSharedPref(getString(R.string.user_defined_base_values_key));
        // Copied into a new list so the adapter's list can grow on its own. A stored "3,7" gives 3
        // and 7 first, then the defaults.
        baseListValues = new ArrayList(userDefinedBaseValue);
        Log.d("Arr:", String.valueOf(baseListValues));
        baseListValues.addAll(Arrays.asList(defaultBaseValue));
        Log.d("Arr:", String.valueOf(baseListValues));

//      Adapters are the controllers responsible for converting each item in the data set into a View object, which is then added to the list as one of its items
        listAdapter = new ArrayAdapter<String>(this, R.layout.base_select_view, R.id.baseSelectItem, baseListValues);
        baseListView.setAdapter(listAdapter);

        baseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Get the user selected base and save it in in shared preferences
                String selectedValue = (String) baseListValues.get(position);
                saveStringToSharedPref(getString(R.string.selected_base_value_key), selectedValue);
                // Closing returns to the calling fragment, whose onResume shows the new base.
                finish();
            }
        });

        baseListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                String selectedValue = (String) baseListValues.get(position);
                // The check is by value, so any item equal to a default counts as a default.
                if((Arrays.asList(defaultBaseValue)).contains(selectedValue)){
                    Toast.makeText(BaseSelectionActivity.this,"Default values can't be deleted!!", Toast.LENGTH_SHORT).show();
                } else {
                    showDeleteAlertForitem(position);
                }
                // Returning true marks the long press as handled, so it does not also count as a
                // tap that selects the item.
                return true;
            }
        });

        Button addBase = (Button) findViewById(R.id.addBtn);
        addBase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String baseValue = baseValueField.getEditText().getText().toString();
                // Accepts digits with an optional point, such as "2", "2.", "2.5" or ".5"; signs,
                // letters, commas and empty text fail. Keeping commas out matters because the
                // stored list is split on commas.
                if(!baseValue.matches("\\d+\\.?\\d*|\\.\\d+")){
                    Toast.makeText(getApplicationContext(), "Please enter a value!!" , Toast.LENGTH_SHORT).show();
                } else if(baseListValues.contains(baseValue)) {
                    Toast.makeText(getApplicationContext(),"Value already exist!!", Toast.LENGTH_SHORT).show();
                } else {
                    // The new value shows at the top now but is saved at the end of the stored
                    // string, so after reopening the screen user values appear oldest first.
                    baseListValues.add(0, baseValue);
                    ArrayList<String> userDefinedBaseValue = readArrayFromSharedPref(getString(R.string.user_defined_base_values_key));
                    if(userDefinedBaseValue == null){
                        userDefinedBaseValue = new ArrayList<>();
                    }
                    userDefinedBaseValue.add(baseValue);
                    Log.d("userDefinedBaseValue :", String.valueOf(userDefinedBaseValue));
                    saveArrayToSharedPref(getString(R.string.user_defined_base_values_key),userDefinedBaseValue);
                    FireBaseUtility.userEvent(getApplicationContext(),getString(R.string.base_val_key), baseValue);
                    listAdapter.notifyDataSetChanged();
                }
                // Clearing runs on every outcome, including rejected input.
                baseValueField.clearFocus();
                baseValueField.getEditText().setText("");
                hideKeyboard();
            }

        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Joins with commas; an empty list is stored as "" and reads back as no values.
     */
    private void saveArrayToSharedPref(String key, ArrayList<String> value) {
        SharedPreferences sharedPref = getSharedPreferences(getString(R.string.my_preference), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // we need to convert arrayList to string
        editor.putString(key, TextUtils.join(",", value));
        editor.commit();
    }

    /**
     * TextUtils.split returns an empty array for "", so a missing key yields an empty list rather
     * than one empty item. The result is a new ArrayList that callers may change.
     */
    private ArrayList<String> readArrayFromSharedPref(String key){
        SharedPreferences sharedPref = getSharedPreferences(getString(R.string.my_preference), Context.MODE_PRIVATE);
        String userDefined = sharedPref.getString(key,"");
        // convert string to arrayList
        return new ArrayList<>(Arrays.asList(TextUtils.split(userDefined, ",")));
    }

    /**
     * commit writes synchronously, so the save is finished before finish() runs in the tap
     * handler.
     */
    private void saveStringToSharedPref(String key, String value) {
        SharedPreferences sharedPref = getSharedPreferences(getString(R.string.my_preference), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, value);
        editor.commit();
    }

    // Hides the keyboard so that it does not cover the keys
    private void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * pos is read only when Delete is pressed. The item at that index is then removed by value
     * from both the shown list and the stored string.
     */
    private void showDeleteAlertForitem(final int pos){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Delete this item?")
               .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                       String selectedValue = (String) baseListValues.get(pos);
                       baseListValues.remove(selectedValue);
                       listAdapter.notifyDataSetChanged();

                       ArrayList<String> userDefinedBaseValue = readArrayFromSharedPref(getString(R.string.user_defined_base_values_key));
                       // Removing by value is enough here because adding rejects any value already
                       // in the list, so each stored value occurs once.
                       userDefinedBaseValue.remove(selectedValue);
                       saveArrayToSharedPref(getString(R.string.user_defined_base_values_key),userDefinedBaseValue);
                   }
               })
               .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                       // dismissed
                   }
               });
        // Create the AlertDialog object and show it
        builder.create();
        // show() creates the dialog and displays it.
        builder.show();
    }

}
