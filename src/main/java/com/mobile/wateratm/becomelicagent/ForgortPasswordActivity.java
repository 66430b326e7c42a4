/*
 * Screen that starts a password reset. It reads an email from a text field and posts it to the
 * forgot-password endpoint with Volley. On a true status it forwards the email, plus the mobile
 * number, OTP and display name from the reply's userinfo object, to OTPReciverForPasswordActivity.
 * On a false status it shows the server's message in an alert. A non-cancelable progress dialog is
 * shown before the request and hidden from both Volley callbacks, and the fields userEmail, status
 * and msg carry values between the click handler and those callbacks.
 */
package com.mobile.wateratm.becomelicagent;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ForgortPasswordActivity extends AppCompatActivity {

    Button btnVerifiyMailAddress;
    EditText txtuserEmailID;
    AlertDialogManager alertDialogManager;

    /**
     * Set by the click handler before verifyRegisteredMail runs and read again by getParams, so
     * the posted value is whatever this field holds when Volley builds the body.
     */
    String userEmail;
    String msg;
    boolean status;
    /**
     * genrateProgressDialog creates a new dialog here for every request, and showProgressDialog
     * and hideProgressDialog dereference it, so they may only run after that call.
     */
    ProgressDialog _ProgressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgort_password);
        getSupportActionBar().setTitle("Forgot Password");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        btnVerifiyMailAddress=(Button)findViewById(R.id.forgotpasswordbtn);
        txtuserEmailID=(EditText)findViewById(R.id.input_email_password);

        btnVerifiyMailAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed so that input of only spaces counts as empty: "   " gives length 0 and
                // raises the required-field alert instead of sending a request.
                userEmail=txtuserEmailID.getText().toString().trim();
                if(userEmail.length()==0){
                    alertDialogManager=new AlertDialogManager();
                    alertDialogManager.showAlertDialog(ForgortPasswordActivity.this,"Required Field Error","Please Enter Your Mail ID",false);
                }else{
                    verifyRegisteredMail();
                }
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean isSuccess=false;
        int id=item.getItemId();
        // The up arrow enabled in onCreate arrives with this id and is handled like the back
        // button.
        if(id==android.R.id.home){
            onBackPressed();
            isSuccess=true;
        }else{
            isSuccess = super.onOptionsItemSelected(item);
        }
        return isSuccess;
    }
    public void verifyRegisteredMail(){
        // The dialog is already shown by this call, so the showProgressDialog call below finds it
        // showing and does nothing.
        genrateProgressDialog("Please Wait...");
        try{
            showProgressDialog();
            String strAPIURL=Constants.SERVER_IP_ADDRESS + Constants.SERVER_FOLDER + Constants.FORGOT_PASSWORD;
            StringRequest stringRequest=new StringRequest(Request.Method.POST, strAPIURL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try{
                        Log.e("Server URL",Constants.SERVER_IP_ADDRESS + Constants.SERVER_FOLDER + Constants.FORGOT_PASSWORD);
                        JSONObject _JsonObject=new JSONObject(response);
                        // If the reply is not valid JSON or lacks status or msg, JSONObject
                        // throws, and the catch below shows the exception message as a toast
                        // instead.
                        status=_JsonObject.getBoolean(Constants.KEY_STATUS);
                        msg=_JsonObject.getString(Constants.KEY_MESSAGE);
                        if(status){
                            // Registered mail: pass the user's details and OTP on to the verification screen
                            JSONObject jsonObject=_JsonObject.getJSONObject("userinfo");
                            String mobileno=jsonObject.getString("mobileno");
                            String otp=jsonObject.getString("otp");
                            String displayname=jsonObject.getString("displayname");

                            Intent intent=new Intent(ForgortPasswordActivity.this,OTPReciverForPasswordActivity.class);
                            intent.putExtra("email",userEmail);
                            intent.putExtra("mobile",mobileno);
                            intent.putExtra("otp",otp);
                            intent.putExtra("name",displayname);
                            startActivity(intent);
                        }else{

                            alertDialogManager=new AlertDialogManager();
                            alertDialogManager.showAlertDialog(ForgortPasswordActivity.this,"Unauthorize Email-ID",msg,false);
                        }
                    }catch(Exception ex){
                        Toast.makeText(getApplicationContext(),""+ex.getMessage(),Toast.LENGTH_LONG).show();
                    }

                    // This runs after either branch and after the catch, so the dialog is
                    // dismissed whatever the reply held.
                    hideProgressDialog();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(getApplicationContext(),error.toString(),Toast.LENGTH_LONG).show();
                    hideProgressDialog();
                }
            }){
                // Volley calls this when it builds the POST body, so the single form field email
                // is sent with the trimmed address.
                protected Map<String,String> getParams() throws AuthFailureError{
                    Map<String,String> params=new HashMap<String, String>();
                    params.put("email",userEmail);
                    return params;
                }
            };
            // Volley.newRequestQueue creates and starts a new queue each time this method runs.
            RequestQueue requestQueue= Volley.newRequestQueue(this);
            requestQueue.add(stringRequest);

            // Each attempt may wait up to 50000 ms. Because retry rethrows the error at once, a
            // timeout or network failure goes straight to the error listener and is not tried
            // again.
            stringRequest.setRetryPolicy(new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return 50000;
                }

                @Override
                public int getCurrentRetryCount() {
                    return 50000;
                }

                @Override
                public void retry(VolleyError error) throws VolleyError {
                    throw error;
                }
            });
        }catch(Exception ex){
            // This is reached only when building or queuing the request throws; network failures
            // arrive through the error listener instead.
            Log.e("Server Error","Unable to Connecte to server "+ex.getMessage());
            Toast.makeText(getApplicationContext(),"Unable to Connect to Server"+ex.getMessage(),Toast.LENGTH_LONG).show();
        }
    }
    /**
     * The dialog is non-cancelable, so the back button cannot dismiss it while the request is
     * pending.
     */
    public void genrateProgressDialog(String msg){
        _ProgressDialog =new ProgressDialog(this);
        _ProgressDialog.setMessage(msg);
        _ProgressDialog.setCancelable(false);
        _ProgressDialog.show();
    }
    public void showProgressDialog(){
        // The isShowing guard makes a repeated call harmless.
        if(!_ProgressDialog.isShowing()){
            _ProgressDialog.show();
        }
    }
    public void hideProgressDialog(){
        // This is called from both callbacks, and the guard keeps a second dismiss from doing
        // anything.
        if(_ProgressDialog.isShowing()){
            _ProgressDialog.dismiss();
        }
    }
}
