/*
 * Logs an operator in against the authentication endpoint and saves the result as a session. If
 * SessionManager already reports a login, the screen hands off through checkIsLogin and closes.
 * Otherwise the login button checks the two trimmed fields and, when both are filled, posts email
 * and pass. A positive "status" reply stores credentials and user info in the session, then
 * replaces this screen with LICAgentActivity. A negative one shows an alert, and transport or
 * parse errors show a toast. The progress dialog is built and shown for each attempt and hidden by
 * both response paths.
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
import android.widget.TextView;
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

public class LoginActivity extends AppCompatActivity {
    EditText txtUserName;
    EditText txtUserPasswrd;
    Button btnLogin;
    String userName;
    String userPassword;
    TextView btnForgotPassword;
    SessionManager _SessionManager;
    InternetConnectivityChecker _InternetConnectivityChecker;
    AlertDialogManager alertDialogManager
            = new AlertDialogManager();
    ProgressDialog _ProgressDialog;
    /**
     * Filled from the last server reply. Nothing else in this class reads them after the response
     * handler.
     */
    boolean status;
    String message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Toolbar
        getSupportActionBar().setTitle("Operator Login");

        //Button Login
        btnLogin = (Button) findViewById(R.id.btn_login);
        txtUserName = (EditText) findViewById(R.id.input_email);
        txtUserPasswrd = (EditText) findViewById(R.id.input_password);
        btnForgotPassword = (TextView)findViewById(R.id.forgotpassword);


        // Session Manager
        _SessionManager = new SessionManager(LoginActivity.this);

      // finish() is called, yet onCreate still goes on to wire the buttons below.
      if(_SessionManager.isLoggedIn())
      {
          _SessionManager.checkIsLogin();
          finish();
      }
      else {
          Log.e(LoginActivity.class.getSimpleName(),"Login Status :"+_SessionManager.isLoggedIn());
      }

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must run first, because both length checks below read the fields it fills.
                getValueFromTextField();
                if(userPassword.length()==0)
                {
                    txtUserPasswrd.setError("Please enter your password");
                }
                if(userName.length()==0)
                {
                    txtUserName.setError("Please enter your username");
                }

                // The error marks above are set on each empty field separately. The alert then
                // stops the request when either field is empty.
                if((userName.length()==0) || (userPassword.length()==0))
                {
                    alertDialogManager.showAlertDialog(LoginActivity.this,"Required Fileds Error"
                            ,"Please Fill all the fields",false);
                }

                else{
                    loginServer();
                }

            }
        });

        // The forgot-password screen replaces this one, since finish() follows startActivity.
        btnForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent resetpasswordIntent = new Intent(LoginActivity.this,ForgortPasswordActivity.class);
                    startActivity(resetpasswordIntent);
                    finish();
                }

                catch (Exception ex)
                {
                    Log.e(LoginActivity.class.getSimpleName(),""+ex.getLocalizedMessage());
                }
            }
        });

    }

    /**
     * Both values are trimmed, so input made only of spaces counts as empty in the click handler.
     */
    public void getValueFromTextField()
    {
        userName = txtUserName.getText().toString().trim();
        userPassword = txtUserPasswrd.getText().toString().trim();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean returnResult;

        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            returnResult = true;
        }
        else
        {
            returnResult = super.onOptionsItemSelected(item);

        }


        return returnResult;
    }

    /**
     * Builds a dialog without showing it. loginServer calls showpDialog right after, and a new
     * dialog is made on every attempt.
     */
    public void genarateProgressDialog()
    {
        _ProgressDialog = new ProgressDialog(LoginActivity.this);
        _ProgressDialog.setMessage("Authenticating...");
        _ProgressDialog.setCancelable(false);
    }

    private void showpDialog() {
        if (!_ProgressDialog.isShowing())
            _ProgressDialog.show();
    }

    private void hidepDialog() {
        if (_ProgressDialog.isShowing())
            _ProgressDialog.dismiss();
    }


    /**
     * Posts the current userName and userPassword. The result arrives later on the listener
     * callbacks, not as a return value.
     */
    public void loginServer(){
        genarateProgressDialog();
        try {

            showpDialog();

            String url = Constants.SERVER_IP_ADDRESS + Constants.SERVER_FOLDER + Constants.USER_AUTHENTICATION_URL;

            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    try {
                        Log.e("Server URL", Constants.SERVER_IP_ADDRESS + Constants.SERVER_FOLDER + Constants.USER_AUTHENTICATION_URL);
                        Log.e("Server Data", response);


                        JSONObject _JsonObject = new JSONObject(response);

                        // getBoolean and getString throw if "status" or "msg" is missing. That
                        // lands in the catch below as a toast.
                        status = _JsonObject.getBoolean("status");
                        message = _JsonObject.getString("msg");

                        if(status)
                        {
                            // The user info object must carry "DisplayName", "location" and
                            // "machineid". LICAgentActivity reads its dashboard identity back from
                            // the session stored next.
                            JSONObject jsonObject = _JsonObject.getJSONObject("userinfo");

                            String displayName = jsonObject.getString("DisplayName");
                            String location = jsonObject.getString("location");
                            String machineID = jsonObject.getString("machineid");
                            Log.e(LoginActivity.class.getSimpleName(),""+message);
                            // Crate a Login Session
                            _SessionManager.createLoginSession(userName,userPassword,displayName,location,machineID);
                            Intent mainActivityIntent = new Intent(LoginActivity.this,LICAgentActivity.class);
                            startActivity(mainActivityIntent);
                            finish();
                        }
                        else
                        {
                            // Any reply with a false status is reported as bad credentials. The
                            // server's "msg" text is not shown.
                            alertDialogManager.showAlertDialog(LoginActivity.this,
                                    "Authentication Error",
                                    "Incorrect Login Credentials! Try Again",
                                    false);
                        }

                    }

                    catch (Exception ex)
                    {
                        Toast.makeText(getApplicationContext(),""+ex.getMessage(),
                                Toast.LENGTH_LONG).show();
                    }
                    // Reached after success, rejection and parse failure. On success the activity
                    // is already finishing when the dialog is dismissed.
                    hidepDialog();
                }

            },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(getApplicationContext(),error.toString(),
                                    Toast.LENGTH_LONG).show();

                            hidepDialog();

                        }

                    })
            {

                // Sent as form fields. The server receives the username under the key "email".
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("email", userName);
                    params.put("pass", userPassword);
                    return params;
                }

            };

            RequestQueue requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(stringRequest);
            // Same policy as the dashboard fetch: a 50 s timeout per attempt, and the error is
            // rethrown, so there is no retry.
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

        }
        catch (Exception ex)
        {
            Log.e("Server Error","Unable to Connecte to server "+ex.getMessage());
            Toast.makeText(getApplicationContext(),"Unable to Connect to Server"+ex.getMessage(),
                    Toast.LENGTH_LONG).show();
        }





    }
}
