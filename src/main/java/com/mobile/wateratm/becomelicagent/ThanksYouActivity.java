/*
 * Shows a static "Thank You" screen. It reads no extras and has no up button.
 */
package com.mobile.wateratm.becomelicagent;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class ThanksYouActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thanks_you);
        getSupportActionBar().setTitle("Thank You");
    }
}
