/*
 * Collects an enquiry (name, email, mobile number, state and, for Delhi, a locality) and posts it
 * to a server with Volley. onCreate reads display name, user type, machine id and location from
 * the launching intent, then wires up the state autocomplete and the submit and reset buttons.
 * Submit copies the form into fields through getAllDataFromTextFields, validates them and calls
 * sendDataToServerWithoutOTP. A successful response opens ThanksYouActivity and finishes this
 * screen; any other outcome shows a toast. sendDataToServer is a second path that asks the server
 * for an OTP and passes every value to OTPActivity.
 */
package com.mobile.wateratm.becomelicagent;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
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

public class SubmitEnqueryActivity extends AppCompatActivity {

    /**
     * Created anew by genrateProgressDialog at the start of each request and dismissed by
     * hidepDialog from both the response and error listeners. hidepDialog dereferences it, so a
     * request must create it first.
     */
    ProgressDialog progressDialog;
    /**
     * Snapshot taken once in onCreate and never refreshed, so it reflects connectivity at screen
     * start rather than at submit time.
     */
    boolean isInternetAvaiable;
    InternetConnectivityChecker internetConnectivityChecker;
    AlertDialogManager alertDialogManager;
    AutoCompleteTextView autoCompeleteList;
    EditText txtFullName, txtEmailID, txtMessage, txtMobileNumber;
    Button btnSubmit, btnReset;
    /**
     * fullName, emailID and mobileNumber are refilled from the views on every submit click.
     * displayname, machineID, machineLocation and enquireType come from intent extras and are
     * forwarded unchanged in the request body.
     */
    String fullName, emailID, message, mobileNumber, displayname, machineID;
    String machineLocation, enquireType;
    Bundle extras;
    /**
     * Set only from the OTP response's data.otp and forwarded to OTPActivity as a string.
     */
    int otpCode;
    /**
     * Both start as empty strings, so a request sends "" rather than null when nothing was chosen.
     * stateName is overwritten from the state field on every submit.
     */
    String stateName = "";
    /**
     * Written only when a suggestion is picked in the Delhi locality dialog and never cleared, so
     * an earlier pick is still sent after the state changes.
     */
    String localityname = "";

