/*
 * Shows the fragment_first layout as the whole screen of a plain AppCompatActivity, with no
 * further setup.
 */
package com.telvonia.management.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.telvonia.management.R;

public class ViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_first);


    }
}
