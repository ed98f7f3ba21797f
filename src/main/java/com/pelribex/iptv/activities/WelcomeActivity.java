package com.pelribex.iptv.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Where the app restarts after a reset: it opens MainActivity and finishes.
 */
public class WelcomeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        // Finished at once so that Back from MainActivity does not return here.
        finish();
    }
}