    /**
     * Sets up the screen, reads the caller's extras, warns when there is no connection and
     * installs the listeners. No network call happens until Submit is pressed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_enquery);
        getSupportActionBar().setTitle("Submit Your Enquiry");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // getting all data using intent
        extras = getIntent().getExtras();
        // getString returns null for a missing key, and that null is what later reaches the
        // request parameters.
        displayname = extras.getString("displayname");
        enquireType = extras.getString("usertype");
        machineID = extras.getString("machineid");
        machineLocation = extras.getString("location");

        internetConnectivityChecker = new InternetConnectivityChecker(this);
        // Only decides whether a warning dialog appears below. Submitting is not blocked offline;
        // a failed request reaches the Volley error listener instead.
        isInternetAvaiable = internetConnectivityChecker.isInternetConnected();
        alertDialogManager = new AlertDialogManager();

        txtFullName = (EditText) findViewById(R.id.name);
        txtEmailID = (EditText) findViewById(R.id.email);
        txtMobileNumber = (EditText) findViewById(R.id.phonenumber);
        btnSubmit = (Button) findViewById(R.id.submit);
        btnReset = (Button) findViewById(R.id.reset_new_machine);
        autoCompeleteList = (AutoCompleteTextView) findViewById(R.id.statelist);
        // Backs the state field with stateListString; a threshold of 1 shows suggestions after one
        // typed character.
        ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, stateListString);
        autoCompeleteList.setThreshold(1);
        autoCompeleteList.setAdapter(stringArrayAdapter);

        // Runs only when the user picks a suggestion from the dropdown. Typing a state by hand
        // never fires it, and stateName is reread from the text on submit anyway.
        autoCompeleteList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selectedItem = autoCompeleteList.getAdapter().getItem(position).toString();
                stateName = selectedItem;
                if (stateName == "Delhi") {
                    // Opens the locality dialog; the locality picked there is stored in
                    // localityname and sent with the enquiry.
                    genratePoupBox();
                } else {
                    stateName = autoCompeleteList.getText().toString().trim();
                    if (stateName == null) {
                        alertDialogManager.showAlertDialog(SubmitEnqueryActivity.this, "Required Filed Error",
                                "State is Required.", false);
                    }
                }
            }
        });


        // The alert only informs; the form stays usable.
        if (!isInternetAvaiable) {
            alertDialogManager.showAlertDialog(this, "Internet Connection Error",
                    "Internet is not Connected! Please Connect your mobile to internet", false);
        }

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refreshes the fields from the views so the checks below and the later request
                // parameters see the current input.
                getAllDataFromTextFields();

                // Each empty required field gets its own inline error; the combined check below
                // then decides whether anything is sent. Email is not required.
                if (fullName.length() == 0) {
                    txtFullName.setError("Please Enter Full Name");

                }
                if (mobileNumber.length() == 0) {
                    txtMobileNumber.setError("Please Enter Mobile Number");
                }
                if (autoCompeleteList.getText().toString().trim().length() == 0) {
                    autoCompeleteList.setError("Please Select State");
                }

                // Example: name "A", state filled, mobile "98765" (5 chars) skips the first branch
                // and fails the 10-or-11 test, so the digit error shows. Mobile "9876543210" (10
                // chars) sends the request. Length is the only check here.
                if (fullName.length() == 0 || mobileNumber.length() == 0 || autoCompeleteList.getText().toString().trim().length() == 0) {
                    alertDialogManager.showAlertDialog(SubmitEnqueryActivity.this, "Server Validation Error", "Please Fill All The Required Fields", false);
                } else if (mobileNumber.length() == 10 || mobileNumber.length() == 11) {
                    // Posts the enquiry directly, with no OTP step.
                    sendDataToServerWithoutOTP();
                } else {
                    txtMobileNumber.setError("Mobile No Should Be Only 10 Digits");
                    alertDialogManager.showAlertDialog(SubmitEnqueryActivity.this, "Mobile No Validation Error",
                            "Mobile No Should Be Only 10 Digits (Do not add Zero(0) before the mobile number)", false);
                }
            }
        });

        // Reset clears only the three text fields. The state text and localityname keep their
        // values.
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    resetValues();
                } catch (Exception ex) {
                    Log.e(SubmitEnqueryActivity.class.getSimpleName(), "" + ex.getLocalizedMessage());
                }
            }
        });

    }

    /**
     * Trims every value, so input made only of spaces counts as empty in the validation. stateName
     * also picks up hand-typed text that was never chosen from the list.
     */
    void getAllDataFromTextFields() {
        fullName = txtFullName.getText().toString().trim();
        emailID = txtEmailID.getText().toString().trim();
        mobileNumber = txtMobileNumber.getText().toString().trim();
        stateName = autoCompeleteList.getText().toString().trim();

    }

