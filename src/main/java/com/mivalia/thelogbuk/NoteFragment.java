/*
 * Shows a static page of notes: it inflates the notes layout and fills its text view with the
 * log_rules string resource rendered from HTML.
 */
package com.mivalia.thelogbuk;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class NoteFragment extends Fragment {
    // This fragment shows the notes to the user

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View notesView = inflater.inflate(R.layout.fragment_notes, container, false);
        TextView noteContentText = (TextView) notesView.findViewById(R.id.noteContent);
        // Html.fromHtml turns the string's tags into styled text, so the resource may hold markup
        // rather than plain text.
        noteContentText.setText(Html.fromHtml(getString(R.string.log_rules)));
        return notesView;
    }
}
