/*
 * Reports whether the device has any connected network. isInternetConnected asks the
 * ConnectivityManager for every NetworkInfo it lists and stores true in the isInternetConnect
 * field once one of them is CONNECTED.
 */
package com.mobile.wateratm.becomelicagent;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class InternetConnectivityChecker {
    Context _Context;
    ConnectivityManager _ConnectivityManager;
    boolean isInternetConnect = false;
    public InternetConnectivityChecker(Context context){
        this._Context = context;
    }

    public boolean isInternetConnected(){
        try{
            _ConnectivityManager = (ConnectivityManager) _Context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo[] _NetworkInfo = _ConnectivityManager.getAllNetworkInfo();
            for (int i =0;i<_NetworkInfo.length;i++){
                // One network of any type in the CONNECTED state is enough, and the loop stops at
                // the first one it finds.
                if (_NetworkInfo[i].getState() == NetworkInfo.State.CONNECTED){
                    isInternetConnect =  true;
                    break;
                }
            }
        }catch (Exception ex){
            // Any exception, for example from a null service, is only logged, and the method then
            // returns whatever the flag holds.
            Log.e("Internet Connection",""+ex.getLocalizedMessage());
        }
        return  isInternetConnect;
    }
}
