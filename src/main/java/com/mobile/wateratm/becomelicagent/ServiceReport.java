/*
 * Collects a water machine service report from a form, checks that the six numeric readings are
 * filled in and parse as numbers, and posts the report to the server with Volley. onCreate binds
 * the views, loads the machine id and location from the saved session, fills the engineer spinner
 * and wires the submit and reset buttons. On submit, getValuesFromText copies the form into
 * fields, checkFieldValidation counts the empty readings, and uploadReportToServer sends those
 * fields as POST parameters. A true "status" in the JSON reply opens the machine status screen
 * with a rating from calculateMachineRating and closes this screen.
 */
package com.mobile.wateratm.becomelicagent;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.mobile.wateratm.becomelicagent.calculateStatus.MachineStatusActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ServiceReport extends AppCompatActivity
{
    EditText txtWaterTDS,txtWaterPH,txtWaterTempeature,txtPermitWaterFlow,txtRejectWaterFlow,txtCompressorTemp;
    Button btnSubmitReport,btnReset;
    CheckBox checkTDSSensor,checkpHSensor,checkTempSensor,checkCompressorTempSensor,checkCutoffSensor,checkFirstNozzle;
    CheckBox checkBoxSecondNozzle,checkBoxMeterReading,checkBoxAdd,checkBoxMovingStip;
    RadioButton rbtnMorningFlashing,rbtnAfternoonFlashing,rbtnEveningFlashing;
    RadioButton rbtnWaterTestGood,rbtnWaterTestAverage,rbtnWaterTestExcellent;
    Spinner serviceEnginersNameList;
    List<String> serviceEngineerNames;
    /**
     * serviceEngineer stays empty until a name past the placeholder is picked in the spinner, and
     * it is sent to the server as it stands, even when empty.
     */
    String machineID,machineLocation,serviceEngineer = "";
    /**
     * Holds the count of empty reading fields from checkFieldValidation; submit goes ahead only
     * when this is 0 and isReadingsNumeric is true.
     */
    int isValidAllFields;
    public static final String TAG = ServiceReport.class.getSimpleName();
    /**
     * The parsed readings keep the values from the last parse that got past each line, because a
     * failed parse does not clear them.
     */
    float tds,temp,ph,compressorMeterTemp,permitwater,rejectwater;
    /**
     * Both strings stay empty until a radio button in their group has been checked at some submit.
     */
    String flashingTime = "",waterteste = "";
    SessionManager _SessionManager;
    InternetConnectivityChecker _InternetConnectivityChecker;
    AlertDialogManager _AlertDialogManager;
    boolean isInternetAvailable = false;
    boolean isReadingsNumeric = false;
    /**
     * calculateMachineRating adds onto this field rather than onto a local, so it starts at 0 only
     * on the first call.
     */
    int machineStatusRating = 0;
    ProgressDialog progressDialog;
    /**
     * Each sensor or part status is sent as the string "YES" or "NO", taken from the matching
     * checkbox at submit time.
     */
    String tdsStatus = "NO";
    String pHStatus = "NO";
    String tempStatus = "NO";
    String compressorTempmStatus = "NO";
    String cutoffStatus = "NO";
    String firstNozzleStatus = "NO";
    String secondNozzleStatus = "NO";
    String meterReadingSatus = "NO";
    String addStatus = "NO";
    String movingStripStatus = "NO";
    int getMachineStatusRating = 0;
    HashMap<String,String> userObject;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_report);
        getSupportActionBar().setTitle("Machine Service Report");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        _SessionManager = new SessionManager(ServiceReport.this);
        _InternetConnectivityChecker = new InternetConnectivityChecker(ServiceReport.this);
        _AlertDialogManager = new AlertDialogManager();
        // The views must be bound first, because the adapter and listeners set up below
        // dereference them.
        findTheIdOfAllWedgets();
        // Fills machineID and machineLocation from the session written at login; both are sent
        // with every report.
        getValuesFromSession();
        serviceEngineerNames = new ArrayList<>();
        // Position 0 is a prompt, not a name; selecting it clears serviceEngineer in the listener
        // below.
        serviceEngineerNames.add("--Select Service Eng--");
        serviceEngineerNames.add("Taylor Brooks");
        serviceEngineerNames.add("Jordan Ellis");
        serviceEngineerNames.add("C.Q. Hale");
        ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<String>(ServiceReport.this,android.R.layout.simple_spinner_item,serviceEngineerNames);
        stringArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        serviceEnginersNameList.setAdapter(stringArrayAdapter);
        serviceEnginersNameList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String name = parent.getItemAtPosition(position).toString().trim();
                if(position>0)
                {
                    serviceEngineer = name;
                }
                else
                {
                    serviceEngineer = "";
                    Log.e(TAG,"Please Select an service engineer name");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        btnSubmitReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Parsing runs before validation so isReadingsNumeric reflects the current text.
                // For example, a TDS of "abc" is not empty, so the count is 0, but the parse fails
                // and the alert is shown.
                getValuesFromText();
                isValidAllFields = checkFieldValidation();
                if(isValidAllFields == 0 && isReadingsNumeric)
                {
                    Log.e(ServiceReport.class.getSimpleName(),""+ isValidAllFields);
                    uploadReportToServer();
                }
                else
                {
                    _AlertDialogManager.showAlertDialog(ServiceReport.this,"Server Validation Error",
                            "Please Fill all the requireds properly",false);
                    Log.e(ServiceReport.class.getSimpleName(),""+ isValidAllFields);
                }
            }
        });
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the six reading fields are cleared; the checkboxes, radio buttons and
                // spinner keep their state.
                resetValues();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean response = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                response = true;
                break;
            default:
                response =  super.onOptionsItemSelected(item);
                break;
        }
        return response;
    }

    public void findTheIdOfAllWedgets()
    {
        // A failed lookup or cast is only logged, and it leaves that field and every field after
        // it null.
        try {
            txtWaterTDS = (EditText)findViewById(R.id.waterTDS);
            txtWaterPH = (EditText)findViewById(R.id.waterPh);
            txtWaterTempeature = (EditText)findViewById(R.id.waterTempeature);
            txtPermitWaterFlow = (EditText)findViewById(R.id.permitwaterflow);
            txtRejectWaterFlow = (EditText)findViewById(R.id.rejectwaterflow);
            txtCompressorTemp = (EditText)findViewById(R.id.compresseorwaterTempeature);
            rbtnMorningFlashing = (RadioButton) findViewById(R.id.morningflashing);
            rbtnAfternoonFlashing = (RadioButton) findViewById(R.id.afternoonflashing);
            rbtnEveningFlashing = (RadioButton) findViewById(R.id.eveningflashing);
            rbtnWaterTestAverage = (RadioButton) findViewById(R.id.watertestaverage);
            rbtnWaterTestGood = (RadioButton) findViewById(R.id.watertestgood);
            rbtnWaterTestExcellent = (RadioButton) findViewById(R.id.watertestexcellent);
            checkTDSSensor = (CheckBox)findViewById(R.id.checkTDS);
            checkpHSensor = (CheckBox)findViewById(R.id.checkPH);
            checkTempSensor = (CheckBox)findViewById(R.id.checktemp);
            checkCompressorTempSensor = (CheckBox)findViewById(R.id.checkCompressorTemp);
            checkCutoffSensor = (CheckBox)findViewById(R.id.checkcutoff);
            checkFirstNozzle = (CheckBox)findViewById(R.id.checkfirstnozzle);
            checkBoxSecondNozzle = (CheckBox)findViewById(R.id.checksecondnozzle);
            checkBoxMeterReading = (CheckBox)findViewById(R.id.checkmeterreading);
            checkBoxAdd = (CheckBox)findViewById(R.id.checkadd);
            checkBoxMovingStip = (CheckBox)findViewById(R.id.checkmovingstrip);
            serviceEnginersNameList = (Spinner) findViewById(R.id.problemtype);
            btnSubmitReport = (Button)findViewById(R.id.submit);
            btnReset = (Button)findViewById(R.id.resetreport);
        }
        catch (Exception e)
        {
            Log.e(ServiceReport.class.getSimpleName(),""+e.getLocalizedMessage());
        }
    }
    public void getValuesFromText()
    {
        try {
            // Empty or non-numeric text makes Float.parseFloat throw NumberFormatException, which
            // skips all remaining steps, so the radio and checkbox values below keep their
            // previous contents.
            tds = Float.parseFloat(txtWaterTDS.getText().toString().trim());
            temp = Float.parseFloat(txtWaterTempeature.getText().toString().trim());
            ph = Float.parseFloat(txtWaterPH.getText().toString().trim());
            compressorMeterTemp = Float.parseFloat(txtCompressorTemp.getText().toString().trim());
            permitwater = Float.parseFloat(txtPermitWaterFlow.getText().toString().trim());
            rejectwater = Float.parseFloat(txtRejectWaterFlow.getText().toString().trim());
            isReadingsNumeric = true;
            // When more than one button is checked, the later check wins; when none is, the
            // previous value stays, which is "" at first.
            if(rbtnMorningFlashing.isChecked())
            {
                flashingTime = "Morning";
            }
            if(rbtnAfternoonFlashing.isChecked())
            {
                flashingTime = "Afternoon";
            }
            if(rbtnEveningFlashing.isChecked())
            {
                flashingTime = "Evening";
            }
            if(rbtnWaterTestAverage.isChecked())
            {
                waterteste = "Average";
            }
            if(rbtnWaterTestGood.isChecked())
            {
                waterteste = "Good";
            }
            if(rbtnWaterTestExcellent.isChecked())
            {
                waterteste = "Excellent";
            }
            // Every status is reset to "NO" first, so a box that was ticked at an earlier submit
            // and is now unticked is not sent as "YES".
            tdsStatus = pHStatus = tempStatus = compressorTempmStatus = cutoffStatus = firstNozzleStatus = secondNozzleStatus
                    = meterReadingSatus = addStatus = movingStripStatus = "NO";
            if(checkTDSSensor.isChecked())
            {
                tdsStatus = "YES";
            }
            if(checkpHSensor.isChecked())
            {
                pHStatus = "YES";
            }
            if(checkTempSensor.isChecked())
            {
                tempStatus = "YES";
            }
            if(checkCompressorTempSensor.isChecked())
            {
                compressorTempmStatus = "YES";
            }
            if(checkCutoffSensor.isChecked())
            {
                cutoffStatus = "YES";
            }
            if(checkFirstNozzle.isChecked())
            {
                firstNozzleStatus = "YES";
            }
            if(checkBoxSecondNozzle.isChecked())
            {
                secondNozzleStatus = "YES";
            }
            if(checkBoxMeterReading.isChecked())
            {
                meterReadingSatus = "YES";
            }
            if(checkBoxAdd.isChecked())
            {
                addStatus = "YES";
            }
            if(checkBoxMovingStip.isChecked())
            {
                movingStripStatus = "YES";
            }
            Log.e(ServiceReport.class.getSimpleName(),""+tds+temp+ph+compressorMeterTemp);
        }
        catch (Exception e)
        {
            isReadingsNumeric = false;
            Log.e(ServiceReport.class.getSimpleName(),""+e.getLocalizedMessage());
        }
    }
    public void getValuesFromSession()
    {
        try {
            // getUserDetails puts null for any key that was never stored, so both values are null
            // when no login session was saved.
            userObject = _SessionManager.getUserDetails();
            machineID = userObject.get(SessionManager.MACHINE_ID);
            machineLocation = userObject.get(SessionManager.LOCATION);
            Log.e("Session data",machineLocation+" "+machineID);
        }
        catch (Exception e)
        {
            Log.e(ServiceReport.class.getSimpleName(),""+e.getLocalizedMessage());
        }
    }
    public void calculateOverAllMachineStatus()
    {
    }
    public int checkFieldValidation()
    {
        // Counts the empty fields, and trim makes a field that holds only spaces count as empty;
        // with pH and TDS blank the result is 2. setError marks each empty field on screen.
        int counter = 0;
        try {
            if(txtCompressorTemp.getText().toString().trim().length() == 0)
            {
                txtCompressorTemp.setError("Please fill this field");
                counter++;
            }
            if(txtRejectWaterFlow.getText().toString().trim().length() == 0)
            {
                txtRejectWaterFlow.setError("Please fill this field");
                counter++;
            }
            if(txtPermitWaterFlow.getText().toString().trim().length() == 0)
            {
                txtPermitWaterFlow.setError("Please fill this field");
                counter++;
            }
            if(txtWaterPH.getText().toString().trim().length() == 0)
            {
                txtWaterPH.setError("Please fill this field");
                counter++;
            }
            if(txtWaterTDS.getText().toString().trim().length() == 0)
            {
                txtWaterTDS.setError("Please fill this field");
                counter++;
            }
            if(txtWaterTempeature.getText().toString().trim().length() == 0)
            {
                txtWaterTempeature.setError("Please fill this field");
                counter++;
            }
        }
        catch (Exception e)
        {
            Log.e(ServiceReport.class.getSimpleName(),"Validation Error : - "+e.getLocalizedMessage());
        }
        return counter;
    }
    public void resetValues()
    {
        try {
            txtWaterTempeature.setText("");
            txtWaterTDS.setText("");
            txtWaterPH.setText("");
            txtCompressorTemp.setText("");
            txtRejectWaterFlow.setText("");
            txtPermitWaterFlow.setText("");
        }
        catch (Exception e)
        {
            Log.e(ServiceReport.class.getSimpleName(),""+e.getLocalizedMessage());
        }
    }
    public void uploadReportToServer()
    {
        // The dialog is shown before the request is queued, and each listener hides it when the
        // request ends.
        genrateProgressDialog();
        try {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.SERVER_IP_ADDRESS + Constants.SERVER_FOLDER + Constants.SUBMIT_MACHINE_SERVICE_REPORT,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            try {
                                Log.e("Server URL", Constants.SERVER_IP_ADDRESS + Constants.SERVER_FOLDER + Constants.SUBMIT_MACHINE_SERVICE_REPORT);
                                Log.e("Server Data", response);
                                // getBoolean throws a JSONException when "status" is missing or
                                // not a boolean, and the catch below shows it as a toast.
                                // hidepDialog sits after the catch, so it runs on both paths.
                                JSONObject responseObj = new JSONObject(response);
                                boolean status = responseObj.getBoolean("status");
                                if (status) {
                                    Intent _Intent = new Intent(ServiceReport.this,MachineStatusActivity.class);
                                    // The rating is worked out from the tds, ph and temp values
                                    // that were just submitted.
                                    _Intent.putExtra("rating", calculateMachineRating());
                                    startActivity(_Intent);
                                    // The fields are cleared before finish closes this screen,
                                    // leaving only the status screen that was just started.
                                    resetValues();
                                    finish();
                                } else if (!status) {
                                    Toast.makeText(getApplicationContext(), "Unable to Submit Data on Server", Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(getApplicationContext(), "Server Not Responding", Toast.LENGTH_LONG).show();
                                }
                            } catch (
                                    Exception e
                                    )
                            {
                                Toast.makeText(getApplicationContext(), "try block : " + e.getMessage(), Toast.LENGTH_LONG).show();

                            }
                            hidepDialog();
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network failures, timeouts and HTTP error codes arrive here; the error text
                    // is shown and the dialog is hidden.
                    Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();
                    hidepDialog();
                }
            }) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> paramValues = new HashMap<String, String>();
                    paramValues.put("machineid", machineID);
                    paramValues.put("machinelocation", machineLocation);
                    paramValues.put("tdsvalue", "" + tds);
                    paramValues.put("phvalue", "" + ph);
                    paramValues.put("tempvalue", "" + temp);
                    paramValues.put("compressortemp", "" + compressorMeterTemp);
                    paramValues.put("permitwater", "" + permitwater);
                    paramValues.put("rejectwater", "" + rejectwater);
                    paramValues.put("flashing", "" + flashingTime);
                    paramValues.put("waterteste", "" + waterteste);
                    paramValues.put("tdssensor", "" + tdsStatus);
                    paramValues.put("tempsensor", "" + tempStatus);
                    paramValues.put("phsensor", "" + pHStatus);
                    paramValues.put("compressorsensor", "" + compressorTempmStatus);
                    paramValues.put("cutoffsensor", "" + cutoffStatus);
                    paramValues.put("firstnozzle", "" + firstNozzleStatus);
                    paramValues.put("secondnozzle", "" + secondNozzleStatus);
                    paramValues.put("meterreading", "" + meterReadingSatus);
                    paramValues.put("addvertisement", "" + addStatus);
                    paramValues.put("movingstrip", "" + movingStripStatus);
                    paramValues.put("serviceengineername", "" + serviceEngineer);
                    return paramValues;
                }

            };
            // Each submit creates a new request queue for the single request.
            RequestQueue requestQueue = Volley.newRequestQueue(ServiceReport.this);
            requestQueue.add(stringRequest);
            // Because retry rethrows the error it is given, a failed attempt is not repeated.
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
        catch (Exception e)
        {
            Log.e(TAG,"Upload Record Error :- "+e.getLocalizedMessage());
        }
    }
    private void genrateProgressDialog()
    {
        try {
            // setCancelable(false) keeps the back key and outside taps from dismissing the dialog
            // while the upload is pending.
            progressDialog = new ProgressDialog(ServiceReport.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
            progressDialog.setCancelable(false);
        }
        catch (Exception e)
        {
            Log.e("Server Error","Server Error"+e.getLocalizedMessage());
        }
    }
    private void showpDialog() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    /**
     * The isShowing check makes the call harmless when the dialog is already gone.
     */
    private void hidepDialog() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }
    /**
     * Adds one point for each reading strictly inside its band: TDS between 30 and 150, pH between
     * 6.8 and 7.8, temperature between 14 and 28. For example, TDS 100, pH 7.2 and temperature 20
     * add 3. A TDS of exactly 150 adds nothing, because the bounds are exclusive.
     */
    public int calculateMachineRating()
    {
        try {
            if(tds < 150 && tds > 30)
            {
                machineStatusRating = machineStatusRating+1;
            }
            if(ph < 7.8f && ph > 6.8f)
            {
                machineStatusRating = machineStatusRating+1;
            }
            if(temp < 28.0f && temp > 14f)
            {
                machineStatusRating = machineStatusRating+1;
            }

        }
        catch (Exception e)
        {
            Log.e(TAG,""+e.getLocalizedMessage());
        }
        return machineStatusRating;
    }
}
