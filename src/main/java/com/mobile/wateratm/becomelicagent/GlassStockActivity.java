/*
 * Shows the glass stock layout under the title "Update Glass Stock", with an up arrow in the
 * action bar; all of the screen's shown code is this setup in onCreate.
 */
package com.mobile.wateratm.becomelicagent;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class GlassStockActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_glass_stock);
        getSupportActionBar().setTitle("Update Glass Stock");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
