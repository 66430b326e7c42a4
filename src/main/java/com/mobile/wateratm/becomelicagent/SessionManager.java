/*
 * Keeps the login session in a private SharedPreferences file and reads it back.
 * createLoginSession writes the user and machine fields, isLoggedIn and getUserDetails read them,
 * checkIsLogin opens the login or agent screen according to the stored flag, and logoutUser clears
 * every key and returns to login. All writes go through the one Editor made in the constructor.
 */
package com.mobile.wateratm.becomelicagent;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashMap;

public class SessionManager
{
    SharedPreferences _SharedPreferences;
    SharedPreferences.Editor _Editor;
    Context _Context;
    /**
     * 0 is the value of Context.MODE_PRIVATE, so only this app can read the file.
     */
    int PRIVATE_MODE = 0;
    public static final String PREF_NAME = "piloOperator";
    public static final String IS_LOGIN = "isLoggedIn";
    public static final String KEY_USERNAME = "username";
    public static final String KEY_PASSWORD = "passcode";
    public static final String DISPLAY_NAME = "displayname";
    public static final String LOCATION = "location";
    public static final String MACHINE_ID = "machineid";

    public SessionManager(Context _Context)
    {
        this._Context = _Context;
        _SharedPreferences = _Context.getSharedPreferences(PREF_NAME,PRIVATE_MODE);
        _Editor = _SharedPreferences.edit();
    }
    public void createLoginSession(String username,String pass,String displayname,String location,String machineID)
    {
        try {
            _Editor.putBoolean(IS_LOGIN, true);
            _Editor.putString(KEY_USERNAME,username);
            // The password is removed rather than stored, so getUserDetails returns null for it
            // after a login made here.
            _Editor.remove(KEY_PASSWORD);
            _Editor.putString(DISPLAY_NAME,displayname);
            _Editor.putString(LOCATION,location);
            _Editor.putString(MACHINE_ID,machineID);
            // commit writes synchronously, so the values can be read back straight after this
            // call.
            _Editor.commit();
            }
        catch (Exception e)
        {
            Log.e(SessionManager.class.getSimpleName(),""+e.getLocalizedMessage());
        }
    }
    public boolean checkIsLogin()
    {
        boolean flag;

        if (!this.isLoggedIn()) {
            Intent _Intent = new Intent(_Context,LoginActivity.class);
            _Intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_ACTIVITY_NEW_TASK is needed because _Context may not be an Activity.
            _Intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            _Context.startActivity(_Intent);
            flag = false;
        }
        else {
            Intent _Intent = new Intent(_Context,LICAgentActivity.class);
            _Intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            _Intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            _Context.startActivity(_Intent);
            flag = true;
        }
        return flag;
    }
    public boolean isLoggedIn()
    {
        // Returns false when no session has been saved.
        return _SharedPreferences.getBoolean(IS_LOGIN,false);
    }
    public HashMap<String,String> getUserDetails()
    {
        HashMap<String, String> user = new HashMap<String, String>();
        // Any key that is missing from the file is returned as null.
        user.put(KEY_USERNAME, _SharedPreferences.getString(KEY_USERNAME,null));
        user.put(KEY_PASSWORD, _SharedPreferences.getString(KEY_PASSWORD,null));
        user.put(DISPLAY_NAME,_SharedPreferences.getString(DISPLAY_NAME,null));
        user.put(LOCATION,_SharedPreferences.getString(LOCATION,null));
        user.put(MACHINE_ID,_SharedPreferences.getString(MACHINE_ID,null));
        return user;
    }
    public void logoutUser()
    {
        try {
            // clear also removes IS_LOGIN, so isLoggedIn returns false afterwards.
            // FLAG_ACTIVITY_CLEAR_TASK empties the back stack, so the back key cannot return to
            // the screens that were open before logout.
            _Editor.clear();
            _Editor.commit();
            Intent _Intent = new Intent(_Context,LoginActivity.class);
            _Intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            _Intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            _Context.startActivity(_Intent);
        }
        catch (Exception e)
        {
            Log.e(SessionManager.class.getSimpleName(),""+ e.getLocalizedMessage());
        }
    }
}
