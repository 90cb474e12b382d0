/*
 * Builds the main screen as a ViewPager of three fragment pages, Log, Antilog and Notes, with a
 * TabLayout bound to it, so each tab's title comes from the same titles array the adapter counts.
 * The adapter creates a new fragment for whatever position it is asked for. The options menu holds
 * one Settings entry, and selecting an item starts SettingsActivity.
 */
package com.mivalia.thelogbuk;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The app's start. Tabs switch between the Log, Antilog and Notes screens, and the options menu opens
 * the settings.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The array's length drives getCount and the offscreen limit below. Adding a page needs
        // both a title here and a case in getItem.
        final String[] titles = {"Log", "Antilog", "Notes"};
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new LogFragment();
                    case 1:
                        return new AntiLogFragment();
                    // With getCount at 3, only position 2 reaches this default, so it always
                    // yields the notes page.
                    default:
                        return new NoteFragment();
                }
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // Keeps every screen alive, so the running total survives a visit to Notes.
        viewPager.setOffscreenPageLimit(titles.length - 1);
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add("Settings");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item id is never checked, so every item in this menu opens settings.
        startActivity(new Intent(this, SettingsActivity.class));
        return true;
    }
}
