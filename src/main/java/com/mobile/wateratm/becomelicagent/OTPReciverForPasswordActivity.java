/*
 * Verifies a password-reset code entirely on the device, using the activity_otp layout. The email
 * and the expected code come from the launching intent's extras, and the typed code is compared
 * with the expected one. A match forwards the email to GenrateNewPasswordActivity. No request is
 * sent from this screen.
 */
package com.mobile.wateratm.becomelicagent;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class OTPReciverForPasswordActivity extends AppCompatActivity {

    EditText txtOTP;
    Button btnVerifyOTP;
    String strEmailID, strOTP;
    AlertDialogManager alertDialogManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        getSupportActionBar().setTitle("Verify OTP");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The launching intent must carry extras; otherwise the next two reads fail.
        Bundle bundle = getIntent().getExtras();
        strEmailID = bundle.getString("email");
        strOTP = bundle.getString("otp");
        txtOTP = (EditText) findViewById(R.id.input_otp);
        btnVerifyOTP = (Button) findViewById(R.id.verifyotp);
        btnVerifyOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String enteredOTP = txtOTP.getText().toString().trim();
                if (enteredOTP.length() == 0) {
                    txtOTP.setError("Please Enter the OTP");
                } else if (enteredOTP.equals(strOTP)) {
                    Intent intent = new Intent(OTPReciverForPasswordActivity.this, GenrateNewPasswordActivity.class);
                    intent.putExtra("email", strEmailID);
                    startActivity(intent);
                    // Finishing here means back from the new-password screen does not return to
                    // this code check.
                    finish();
                } else {
                    // A new manager is created for each wrong entry. The field is only assigned
                    // here.
                    alertDialogManager = new AlertDialogManager();
                    alertDialogManager.showAlertDialog(OTPReciverForPasswordActivity.this, "OTP Error", "Incorrect OTP! Try Again", false);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
