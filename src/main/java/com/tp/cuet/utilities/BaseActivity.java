package com.tp.cuet.utilities;

import android.support.v7.app.AppCompatActivity;

/**
 * Common parent of the app's screens: an AppCompatActivity, so each screen can use a Toolbar as
 * its action bar and the support fragment manager.
 */
public class BaseActivity extends AppCompatActivity {
}
