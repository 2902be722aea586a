/*
 * Subclass of InfoActivity that adds nothing; onCreate only delegates upward.
 */
package com.zalvolio.video.activity;

import android.os.Bundle;

public class InfoTVActivity extends InfoActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
