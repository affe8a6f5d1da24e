/*
 * Screen that titles itself with the instructions header string and shows the visor layout; it
 * does nothing else.
 */
package com.bridemex.drivingtest;

import android.os.Bundle;

import com.bridemex.learnerstestfree.R;

/**
 * Shows the instructions.
 */
public class VisorActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.header_instructions);
        setContentView(R.layout.visor);
    }
}
