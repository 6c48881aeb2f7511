/*
 * Shows a filter screen where the user picks a search area, one or more age groups, a gender
 * preference and a set of interests, then hands those choices back to the calling activity.
 * initviews restores each control from Prefs before attaching the check-change listeners, so the
 * restore runs none of the listeners' cascades. Area and gender choices are written to Prefs as
 * soon as they change. The age list and interest list are written only when the startflirtingTV
 * tap in onClick passes its checks, and that tap also puts them as string extras on the result
 * intent and closes the screen. The age field is shared state kept in step with the age toggles by
 * their listeners, and onResume sets up the analytics tracker that the two static getters expose.
 */
package com.tp.cuet.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;
import com.tp.cuet.R;
import com.tp.cuet.utilities.BaseActivity;
import com.tp.cuet.utilities.Constant;
import com.tp.cuet.utilities.Prefs;
import com.tp.cuet.utilities.Utility;

import java.util.ArrayList;
import java.util.Collections;

/**
 * As the click listener, it serves the three gender views and the startflirtingTV submit view, all
 * registered in initviews.
 */
public class FilterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Each age toggle stands for one code in age: allageTG 0, firstageTG 1, secondageTG 2,
     * thirdageTG 3, forthageTG 4. The city, country and world toggles are kept mutually exclusive
     * by their listeners.
     */
    private ToggleButton allageTG, firstageTG, secondageTG, thirdageTG, forthageTG, worldTG, cityTG, countryTG;
    private TextView  startflirtingTV, maleTV, femaleTV, bothTV, toolbar_title;
    private CheckBox mingleCB, selectallCB, chatingCB, anythingCB, friendshipCB, datingCB;
    /**
     * Rebuilt from the checkboxes on each submit; its toString is both the returned extra and the
     * saved "intersted" value.
     */
    private ArrayList<String> intersted_list;
    /**
     * Holds the codes of the checked age toggles in the order they were turned on, with 0 meaning
     * all ages. It is sorted only on submit.
     */
    private ArrayList<Integer> age;
    private Toolbar toolbar;
    private RelativeLayout convoRL;
    private TextView countTV;

    /**
     * Static, so every instance shares it. It is null until the first onResume and is replaced on
     * each later one.
     */
    private static GoogleAnalytics analytics;
    private static Tracker tracker;

    /**
     * Returns whatever the most recent onResume stored, or null before any onResume.
     */
    public static GoogleAnalytics analytics() {
        return analytics;
    }

    /**
     * Same lifetime as analytics(): set in onResume and replaced on each resume.
     */
    public static Tracker tracker() {
        return tracker;
    }
    /**
     * Created in initviews and used in onClick for the connectivity check and for toasts.
     */
    private Utility utility;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        // All view binding, state restore and listener setup happens here, so onClick and the
        // listeners depend on this call having run.
        initviews();
    }

    private void initviews() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The built-in title is switched on and then off again below; the later call wins, so
        // toolbar_title carries the visible title.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(this, R.mipmap.ic_back));
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        // Replaced further down by the filters string, which is the title the user finally sees.
        toolbar_title.setText("Send Picture");

        utility = new Utility();
        convoRL = (RelativeLayout) findViewById(R.id.convoRL);
        convoRL.setVisibility(View.GONE);

        countTV = (TextView) findViewById(R.id.countTV);
        // Shows a badge with the saved n_count value only when it is positive. Otherwise the badge
        // is hidden, so zero or a missing value shows nothing.
        if (Prefs.getInt(Constant.n_count, 0) > 0) {
            countTV.setVisibility(View.VISIBLE);
            countTV.setText(String.valueOf(Prefs.getInt(Constant.n_count, 0)));
        } else {
            countTV.setVisibility(View.GONE);
        }
        // Read now but applied only after the interest checkboxes are bound. An empty string means
        // nothing was saved yet.
        String intersted = Prefs.getString("intersted", "");
        // Must exist before the age restore below, because that restore adds codes straight into
        // it.
        age = new ArrayList<>();
        allageTG = (ToggleButton) findViewById(R.id.allageTG);
        firstageTG = (ToggleButton) findViewById(R.id.firstageTG);
        secondageTG = (ToggleButton) findViewById(R.id.secondageTG);
        thirdageTG = (ToggleButton) findViewById(R.id.thirdageTG);
        startflirtingTV = (TextView) findViewById(R.id.startflirtingTV);
        forthageTG = (ToggleButton) findViewById(R.id.forthageTG);
        cityTG = (ToggleButton) findViewById(R.id.cityTG);
        countryTG = (ToggleButton) findViewById(R.id.countryTG);
        worldTG = (ToggleButton) findViewById(R.id.worldTG);

        // Checks the toggle that matches the saved area, ignoring case. An empty or unknown value
        // leaves all three off. The listeners are not attached yet, so nothing else is unchecked
        // or saved here.
        if (Prefs.getString("area", "").equalsIgnoreCase("CITY")) {
            cityTG.setChecked(true);
            cityTG.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else if (Prefs.getString("area", "").equalsIgnoreCase("COUNTRY")) {
            countryTG.setChecked(true);
            countryTG.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else if (Prefs.getString("area", "").equalsIgnoreCase("WORLD")) {
            worldTG.setChecked(true);
            worldTG.setTextColor(ContextCompat.getColor(this, R.color.white));
        }

        // Turning city on unchecks world and country; their listeners then fire with false and
        // only recolor. CITY is saved right away. Turning it off only recolors, so Prefs keeps the
        // last area that was turned on.
        cityTG.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    if (worldTG.isChecked())
                        worldTG.setChecked(false);
                    if (countryTG.isChecked())
                        countryTG.setChecked(false);

                    Prefs.putString("area", "CITY");
                    cityTG.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.white));

                } else {
                    cityTG.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.colordivider));
                }
            }
        });

        // Same exclusion as city: turning country on clears the other two and saves COUNTRY;
        // turning it off only recolors.
        countryTG.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {

                    if (cityTG.isChecked())
                        cityTG.setChecked(false);
                    if (worldTG.isChecked())
                        worldTG.setChecked(false);
                    Prefs.putString("area", "COUNTRY");
                    countryTG.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
                } else {
                    countryTG.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.colordivider));
                }
            }
        });

        // Same exclusion as city: turning world on clears the other two and saves WORLD; turning
        // it off only recolors.
        worldTG.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    if (cityTG.isChecked())
                        cityTG.setChecked(false);
                    if (countryTG.isChecked())
                        countryTG.setChecked(false);

                    Prefs.putString("area", "WORLD");

                    worldTG.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
                } else {
                    worldTG.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.colordivider));
                }
            }
        });

        // Restores the age toggles from the string saved on submit, which is the list's toString,
        // such as "[1, 2]". The match is literal; submit saves the list sorted. An unknown value
        // leaves every toggle off and ends in the all-ages fallback below. This
        // runs before the age listeners are attached, so setChecked here fires nothing and the
        // list has to be filled by hand.
        if (Prefs.getString("age_group", "").equalsIgnoreCase("[0]")) {
            allageTG.setChecked(true);
            allageTG.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            age.add(0);
        } else if (Prefs.getString("age_group", "").equalsIgnoreCase("[1]")) {
            firstageTG.setChecked(true);
            firstageTG.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            age.add(1);
        } else if (Prefs.getString("age_group", "").equalsIgnoreCase("[2]")) {
            secondageTG.setChecked(true);
            secondageTG.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            age.add(2);
        } else if (Prefs.getString("age_group", "").equalsIgnoreCase("[3]")) {
            thirdageTG.setChecked(true);
            thirdageTG.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            age.add(3);
        } else if (Prefs.getString("age_group", "").equalsIgnoreCase("[4]")) {
            forthageTG.setChecked(true);
            forthageTG.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            age.add(4);
        } else if (Prefs.getString("age_group", "").equalsIgnoreCase("[1, 2]")) {
            firstageTG.setChecked(true);
            firstageTG.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            age.add(1);
            secondageTG.setChecked(true);
            secondageTG.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            age.add(2);
        } else if (Prefs.getString("age_group", "").equalsIgnoreCase("[1, 2, 3]")) {
            firstageTG.setChecked(true);
            firstageTG.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            age.add(1);
            secondageTG.setChecked(true);
            secondageTG.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            age.add(2);
            thirdageTG.setChecked(true);
            thirdageTG.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            age.add(3);
        } else if (Prefs.getString("age_group", "").equalsIgnoreCase("[2, 3]")) {
            // The codes are added in the order 3 then 2 here. Order in age does not matter,
            // because submit sorts the list before saving.
            thirdageTG.setChecked(true);
            thirdageTG.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            age.add(3);
            secondageTG.setChecked(true);
            secondageTG.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            age.add(2);
        } else if (Prefs.getString("age_group", "").equalsIgnoreCase("[1, 3]")) {
            thirdageTG.setChecked(true);
            thirdageTG.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            age.add(3);
            firstageTG.setChecked(true);
            firstageTG.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            age.add(1);
        } else if (Prefs.getString("age_group", "").equalsIgnoreCase("[3, 4]")) {
            thirdageTG.setChecked(true);
            thirdageTG.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            age.add(3);
            forthageTG.setChecked(true);
            forthageTG.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            age.add(4);
        } else if (Prefs.getString("age_group", "").equalsIgnoreCase("[1, 2, 3, 4]")) {
            firstageTG.setChecked(true);
            firstageTG.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            age.add(1);
            secondageTG.setChecked(true);
            secondageTG.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            age.add(2);
            thirdageTG.setChecked(true);
            thirdageTG.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            age.add(3);
            forthageTG.setChecked(true);
            forthageTG.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            age.add(4);
        } else if (Prefs.getString("age_group", "").equalsIgnoreCase("[2, 4]")) {
            secondageTG.setChecked(true);
            secondageTG.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            age.add(2);
            forthageTG.setChecked(true);
            forthageTG.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            age.add(4);
        } else if (Prefs.getString("age_group", "").equalsIgnoreCase("[2, 3, 4]")) {
            secondageTG.setChecked(true);
            secondageTG.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            age.add(2);
            thirdageTG.setChecked(true);
            thirdageTG.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            age.add(3);
            forthageTG.setChecked(true);
            forthageTG.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            age.add(4);
        } else if (Prefs.getString("age_group", "").equalsIgnoreCase("[1, 2, 4]")) {
            firstageTG.setChecked(true);
            firstageTG.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            age.add(1);
            secondageTG.setChecked(true);
            secondageTG.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            age.add(2);
            forthageTG.setChecked(true);
            forthageTG.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            age.add(4);
        } else if (Prefs.getString("age_group", "").equalsIgnoreCase("[1, 3, 4]")) {
            firstageTG.setChecked(true);
            firstageTG.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            age.add(1);
            thirdageTG.setChecked(true);
            thirdageTG.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            age.add(3);
            forthageTG.setChecked(true);
            forthageTG.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            age.add(4);
        } else if (Prefs.getString("age_group", "").equalsIgnoreCase("[1, 4]")) {
            firstageTG.setChecked(true);
            firstageTG.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            age.add(1);
            forthageTG.setChecked(true);
            forthageTG.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            age.add(4);
        }

        //female ,male and both
        femaleTV = (TextView) findViewById(R.id.femaleTV);
        bothTV = (TextView) findViewById(R.id.bothTV);
        maleTV = (TextView) findViewById(R.id.maleTV);
        toolbar_title.setText(getResources().getString(R.string.filters));
        mingleCB = (CheckBox) findViewById(R.id.mingleCB);
        anythingCB = (CheckBox) findViewById(R.id.anythingCB);
        chatingCB = (CheckBox) findViewById(R.id.chatingCB);
        selectallCB = (CheckBox) findViewById(R.id.selectallCB);
        // friendshipCB is bound to the view with id dateCB and datingCB to the view with id
        // makefriendsCB. The word each adds on submit follows the field, not the id.
        friendshipCB = (CheckBox) findViewById(R.id.dateCB);
        datingCB = (CheckBox) findViewById(R.id.makefriendsCB);

        // These are plain click listeners, so the drawable changes made in the preference restore
        // below do not trigger them.
        maleTV.setOnClickListener(this);
        bothTV.setOnClickListener(this);
        startflirtingTV.setOnClickListener(this);
        femaleTV.setOnClickListener(this);
        // Every interest box starts checked, unless saved interests are restored. This happens
        // before the listeners below are attached, so no cascade runs.
        selectallCB.setChecked(true);
        chatingCB.setChecked(true);
        friendshipCB.setChecked(true);
        datingCB.setChecked(true);
        mingleCB.setChecked(true);
        anythingCB.setChecked(true);
        // Matches words inside the saved toString. For example, "[CHATTING, MINGLE]" leaves
        // chatting and mingle checked and unchecks the other three. selectallCB ends checked only
        // when all five words are found.
        if (intersted.length() > 0) {
            chatingCB.setChecked(intersted.contains("CHATTING"));
            friendshipCB.setChecked(intersted.contains("FRIENDSHIP"));
            datingCB.setChecked(intersted.contains("DATING"));
            mingleCB.setChecked(intersted.contains("MINGLE"));
            anythingCB.setChecked(intersted.contains("ANYTHING"));
            selectallCB.setChecked(chatingCB.isChecked() && friendshipCB.isChecked() && datingCB.isChecked() && mingleCB.isChecked() && anythingCB.isChecked());
        }

        // Reached when no branch of the age restore matched, such as an empty or unlisted saved
        // value. It selects all ages, so submit has at least one age group.
        if (!allageTG.isChecked() && !firstageTG.isChecked() && !secondageTG.isChecked() && !thirdageTG.isChecked() && !forthageTG.isChecked()) {
            allageTG.setChecked(true);
            allageTG.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
            age.add(0);
        }

        // An empty saved value or BOTH highlights bothTV. Only the selected view's icon is set
        // here; the other two keep whatever icons the layout gives them.
        if (Prefs.getString("preference", "").equalsIgnoreCase("FEMALE")) {
            femaleTV.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_familine, 0, 0);
        } else if (Prefs.getString("preference", "").equalsIgnoreCase("MALE")) {
            maleTV.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_mascoline, 0, 0);
        } else {
            bothTV.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_bothcol, 0, 0);
        }

        // Turning all ages on appends 0 and then unchecks each specific toggle. Each of those
        // toggles' listeners fires at once and removes its own code, so the contains checks after
        // them find nothing. Example: age [1, 3] becomes [1, 3, 0], then [3, 0], then [0].
        allageTG.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    allageTG.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
                    age.add(0);
                    if (firstageTG.isChecked()) {
                        firstageTG.setChecked(false);
                        if (age.contains(1)) {
                            // The index is looked up first because remove with an int argument on
                            // a List<Integer> removes by position. Passing 1 directly would drop
                            // whatever sits at index 1.
                            int position = age.indexOf(1);
                            age.remove(position);
                        }
                    }
                    if (secondageTG.isChecked()) {
                        secondageTG.setChecked(false);
                        if (age.contains(2)) {
                            int position = age.indexOf(2);
                            age.remove(position);
                        }
                    }
                    if (thirdageTG.isChecked()) {
                        thirdageTG.setChecked(false);
                        if (age.contains(3)) {
                            int position = age.indexOf(3);
                            age.remove(position);
                        }
                    }
                    if (forthageTG.isChecked()) {
                        forthageTG.setChecked(false);

                        if (age.contains(4)) {
                            int position = age.indexOf(4);
                            age.remove(position);
                        }
                    }

                } else {
                    if (age.contains(0)) {
                        age.remove(0);
                    }
                    allageTG.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.colordivider));
                }
            }
        });

        // Turning this on unchecks allageTG, so that all ages and a specific group are not both
        // selected, and then appends 1. Turning it off removes the first occurrence of 1, found by
        // index as described above.
        firstageTG.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    firstageTG.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
                    if (allageTG.isChecked()) {
                        allageTG.setChecked(false);
                        if (age.contains(0)) {
                            int position = age.indexOf(0);
                            age.remove(position);
                        }
                    }
                    age.add(1);
                } else {
                    if (age.contains(1)) {
                        int position = age.indexOf(1);
                        age.remove(position);
                    }
                    firstageTG.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.colordivider));
                }
            }
        });

        // Same pattern as firstageTG, using code 2.
        secondageTG.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    secondageTG.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
                    if (allageTG.isChecked()) {
                        allageTG.setChecked(false);
                        if (age.contains(0)) {
                            int position = age.indexOf(0);
                            age.remove(position);
                        }
                    }
                    age.add(2);
                } else {
                    if (age.contains(2)) {
                        int position = age.indexOf(2);
                        age.remove(position);
                    }
                    secondageTG.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.colordivider));
                }
            }
        });

        // Same pattern as firstageTG, using code 3.
        thirdageTG.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    thirdageTG.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
                    if (allageTG.isChecked()) {
                        allageTG.setChecked(false);
                        if (age.contains(0)) {
                            int position = age.indexOf(0);
                            age.remove(position);
                        }
                    }
                    age.add(3);
                } else {
                    if (age.contains(3)) {
                        int position = age.indexOf(3);
                        age.remove(position);
                    }
                    thirdageTG.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.colordivider));
                }
            }
        });

        // Same pattern as firstageTG, using code 4.
        forthageTG.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    forthageTG.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.white));
                    if (allageTG.isChecked()) {
                        allageTG.setChecked(false);
                        if (age.contains(0)) {
                            int position = age.indexOf(0);
                            age.remove(position);
                        }
                    }
                    age.add(4);
                } else {
                    if (age.contains(4)) {
                        int position = age.indexOf(4);
                        age.remove(position);
                    }
                    forthageTG.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.colordivider));
                }
            }
        });

        // Sets all five interest boxes to match. When it is cleared, the boxes' own listeners try
        // to clear selectallCB again; it is already false, so setChecked reports no change and the
        // chain stops.
        selectallCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    chatingCB.setChecked(true);
                    datingCB.setChecked(true);
                    mingleCB.setChecked(true);
                    anythingCB.setChecked(true);
                    friendshipCB.setChecked(true);
                } else {
                    chatingCB.setChecked(false);
                    datingCB.setChecked(false);
                    mingleCB.setChecked(false);
                    anythingCB.setChecked(false);
                    friendshipCB.setChecked(false);
                }
            }
        });

        // Unchecking mingle clears selectallCB when it was checked. Its listener then unchecks the
        // other four boxes as well.
        mingleCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!b) {
                    selectallCB.setChecked(false);
                }
            }
        });

        // Same as mingleCB: unchecking this clears selectallCB, which runs the select-all
        // listener.
        datingCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!b) {
                    selectallCB.setChecked(false);
                }
            }
        });

        // Same as mingleCB: unchecking this clears selectallCB, which runs the select-all
        // listener.
        friendshipCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!b) {
                    selectallCB.setChecked(false);
                }
            }
        });


        // Same as mingleCB: unchecking this clears selectallCB, which runs the select-all
        // listener.
        chatingCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!b) {
                    selectallCB.setChecked(false);
                }
            }
        });

    }

    /**
     * Each gender view highlights its own icon, greys the other two, and writes the choice to
     * Prefs at once, so it persists even if the screen is left without submitting.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bothTV:
                // bothTV gets its coloured icon and the other two get their grey icons; BOTH is
                // saved immediately.
                femaleTV.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_greyfemale, 0, 0);
                bothTV.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_bothcol, 0, 0);
                maleTV.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_greymale, 0, 0);
                Prefs.putString("preference", "BOTH");
                break;

            case R.id.femaleTV:
                femaleTV.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_familine, 0, 0);
                maleTV.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_greymale, 0, 0);
                bothTV.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_both, 0, 0);
                Prefs.putString("preference", "FEMALE");
                break;

            case R.id.maleTV:
                maleTV.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_mascoline, 0, 0);
                femaleTV.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_greyfemale, 0, 0);
                bothTV.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_both, 0, 0);
                Prefs.putString("preference", "MALE");
                break;

            case R.id.startflirtingTV:
                // Connectivity is checked before anything else. When offline, nothing is
                // validated, saved or returned.
                if (utility.isConnectingToInternet(FilterActivity.this)) {
                    // Built fresh in a fixed order: CHATTING, FRIENDSHIP, DATING, MINGLE,
                    // ANYTHING. That order decides the saved string, for example "[CHATTING,
                    // DATING]".
                    intersted_list = new ArrayList<String>();

                    if (chatingCB.isChecked())
                        intersted_list.add("CHATTING");
                    if (friendshipCB.isChecked())
                        intersted_list.add("FRIENDSHIP");
                    if (datingCB.isChecked())
                        intersted_list.add("DATING");
                    if (mingleCB.isChecked())
                        intersted_list.add("MINGLE");
                    if (anythingCB.isChecked())
                        intersted_list.add("ANYTHING");

                    if (chatingCB.isChecked() == false) {
                        if (intersted_list.contains("CHATTING"))
                            intersted_list.remove("CHATTING");
                    }
                    if (friendshipCB.isChecked() == false) {
                        if (intersted_list.contains("FRIENDSHIP"))
                            intersted_list.remove("FRIENDSHIP");
                    }
                    if (datingCB.isChecked() == false) {
                        if (intersted_list.contains("DATING"))
                            intersted_list.remove("DATING");
                    }
                    if (mingleCB.isChecked() == false) {
                        if (intersted_list.contains("MINGLE"))
                            intersted_list.remove("MINGLE");
                    }
                    if (anythingCB.isChecked() == false) {
                        if (intersted_list.contains("ANYTHING"))
                            intersted_list.remove("ANYTHING");
                    }

                    // Interest check first: all five unchecked and selectallCB unchecked shows the
                    // interest toast. Otherwise the age toggles are checked next, and with none
                    // on, the age toast is shown. Either toast keeps the screen open.
                    if ((!chatingCB.isChecked() && !friendshipCB.isChecked() && !datingCB.isChecked() && !mingleCB.isChecked() && !anythingCB.isChecked()) && !selectallCB.isChecked()) {

                        utility.displayToast(this, getResources().getString(R.string.sel_intrs_grp));
                    } else if (!allageTG.isChecked() && !firstageTG.isChecked() && !secondageTG.isChecked() && !thirdageTG.isChecked() && !forthageTG.isChecked()) {

                        utility.displayToast(this, getResources().getString(R.string.sel_age_grp));
                    } else {

                        Bundle b = new Bundle();
                        Intent intent = new Intent();
                        // Sorting makes the saved string match the age restore chain in initviews.
                        // For example, toggles turned on as 3 then 1 give [3, 1], which is saved
                        // as "[1, 3]".
                        Collections.sort(age);
                        // Both lists travel as their toString text, such as "[1, 2]", so the
                        // caller has to parse the strings itself.
                        b.putString("interstedList", String.valueOf(intersted_list));
                        b.putString("ageList", String.valueOf(age));
                        // Only this submit path writes age_group and intersted, so edits to ages
                        // or interests are lost if the screen is left another way.
                        Prefs.putString("age_group", String.valueOf(age));
                        Prefs.putString("intersted", String.valueOf(intersted_list));
                        intent.putExtras(b);
                        // The result is set before finishing so that it is delivered with the
                        // finish triggered by super.onBackPressed.
                        setResult(RESULT_OK, intent);
                        super.onBackPressed();

                    }
                } else {
                    // Opens the disconnection screen with CLEAR_TOP and NEW_TASK; this screen
                    // stays in place underneath and returns no result.
                    startActivity(new Intent(FilterActivity.this, InternetDisconnectionActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                break;

            default:
                break;
        }
    }

    /**
     * A new tracker is created on each resume and stored in the static fields, replacing the
     * earlier one. The screen-view hit is sent with custom dimension 1 set to null.
     */
    @Override
    protected void onResume() {
        super.onResume();
        GoogleAnalytics.getInstance(this).getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
        analytics = GoogleAnalytics.getInstance(this);
        tracker = analytics.newTracker(getResources().getString(R.string.ga_trackingId));
        tracker.enableExceptionReporting(true);
        tracker.setScreenName("Filter Activity");
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
        tracker.send(new HitBuilders.ScreenViewBuilder().setCustomDimension(1, null).build());
    }
    /**
     * Home finishes without calling setResult, so the caller gets no extras. Area and gender are
     * already in Prefs; age and interest edits are not kept. The method returns true for every
     * item, including ones it does not handle.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:

                finish();


                break;
            default:
                break;
        }

        return true;
    }

}
