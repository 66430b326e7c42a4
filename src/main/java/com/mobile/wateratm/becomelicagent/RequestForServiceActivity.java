/*
 * Sends a machine-service complaint for the logged-in operator's machine. Session details are
 * loaded once when the screen is created. A tap on submit checks that the complaint is not empty
 * and then posts the machine id, location and complaint. A true status shows the server's message
 * as a toast and closes the screen. A false status shows the same message in an alert and keeps
 * the screen open.
 */
package com.mobile.wateratm.becomelicagent;

import android.app.ProgressDialog;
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

public class RequestForServiceActivity extends AppCompatActivity {

    EditText txtComplain;
    Button btnSubmit;
    /**
     * Holds the trimmed text from the most recent tap. getParams reads it only later, when Volley
     * builds the body.
     */
    String complain;
    /**
     * The session map supplies the machine id and location for every request this screen sends.
     */
    HashMap<String, String> userObject;
    AlertDialogManager alertDialogManager = new AlertDialogManager();
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_for_service);
        getSupportActionBar().setTitle("Request for Machine Service");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        userObject = new SessionManager(this).getUserDetails();
        txtComplain = (EditText) findViewById(R.id.complain);
        btnSubmit = (Button) findViewById(R.id.submit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                complain = txtComplain.getText().toString().trim();
                // An empty complaint gets both an inline error on the field and an alert. No
                // request is sent.
                if (complain.length() == 0) {
                    txtComplain.setError("Please describe the problem");
                    alertDialogManager.showAlertDialog(RequestForServiceActivity.this, "Required Field Error",
                            "Please describe the problem with the machine", false);
                } else {
                    submitRequest();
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

    public void submitRequest() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        // Being non-cancellable blocks a second submit until one of the listeners closes the
        // dialog.
        progressDialog.setCancelable(false);
        progressDialog.show();
        String url = Constants.SERVER_IP_ADDRESS + Constants.SERVER_FOLDER + Constants.SUBMIT_MACHINE_COMPLAIN;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The message is read before the status. A reply without the message key
                    // therefore lands in the catch, even when its status is true.
                    String msg = jsonObject.getString(Constants.KEY_MESSAGE);
                    if (jsonObject.getBoolean(Constants.KEY_STATUS)) {
                        // The toast uses the application context, so it stays visible after
                        // finish() closes the screen.
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        // A false status keeps the screen open and shows the server's own
                        // explanation.
                        alertDialogManager.showAlertDialog(RequestForServiceActivity.this, "Request Error", msg, false);
                    }
                } catch (Exception ex) {
                    Toast.makeText(getApplicationContext(), "" + ex.getMessage(), Toast.LENGTH_LONG).show();
                }
                // This runs after the success, failure and exception paths alike.
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Keys missing from the session map are sent as null values.
                params.put("machineid", userObject.get(SessionManager.MACHINE_ID));
                params.put("machinelocation", userObject.get(SessionManager.LOCATION));
                params.put("complain", complain);
                return params;
            }
        };
        // Each submission creates its own request queue.
        Volley.newRequestQueue(this).add(stringRequest);
    }
}
