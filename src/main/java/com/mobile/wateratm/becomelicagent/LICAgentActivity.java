/*
 * Shows a dashboard for the operator kept in the session: a three-bar chart of Agents, Policy and
 * their sum, and a circular progress bar whose value and counter text animate up to a total sent
 * by the server. On creation it reads the display name, location and machine id from
 * SessionManager, then posts the machine id to the dashboard endpoint. The JSON reply feeds
 * genrateChartForLeads and updateProgressStatus. The refresh menu item runs the same fetch again,
 * and both buttons open SubmitEnqueryActivity with a different usertype and the session values as
 * extras.
 */
package com.mobile.wateratm.becomelicagent;

import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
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
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LICAgentActivity extends AppCompatActivity {

    /**
     * Rebuilt by each genrateProgressDialog call, so hidepDialog always acts on the dialog of the
     * most recent fetch.
     */
    ProgressDialog progressDialog;

    String displayName;
    String machineLocation;
    String machineID;
    /**
     * Read once in onCreate, so it reflects connectivity only at the moment the activity was
     * created.
     */
    boolean isInternetAvaiable;

    Button btnLICAgent;
    Button btnLICPolicy;
    SessionManager _SessionManager;
    /**
     * Session map read in getUserDataFromSession; displayName, machineLocation and machineID are
     * copied out of it under the keys "displayname", "location" and "machineid".
     */
    HashMap<String, String> userObject;

    ProgressBar _ProgressBar;
    TextView progressBarCounter;

    /**
     * Chart state that genrateChartForLeads replaces on every call: entries, the data set built
     * from them, and the x-axis labels in list. BarEntryLabels is created there but never filled.
     */
    BarData BARDATA;
    BarDataSet Bardataset;
    BarChart chart ;
    ArrayList<BarEntry> BARENTRY ;
    ArrayList<String> BarEntryLabels ;
    ArrayList<String> list;

    InternetConnectivityChecker internetConnectivityChecker;
    AlertDialogManager alertDialogManager;

    ImageView btnBecameLICAgent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_licagent);

        // LIC Buttons
        btnLICAgent = (Button)findViewById(R.id.licagent);
        btnLICPolicy = (Button)findViewById(R.id.licplocy);

        // ProgressBar Initilization
        _ProgressBar = (ProgressBar)findViewById(R.id.circularProgressBar);
        progressBarCounter = (TextView)findViewById(R.id.counter);

        //BArChart Initialization
        chart = (BarChart) findViewById(R.id.chart1);
        // Must run before updateDashboard, because the request's getParams sends machineID, which
        // is only set here.
        getUserDataFromSession();
        updateDashboard();

        // Class Initlization
        internetConnectivityChecker = new InternetConnectivityChecker(this);
        alertDialogManager = new AlertDialogManager();
        // The dashboard request above has already been queued, so it is sent whether or not this
        // check succeeds. The check only decides whether the alert below appears.
        isInternetAvaiable = internetConnectivityChecker.isInternetConnected();

        // ActionBar
        getSupportActionBar().setTitle("Hi, "+displayName);

        // Both buttons start the same screen with the same session extras. Only the usertype value
        // differs: "LICAGENT" here and "LICPLOICY" below.
        btnLICAgent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LICAgentActivity.this,SubmitEnqueryActivity.class);
                intent.putExtra("usertype","LICAGENT");
                intent.putExtra("displayname",displayName);
                intent.putExtra("location",machineLocation);
                intent.putExtra("machineid",machineID);
                startActivity(intent);
            }
        });

        btnLICPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LICAgentActivity.this,SubmitEnqueryActivity.class);
                intent.putExtra("usertype","LICPLOICY");
                intent.putExtra("displayname",displayName);
                intent.putExtra("location",machineLocation);
                intent.putExtra("machineid",machineID);
                startActivity(intent);
            }
        });

        if(isInternetAvaiable){
            Log.e(LICAgentActivity.class.getSimpleName(),"internet connected");

        }else{
            // Need to show alert dailog
            alertDialogManager.showAlertDialog(LICAgentActivity.this,
                    "Internet Connection Error",
                    "Internet is not Connected! Please Connect your mobile to internet",false);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.logout, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnResulnt;
        int id = item.getItemId();
        // The Up arrow is consumed here and returns true. Every other item falls through to the
        // chain of id checks and returns whatever the superclass reports.
        if (id == android.R.id.home) {
            onBackPressed();
            returnResulnt = true;
        }else{
             //noinspection SimplifiableIfStatement
            if (id == R.id.logoutuser) {
                // Only the session is cleared here. This activity is not finished by this branch.
                _SessionManager.logoutUser();
                Toast.makeText(getApplicationContext(),"Operator Logged Out Success",Toast.LENGTH_SHORT).show();
            }

            // Reruns the full fetch, which also opens a fresh blocking progress dialog.
            if(id == R.id.refreshserver){
                try {
                    updateDashboard();
                }
                catch (Exception ex)
                {
                    Log.e(LICAgentActivity.class.getSimpleName(),""+ex.getLocalizedMessage());
                }
            }

            if(id == R.id.servicereport){
                Intent _Intent = new Intent(this,ServiceReport.class);
                startActivity(_Intent);
            }
            if(id == R.id.requestformachineservice){
                Intent _Intent = new Intent(this,RequestForServiceActivity.class);
                startActivity(_Intent);
            }

            if(id == R.id.glassstock){
                Intent _Intent = new Intent(this,GlassStockActivity.class);
                startActivity(_Intent);
            }


         returnResulnt = super.onOptionsItemSelected(item);
        }
        return  returnResulnt;
    }


    /**
     * Any exception is logged and swallowed, so on failure the session fields stay null and the
     * action bar title reads "Hi, null".
     */
    public void getUserDataFromSession()
    {
        try {
             _SessionManager = new SessionManager(LICAgentActivity.this);
             userObject = _SessionManager.getUserDetails();
             displayName = userObject.get("displayname");
             machineLocation = userObject.get("location");
             machineID = userObject.get("machineid");
        }
        catch (Exception ex)
        {
          Log.e(LICAgentActivity.class.getSimpleName(),""+ex.getLocalizedMessage());
        }
    }

    /**
     * Schedules one delayed setText for every integer between the two values, so the counter
     * appears to tick. Each delay grows with the step number and is shaped by a decelerating
     * curve. For 0 to 10: step 0 fires at 0 ms, step 5 at round(25 * (1 - 0.5^1.6)) = 17, times 5
     * = 85 ms, and step 10 at 25 * 10 = 250 ms.
     */
    public  void animateTextView(int initialValue, int finalValue, final TextView  textview){
        final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator(0.8f);
        int increment;
        // The loop always counts upward from the smaller value, whatever the direction of the
        // animation.
        final int start = Math.min(initialValue,finalValue);
        int end = Math.max(initialValue,finalValue);
        final int difference = Math.abs(finalValue - initialValue);
        Handler handler = new Handler();
        for(increment=start;increment<=end;increment++){
            // Dividing by difference maps each step onto 0..1 for the interpolator. With factor
            // 0.8, DecelerateInterpolator computes 1 - (1 - x)^1.6, which is then scaled to at
            // most 25 ms per unit.
            int duration = Math.round(decelerateInterpolator.getInterpolation(((float)increment/difference))*25);
            duration *= increment;
            int currentValue = increment;
            // For a descending run the displayed number is derived from initialValue instead of
            // the loop counter.
            if(initialValue>finalValue){
                currentValue = initialValue - increment;
            }

            final int finalCount = currentValue;
            // All runnables go to one Handler built on the calling thread, so the text updates run
            // on that thread's looper. Here that is the main thread.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    textview.setText(finalCount+"");
                }
            },duration);
        }
    }


    /**
     * value1 and value2 become the first two x labels, and a third bar labelled "Total" is the sum
     * of the two counts. For example, 3 agents and 5 policies give bars of 3, 5 and 8.
     */
    public void genrateChartForLeads(String value1, int valueLead, String value2, int valueSubmitLead){
        int output=valueSubmitLead+valueLead;


        try {

            BARENTRY = new ArrayList<>();

            BarEntryLabels = new ArrayList<>();

            list = new ArrayList<>();
            list.add(""+value1);
            list.add(""+value2);
            list.add("Total");

            // BarEntry takes the value first and then the x index. The indexes 0, 1 and 2 line up
            // with the three labels in list.
            BARENTRY.add(new BarEntry(valueLead, 0));
            BARENTRY.add(new BarEntry(valueSubmitLead, 1));
            BARENTRY.add(new BarEntry(output, 2));

            Bardataset = new BarDataSet(BARENTRY, "Leads");

            // This BarData form takes the x labels and the data set together. The chart is fully
            // replaced on each refresh and animates its y axis over 3 s.
            BARDATA = new BarData(list, Bardataset);

            Bardataset.setColors(ColorTemplate.COLORFUL_COLORS);
            chart.setData(BARDATA);
            chart.animateY(3000);
            chart.setDescription("");

        }
        catch (Exception ex)
        {
            Log.e(LICAgentActivity.class.getSimpleName(),""+ex.getLocalizedMessage());
        }

    }

    /**
     * Opens a non-cancellable dialog, then posts deviceID to the dashboard endpoint on a new
     * Volley queue. The success and error listeners both close the dialog.
     */
    public void updateDashboard(){

        genrateProgressDialog();

        try {

            String url = Constants.SERVER_IP_ADDRESS + Constants.SERVER_FOLDER + Constants.REFRESH_DASHBOARD;


            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    // response
                    try {
                        Log.e("Server URL", Constants.SERVER_IP_ADDRESS + Constants.SERVER_FOLDER + Constants.REFRESH_DASHBOARD);
                        Log.e("Server Data", response);

                        // The reply is expected to be JSON holding a boolean "status" and, on
                        // success, the integers "Agents", "Policy" and "Total".
                        JSONObject _JsonObject = new JSONObject(response);

                        boolean status = _JsonObject.getBoolean("status");

                        // The chart total is computed locally from Agents and Policy. The progress
                        // bar uses the separate "Total" field from the server.
                        if (status) {
                            int agent = _JsonObject.getInt("Agents");
                            int polices = _JsonObject.getInt("Policy");
                            int total = _JsonObject.getInt("Total");
                            genrateChartForLeads("Agents", agent, "Policy", polices);
                            updateProgressStatus(total);
                        } else if (status == false) {

                            Toast.makeText(getApplicationContext(),
                                    "Unable to Submit Data on Server",
                                    Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getApplicationContext(),
                                    "Server Not Responding",
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                    catch (Exception ex)
                    {
                        Toast.makeText(getApplicationContext(),"try block : "+ex.getMessage(),
                                Toast.LENGTH_LONG).show();
                    }
                    // Runs after success, failure and parse errors alike, so the non-cancellable
                    // dialog never stays up after a reply arrives.
                    hidepDialog();
                }

            },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(getApplicationContext(), "" + error.toString(), Toast.LENGTH_LONG).show();
                            hidepDialog();
                        }

                    }) {
                // Volley sends these as form fields in the POST body.
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("deviceID", machineID);
                    return params;
                }

            };

            RequestQueue requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(stringRequest);
            // A 50 s timeout per attempt. retry rethrows at once, so the first failure goes
            // straight to the error listener with no further attempt.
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
        catch (Exception ex){
            Log.e(LICAgentActivity.class.getSimpleName(),""+ex.getLocalizedMessage());
        }

    }

    /**
     * The dialog is shown before setCancelable(false) is applied. A new one is created on every
     * refresh.
     */
    private void genrateProgressDialog()
    {
        try {
            progressDialog = new ProgressDialog(LICAgentActivity.this);
            progressDialog.setMessage("Updating Dashboard");
            progressDialog.show();
            progressDialog.setCancelable(false);
        }
        catch (Exception ex)
        {
            Log.e("Server Error","Server Error"+ex.getLocalizedMessage());
        }
    }

    private void showpDialog() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    /**
     * Assumes genrateProgressDialog has already run. Otherwise progressDialog is null.
     */
    private void hidepDialog() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Animates the circular bar from 0 to the given value over 1.5 s, and runs the matching text
     * counter alongside it, so the number and the ring rise together.
     */
    public  void updateProgressStatus(int progressCounterStatus)
    {
        try {

            // Drives the ProgressBar through its "progress" property, so the value is clamped by
            // the bar's own maximum.
            ObjectAnimator anim = ObjectAnimator.ofInt(_ProgressBar, "progress", 0, progressCounterStatus);
            anim.setDuration(1500);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.start();
            animateTextView(0, progressCounterStatus, progressBarCounter);

        }
        catch (Exception ex){
            Log.e(LICAgentActivity.class.getSimpleName(),""+ex.getLocalizedMessage());
        }
    }

}
