/*
 * Checks the code a person types against the "otp" extra of the launching intent. When it matches,
 * the activity posts the enquiry fields carried in the same extras to the feedback endpoint. A
 * true status in the JSON reply opens ThanksYouActivity and finishes this screen. Any other reply,
 * parse failure or network error shows a toast and leaves the person here to try again. The extras
 * bundle is the shared state: the click handler reads it, and so does Volley when it builds the
 * request body later.
 */
package com.mobile.wateratm.becomelicagent;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OTPActivity extends AppCompatActivity {

    EditText txtOTP;
    Button btnVerifyOTP;
    /**
     * Set once in onCreate and read again in getParams, so it must stay assigned for as long as a
     * request can still be in flight.
     */
    Bundle extras;
    AlertDialogManager alertDialogManager = new AlertDialogManager();
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        getSupportActionBar().setTitle("Verify Your Mobile Number");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        extras = getIntent().getExtras();
        txtOTP = (EditText) findViewById(R.id.input_otp);
        btnVerifyOTP = (Button) findViewById(R.id.verifyotp);
        btnVerifyOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming lets a code typed with stray spaces still match.
                String enteredOTP = txtOTP.getText().toString().trim();
                if (enteredOTP.length() == 0) {
                    txtOTP.setError("Please Enter the OTP");
                } else if (enteredOTP.equals(extras.getString("otp"))) {
                    submitEnquiry();
                } else {
                    alertDialogManager.showAlertDialog(OTPActivity.this, "OTP Error", "Incorrect OTP! Try Again", false);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow acts exactly like the back key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void submitEnquiry() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        // Because the dialog cannot be cancelled, the person cannot tap verify again while the
        // request runs. Only the two listeners below close it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        String url = Constants.SERVER_IP_ADDRESS + Constants.SERVER_FOLDER + Constants.SERVER_SEND_FEEDBACK_URL;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getBoolean throws if the status key is missing or is not a boolean. The
                    // catch below then shows the exception message.
                    if (jsonObject.getBoolean(Constants.KEY_STATUS)) {
                        startActivity(new Intent(OTPActivity.this, ThanksYouActivity.class));
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "Unable to Submit Data on Server", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ex) {
                    // Concatenating with "" turns a null exception message into the text "null".
                    Toast.makeText(getApplicationContext(), "" + ex.getMessage(), Toast.LENGTH_LONG).show();
                }
                // This line runs after every branch, including the catch, so the dialog closes
                // even when the activity has just finished.
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // For an error with no message, toString is only the class name, for example
                // com.android.volley.AuthFailureError for a 401 reply.
                Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("name", extras.getString("name"));
                params.put("email", extras.getString("mail"));
                params.put("phone", extras.getString("mobileno"));
                params.put("usertype", extras.getString("usertype"));
                params.put("optrname", extras.getString("displayname"));
                params.put("mlocation", extras.getString("machinelocation"));
                params.put("machinename", extras.getString("machineID"));
                params.put("statename", extras.getString("statename"));
                params.put("localityname", extras.getString("localityname"));
                return params;
            }
        };
        // Each submission creates a fresh request queue rather than sharing one.
        Volley.newRequestQueue(this).add(stringRequest);
    }
}
