/*
 * Displays a machine rating out of 3, taken from the "rating" int extra of the launching intent.
 */
package com.mobile.wateratm.becomelicagent.calculateStatus;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.mobile.wateratm.becomelicagent.R;

public class MachineStatusActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_machine_status);
        getSupportActionBar().setTitle("Machine Status");
        // A missing extra gives 0, which shows "Machine Rating: 0 / 3". The value is not clamped,
        // so a rating of 5 would show "5 / 3".
        int rating = getIntent().getIntExtra("rating", 0);
        ((TextView) findViewById(R.id.machinerating)).setText("Machine Rating: " + rating + " / 3");
    }
}