    /**
     * The up arrow enabled in onCreate arrives as android.R.id.home and is handled like the back
     * key; other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag;
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            flag = true;
        } else {
            flag = super.onOptionsItemSelected(item);
        }
        return flag;

    }

    /**
     * Requests an OTP for the entered name, mobile number and email. On status true it reads
     * data.otp and starts OTPActivity with every collected value, including state and locality.
     * The response JSON must carry status and msg.
     */
    private void sendDataToServer() {
        genrateProgressDialog();

        try {

            // The endpoint is built by joining three Constants pieces: server address, folder and
            // the OTP path.
            String url = Constants.SERVER_IP_ADDRESS + Constants.SERVER_FOLDER + Constants.OTP_VERIFICATION_CODE_URL;
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.e("Server URL", url);
                        Log.e("Server Data", response);
                        JSONObject jsonObject = new JSONObject(response);
                        // getBoolean and getString throw JSONException when a key is missing or a
                        // value has the wrong type. The catch below turns that into a toast with
                        // the exception text.
                        boolean status = jsonObject.getBoolean("status");
                        String message = jsonObject.getString("msg");
                        if (status) {
                            JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                            otpCode = jsonObject1.getInt("otp");
                            Intent intent = new Intent(SubmitEnqueryActivity.this, OTPActivity.class);
                            intent.putExtra("name", fullName);
                            intent.putExtra("mail", emailID);
                            intent.putExtra("mobileno", mobileNumber);


                            // Converts the int to a string, so OTPActivity must read this extra
                            // with getString.
                            intent.putExtra("otp", "" + otpCode);
                            intent.putExtra("displayname", displayname);
                            intent.putExtra("usertype", enquireType);
                            intent.putExtra("machinelocation", machineLocation);
                            intent.putExtra("machineID", machineID);
                            intent.putExtra("statename", stateName);
                            intent.putExtra("localityname", localityname);
                            startActivity(intent);
                        } else if (!status) {
                            Toast.makeText(getApplicationContext(), "Unable to Submit Data on Server", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getApplicationContext(), "Server Not Responding", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception ex) {
                        Toast.makeText(getApplicationContext(), "try block : " + ex.getMessage(), Toast.LENGTH_LONG).show();
                    }
                    // Placed after the try/catch so the dialog is dismissed after success, a false
                    // status or a parse failure alike.
                    hidepDialog();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Volley calls this for timeouts, connection failures and non-2xx HTTP
                    // responses; the dialog is dismissed here too.
                    Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();
                    hidepDialog();
                }
            }) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // For a POST StringRequest, Volley form-encodes this map as the body. This
                    // endpoint takes the number under "mobileno", while the feedback request uses
                    // "phone".
                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put("name", fullName);
                    hashMap.put("mobileno", mobileNumber);
                    hashMap.put("email", emailID);
                    return hashMap;
                }
            };

            // A new RequestQueue is created for each call rather than shared across requests.
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(stringRequest);

            // getCurrentTimeout gives 50000 ms per attempt. Because retry rethrows the error at
            // once, the first failure ends the request and reaches onErrorResponse.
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

        } catch (Exception ex) {
            Log.e("Server Error", "Unable to Connecte to server " + ex.getMessage());
            Toast.makeText(getApplicationContext(), "Unable to Connect to Server" + ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The dialog cannot be dismissed by the user; only hidepDialog closes it. Exceptions during
     * creation are only logged.
     */
    private void genrateProgressDialog() {
        try {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
            progressDialog.setCancelable(false);
        } catch (Exception ex) {
            Log.e("Server Error", "Server Error" + ex.getLocalizedMessage());
        }
    }

    /**
     * The isShowing guard keeps repeated calls from stacking show() on a visible dialog.
     */
    private void showpDialog() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Dismisses only when showing, so calling it after the dialog is gone has no effect.
     */
    private void hidepDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Clears name, email and mobile number. Exceptions are logged, not propagated to the click
     * listener.
     */
    public void resetValues() {
        try {
            txtEmailID.setText("");
            txtFullName.setText("");
            txtMobileNumber.setText("");

        } catch (Exception ex) {
            Log.e(SubmitEnqueryActivity.class.getSimpleName(), "" + ex.getLocalizedMessage());
        }
    }

    /**
     * The submit path. Posts the full enquiry to the feedback endpoint and, on status true,
     * replaces this screen with ThanksYouActivity. On false or a parse error it toasts and leaves
     * the form filled for another try.
     */
    public void sendDataToServerWithoutOTP() {
        genrateProgressDialog();
        try {
            // Same address and folder as the OTP request, but the feedback path.
            String url = Constants.SERVER_IP_ADDRESS + Constants.SERVER_FOLDER + Constants.SERVER_SEND_FEEDBACK_URL;
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.e("Server URL", url);
                        Log.e("Server Data", response);
                        JSONObject jsonObject1 = new JSONObject(response);
                        boolean status = jsonObject1.getBoolean("status");
                        // msg is required for parsing to succeed, but its text is not shown to the
                        // user.
                        String message = jsonObject1.getString("msg");
                        if (status) {

                            Intent intent = new Intent(SubmitEnqueryActivity.this, ThanksYouActivity.class);
                            startActivity(intent);
                            // finish removes the form from the back stack, so Back from the
                            // thank-you screen does not return to it.
                            finish();
                        } else if (!status) {
                            Toast.makeText(getApplicationContext(), "Unable to Submit Data on Server", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getApplicationContext(), "Server Not Responding", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception ex) {
                        // Also reached when the body is not valid JSON; the exception message is
                        // shown prefixed with "try block : ".
                        Toast.makeText(getApplicationContext(), "try block : " + ex.getMessage(), Toast.LENGTH_LONG).show();
                    }
                    hidepDialog();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();
                    hidepDialog();
                }
            }) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Volley calls getParams when it builds the body, so the map holds the field
                    // values at that moment. stateName comes from the trimmed state text;
                    // localityname is "" unless a Delhi locality was picked.
                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put("name", fullName);
                    hashMap.put("email", emailID);
                    hashMap.put("phone", mobileNumber);
                    hashMap.put("usertype", enquireType);

                    hashMap.put("optrname", displayname);
                    hashMap.put("mlocation", machineLocation);
                    hashMap.put("machinename", machineID);
                    hashMap.put("statename", stateName);
                    hashMap.put("localityname", localityname);
                    return hashMap;
                }
            };

            // Each submit gets its own queue, as in sendDataToServer.
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(stringRequest);

            // Same policy as the OTP request: 50000 ms timeout per attempt, and any failure is
            // rethrown at once to the error listener.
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

        } catch (Exception ex) {
            // Catches only failures while building or queuing the request; network failures arrive
            // through the error listener.
            Log.e("Server Error", "Unable to Connecte to server " + ex.getMessage());
            Toast.makeText(getApplicationContext(), "Unable to Connect to Server" + ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns the snapshot from onCreate; it does not re-check the network.
     */
    public boolean isInternetAvaiable() {
        return isInternetAvaiable;
    }

    /**
     * Backs the state autocomplete. The item listener compares the picked entry against "Delhi" to
     * decide whether to open the locality dialog.
     */
    String[] stateListString = {"Andhra Pradesh", "Arunachal Pradesh", "Assam", "Bihar", "Chhattisgarh", "Goa", "Gujarat",
            "Haryana", "Himachal Pradesh", "Jammu and Kashmir", "Jharkhand", "Karnataka", "Kerala", "Madhya Pradesh", "Maharashtra", "Manipur",
            "Meghalaya", "Mizoram", "Nagaland", "Odisha", "Punjab", "Rajasthan", "Sikkim", "Tamil Nadu", "Telangana", "Tripura", "Uttar Pradesh",
            "Uttarakhand", "West Bengal", "Andaman and Nicobar Islands", "Chandigarh", "Dadar and Nagar Haveli", "Daman and Diu", "Delhi",
            "Lakshadeep", "Pondicherry"};

    /**
     * Shows a modal dialog with a locality autocomplete. Picking a suggestion writes localityname
     * right away; both buttons just close the dialog.
     */
    public void genratePoupBox() {

        // Rebuilt on each call. Entries are offered as suggestions only, and a typed value that is
        // never picked is not stored.
        String arraylist[] = {"Dwarka", "Saket", "Janakpuri", "Dwarka Mor", "Greater Kailash I", "Paschim Vihar", "Rajouri Garden",
                "Mayur Vihar Phase 2", "Green Park", "Mayur Vihar", "Dwarka Sector 3", "Dwarka Sector 26", "Dwarka Sector 12", "Tagore Garden", "Karampura",
                "Burari", "Rohini Sector 13", "Pandav Nagar", "Vijay Nagar", "Khirki Extension", "Hari Nagar", "Sant Nagar", "Khanpur", "Najafgarh",
                "Vishnu Garden", "Rohini Sector 16", "Dabri", "Palam", "GTB Enclave", "Gagan Vihar", "Munirka", "Greater Kailash II", "Sangam Vihar",
                "Dwarka Sector 5", "Rohini Sector 11", "Nirman Vihar", "Kondli", "Rohini Sector 5", "Moti Bagh", "Rohini Sector 1", "Rohini Sector 18",
                "Adarsh Nagar", "Rohini Sector 34", "Shakti Nagar", "Yamuna Vihar", "Pahar Ganj", "Pushp Vihar", "Bhogal", "Rohini Sector 23", "Sultanpur",
                "Vishal Enclave", "C R Park", "Bali Nagar", "Safdarjung Development Area", "Rohini Sector 20", "Tri Nagar", "Dwarka Sector 21", "Kapashera",
                "Vijay Vihar", "Gulabi Bagh", "Rohini Sector 25", "Gandhi Nagar", "Ranaji Enclave", "Sundar Nagar", "Siri Fort", "Bakkar Wala", "Ajmeri Gate",
                "Johripur", "Sonia Vihar", "Razapur Khurd", "Green Park Extension", "Karawal Nagar", "Vigyan Vihar", "Babarpur", "Fatehpur Beri", "R K Puram",
                "Sector 90", "Wazirpur", "Nilothi", "Deenpur", "Anand Parbat", "Bhikaji Cama Place", "Dhaula Kuan", "Dwarka Sector 27", "Indraprastha Estate",
                "Manglapuri", "Rithala", "Rohini Sector 30", "Sadiq Nagar", "Vrindavan", "Tilak Marg", "Batla house", "Dwarka Sector 16 A", "Sector 9A", "Sohna",
                "Kalu Sarai", "Daya Basti", "Ranhola", "Zone P II", "Uday Park", "Mayur Vihar Phase 1", "Chhatarpur", "Malviya Nagar", "Patel Nagar",
                "Gautam Nagar", "Rohini", "Dwarka Sector 23", "Shahdara", "Dwarka Sector 6", "East Of Kailash", "Shakarpur", "Ganesh Nagar", "Dwarka Sector 19",
                "Dwarka Sector-10", "Rohini Sector 9", "Shalimar Bagh", "Sarita Vihar", "Vasant Vihar", "Mandawali", "Okhla", "Maidangarhi", "Chittaranjan Park",
                "South Extension Part 1", "Rohini Sector 8", "Arjun Nagar", "Ashok Vihar", "Shastri Nagar", "Punjabi Bagh", "Model Town", "Savitri Nagar",
                "Rohini Sector 7", "Tughlakabad", "Freedom Fighter Enclave", "Karkardooma", "Kakrola", "Alaknanda", "Dwarka Sector 2", "Anand Vihar",
                "New Friends Colony", "Panchsheel Enclave", "Rohini Sector 21", "Vinod Nagar West", "Mahipalpur", "Panchsheel Park", "Mansarover Garden",
                "Rohini Sector 6", "Rohini Sector 29", "Nangal Raya", "Sarai Rohilla", "Ashram", "Vaishali", "Dwarka Sector 15", "Raja Garden", "Ber Sarai",
                "Shadipur", "Loknayakpuram", "Pulpahladpur", "Khan Market", "Jhilmil Colony", "Nizamuddin", "Timarpur", "Prem Nagar", "Daryaganj",
                "Dwarka Sector 16 B", "Balbir Nagar", "Ranjeet Nagar", "Alipur", "Madanpur Khadar", "Tis hazari", "Bhalswa", "Badli", "Mandi House", "Chokhandi",
                "Begumpur", "Jor Bagh", "Shahpura", "Yojana Vihar", "Mukundpur", "Hastsal", "Rohini Sector-37", "Asian Games Village Complex", "Brahmpuri", "Surajkund",
                "Gokalpur", "Khureji", "Mangolpuri", "Rohini Extension", "Sunder Nagari", "Sarai Kale Khan", "Seemapuri", "Vikas Kunj", "Chhawla", "Kidwai Nagar",
                "Sector 91", "sector-150", "Goyla Village", "Gopalpur Village", "Rohini Sector 38", "Village Mandoli", "Kaka Nagar", "Uttam Nagar", "Lajpat Nagar",
                "Kalkaji", "Karol Bagh", "Pitampura", "Vikas Puri", "New Ashok Nagar", "Dwarka Sector 18", "Mayur Vihar Phase 1 Extension", "Safdarjung Enclave",
                "Dwarka Sector 11", "Govindpuri", "Dwarka Sector 4", "Dwarka Sector 7", "Kirti Nagar", "Mehrauli", "Moti Nagar", "Preet Vihar",
                "Indraprastha Extension", "Vasundhara Enclave", "Ramesh Nagar", "Dwarka Sector 19B", "Kamla Nagar", "Dwarka Sector 8", "Rohini Sector 4",
                "Rajender Nagar", "Aya Nagar", "Rohini Sector 2", "Rohini Sector 15", "South Extension Part 2", "Mandi Hills", "Mohan Garden", "Rohini Sector 22",
                "Madangir", "Rani Bagh", "Ghitorni", "Dwarka Sector 17", "Geeta Colony", "Rohini Sector 35", "Jhandewalan", "Jamia Nagar", "Narela", "Dera Mandi",
                "Naraina", "Bijwasan", "Fateh Nagar", "Ashok Nagar", "Ghazipur", "Wazirabad", "Azadpur", "Lawrence Road", "Kashmiri Gate", "Qutub Vihar", "Civil Lines",
                "Budh Vihar", "Barakhamba Road", "Roop Nagar", "Kalindi Kunj", "Bhagwan Das Road", "Lal Kuan", "Rohini Sector 27", "Rangpuri", "Nehru Place", "Bindapur",
                "Bakhtawarpur", "Jahangir Puri", "Bawana", "Sarojini Nagar", "Trilokpuri", "Jaitpur", "Bharat Nagar", "Pragati Maidan", "Sidhartha Nagar", "Chanakyapuri",
                "Katwaria Sarai", "Rohini Sector 19", "Kanjhawala", "Malka Ganj", "Mustafabad", "Shanti Niketan", "Azad Nagar", "Chaman Vihar", "Dwarka Sector 20",
                "Gol Market", "Lakshmi Bai Nagar", "Mayapuri", "Rohini Sector 10", "Rohini Sector 32", "Sector 45", "Soami Nagar", "Seelampur", "Siraspur", "Adchini",
                "Rohini West", "Sector 49", "Dakshinpuri", "Khera Kalan", "Sawda", "Neeti Bagh", "Laxmi Nagar", "Vasant Kunj", "Tilak nagar", "Dwarka Sector 22",
                "Mukherjee Nagar", "Defence Colony", "Mahavir Enclave", "Dwarka Sector 14", "Mayur Vihar Phase 3", "Subhash Nagar", "Neb Sarai", "Hauz Khas",
                "Rohini Sector 24", "L Zone", "Dwarka Sector 13", "Jasola", "Dilshad Garden", "Badarpur", "Patparganj", "Dwarka Sector 9", "G T B Nagar",
                "Nawada", "Krishna Nagar", "Rohini Sector 3", "Dwarka Sector-1", "Sheikh Sarai", "Jangpura", "Rohini Sector 28", "Devli", "Sagar Pur",
                "Rohini Sector 14", "Vinod Nagar East", "Raj Nagar", "P-II Zone", "Maharani Bagh", "Dwarka Sector 28", "Nangloi", "Lado Sarai", "Kailash Colony",
                "Keshavpuram", "Sainik Farm", "Rohini Sector 17", "Dwarka Sector 16", "Vivek Vihar", "Govindpuri Extension", "Kalyan Vihar", "Dwarka Sector 24",
                "Khajoori Khas", "Yusuf Sarai", "Chandni Chowk", "Matiala", "West Enclave", "Greater Kailash III", "Gujranwala Town", "Golf Links", "Chirag Delhi",
                "Gulmohar Park", "Rohini East", "Chawri Bazar", "Mundka", "Bhajanpura", "Mithapur", "Sukhdev Vihar", "Delhi Cantoment", "Karala", "Harsh Vihar",
                "Inder Enclave", "Shastri Park", "Dashrath Puri", "Kair", "Inderpuri", "Sadar bazar", "Rohini Sector-36", "Connaught Place", "Pira Garhi", "Satbari",
                "Akshar Dham", "Tilangpur Kotla", "Sri Niwaspuri", "AIIMS", "Bapa Nagar", "Sonepat", "NH8, Gurgaon", "Inderlok", "Lodi Colony", "Navjeevan Vihar",
                "Rohini Sector 12", "Meerut", "Savita Vihar", "Sultanpuri", "Jharoda Majra Burari", "Haibutpur", "Bahapur", "Moradabad", "Sunlight Colony",
                "Shakurpur", "Singhu", "Dummy", "Hauz Khas Enclave"};


        // Uses the same dropdown item layout as the state list.
        ArrayAdapter<String> locallist = new ArrayAdapter<String>(SubmitEnqueryActivity.this,
                android.R.layout.select_dialog_item, arraylist);

        try {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            LayoutInflater inflater = this.getLayoutInflater();
            // Inflated with a null parent because AlertDialog attaches the view itself through
            // setView.
            View dialogView = inflater.inflate(R.layout.androidlayout, null);
            dialogBuilder.setView(dialogView);
            dialogBuilder.setCancelable(false);

            // Looked up in the inflated dialog view, not the activity layout, since the field
            // exists only inside the dialog.
            final AutoCompleteTextView edt = (AutoCompleteTextView) dialogView.findViewById(R.id.locality);
            // A threshold of 1 starts suggestions after a single character, as in the state field.
            edt.setThreshold(1);
            edt.setAdapter(locallist);
            edt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Reads the adapter item at the clicked position. localityname changes only
                    // through this pick.
                    String selectedItem = edt.getAdapter().getItem(position).toString();
                    localityname = selectedItem.trim();
                }
            });

            dialogBuilder.setTitle("Enter Delhi Locality");
            // AlertDialog closes itself when a button is clicked, so these empty handlers only
            // close it. Submit does not read the field's text.
            dialogBuilder.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            });
            dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            });
            AlertDialog alertDialog = dialogBuilder.create();
            // With cancel and outside-touch dismissal turned off, the Back key and outside taps do
            // nothing; only the two buttons close the dialog.
            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        } catch (Exception ex) {
            // Any failure while building or showing the dialog ends as a short toast, and
            // localityname keeps its previous value.
            Toast.makeText(getApplicationContext(), "Err" + ex.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }

    }


}
