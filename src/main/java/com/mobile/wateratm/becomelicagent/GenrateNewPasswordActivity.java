/*
 * Screen that sets a new password for the email passed in the launching intent under the "email"
 * extra. The submit button reads both password fields and marks any empty one with an error. Only
 * when both fields are filled and equal does it post the email and password to the update-password
 * endpoint with Volley. A true status in the JSON reply shows the server message as a toast, opens
 * LoginActivity and finishes this screen; a false status shows the message in an alert. A
 * non-cancelable progress dialog covers the request until either Volley callback hides it.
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

public class GenrateNewPasswordActivity extends AppCompatActivity {

    EditText txtNewPassword,txtConfirmPassword;
    Button btnSubmit;
    Bundle bundle;
    String strNewPassword,strConfirmPassword;
    /**
     * strEmailID is filled from the intent and posted as the email form field.
     */
    String strEmailID,strMobileNumber;
    AlertDialogManager alertDialogManager;
    /**
     * This is copied from strNewPassword only after the match check passes, and getParams reads it
     * when Volley builds the body.
     */
    String finalPassword;
    boolean status;
    String msg;
    /**
     * genrateProgressDialog creates a new dialog here for each request, and the show and hide
     * helpers dereference it, so they must run after that call.
     */
    ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_genrate_new_password);
        getSupportActionBar().setTitle("New Password Genration");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The launching intent must carry extras. The email is read once here and reused for every
        // submit on this screen.
        bundle=getIntent().getExtras();
        strEmailID=bundle.getString("email");
        txtNewPassword=(EditText)findViewById(R.id.input_new_password);
        txtConfirmPassword=(EditText)findViewById(R.id.input_confirm_password);
        btnSubmit=(Button)findViewById(R.id.forgotpasswordbtn);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                // Passwords are not trimmed, so leading or trailing spaces count as characters and
                // must match exactly in both fields.
                getValue();
                if (strNewPassword.length() == 0) {
                    txtNewPassword.setError("Please Fill this Field");
                }
                if (strConfirmPassword.length() == 0) {
                    txtConfirmPassword.setError("Please Fill this field");
                }
                // Both empty checks run before this return so each empty field gets its own error
                // mark; when both are empty, both fields are marked and nothing is sent.
                if (strNewPassword.length() == 0 || strConfirmPassword.length() == 0) {
                    return;
                }
                // String.equals is case-sensitive, so "Abc" and "abc" count as a mismatch and
                // raise the alert without a request.
                if(strNewPassword.equals(strConfirmPassword)){
                    finalPassword=strNewPassword;
                    updatePasswordOnServer();
                }else{
                    alertDialogManager=new AlertDialogManager();
                    alertDialogManager.showAlertDialog(GenrateNewPasswordActivity.this,"Password Mismatch Error","Your New password and confirm password did not matched. Try Again",false);
                }
            }catch(Exception ex){
                    // Exceptions from reading the fields or starting the request are only logged,
                    // and the user sees nothing.
                    Log.e("error","error"+ex.getLocalizedMessage());
                }
            }
        });
    }
    public void getValue() {
        strNewPassword=txtNewPassword.getText().toString();
        strConfirmPassword=txtConfirmPassword.getText().toString();
    }
    private void ResetValues()
    {
        txtConfirmPassword.setText("");
        txtNewPassword.setText("");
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
    public void updatePasswordOnServer(){
        // The dialog is already shown by this call, so the showProgressDialog call below finds it
        // showing and does nothing.
        genrateProgressDialog("Updating Password...");
        try{
            showProgressDialog();
            String strAPIURL=Constants.SERVER_IP_ADDRESS + Constants.SERVER_FOLDER + Constants.UPDATE_PASSWORD;
            StringRequest stringRequest=new StringRequest(Request.Method.POST, strAPIURL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try{
                        Log.e("Server URL",Constants.SERVER_IP_ADDRESS + Constants.SERVER_FOLDER + Constants.UPDATE_PASSWORD);
                        Log.e("Server Data",response);
                        JSONObject _JsonObject=new JSONObject(response);
                        // If the reply is not valid JSON or lacks status or msg, JSONObject
                        // throws, and the catch below turns the exception into a toast.
                        status=_JsonObject.getBoolean(Constants.KEY_STATUS);
                        msg=_JsonObject.getString(Constants.KEY_MESSAGE);
                        if(status){
                            Toast.makeText(getApplicationContext(),""+msg,Toast.LENGTH_SHORT).show();
                            Intent intent=new Intent(GenrateNewPasswordActivity.this,LoginActivity.class);
                            startActivity(intent);
                            // Finishing removes this screen from the back stack, so pressing back
                            // on the login screen does not return here.
                            finish();

                        }else{
                            alertDialogManager=new AlertDialogManager();
                            alertDialogManager.showAlertDialog(GenrateNewPasswordActivity.this,"Updating Record Error",msg,false);
                        }
                    }catch (Exception ex){
                        Toast.makeText(getApplicationContext(),""+ex.getMessage(),Toast.LENGTH_LONG).show();
                    }

                    // This runs after either branch and after the catch, so the dialog is
                    // dismissed however the reply was handled.
                    hideProgressDialog();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(getApplicationContext(),error.toString(),Toast.LENGTH_LONG).show();
                    hideProgressDialog();
                }
            }){
                // Volley calls this when it builds the POST body, which holds the form fields
                // email and pass.
                protected Map<String,String> getParams() throws AuthFailureError{
                    Map<String,String> params=new HashMap<String, String>();
                    params.put("email",strEmailID);
                    params.put("pass",finalPassword);
                    return params;
                }
            };
            // Volley.newRequestQueue creates and starts a new queue each time this method runs.
            RequestQueue requestQueue= Volley.newRequestQueue(this);
            requestQueue.add(stringRequest);

            // Each attempt may wait up to 50000 ms. Because retry rethrows the error at once, a
            // timeout or network failure reaches the error listener without a second attempt.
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
            // come through the error listener instead.
            Log.e("Server Error","Unable to Connecte to server "+ex.getMessage());
            Toast.makeText(getApplicationContext(),"Unable to Connect to Server"+ex.getMessage(),Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Non-cancelable, so the user cannot dismiss the dialog with back while the update is pending.
     */
    public void genrateProgressDialog(String msg){
        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
    public void showProgressDialog(){
        // The isShowing guard makes a repeated call harmless.
        if(!progressDialog.isShowing()){
            progressDialog.show();
        }
    }
    public void hideProgressDialog(){
        // The guard keeps a dismiss on an already hidden dialog from doing anything.
        if(progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }
}
