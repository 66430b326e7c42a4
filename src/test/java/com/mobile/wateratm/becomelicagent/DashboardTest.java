package com.mobile.wateratm.becomelicagent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class DashboardTest extends Screens {

    @Test
    public void noNetworkIsToldWithAnAlert() throws Exception {
        login(EMAIL, PASSWORD);
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo network : connectivity.getAllNetworkInfo()) {
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        open(LICAgentActivity.class);
        assertAlert("Internet Connection Error");
    }

    @Test
    public void logoutClearsTheSessionAndOpensTheLoginScreen() throws Exception {
        LICAgentActivity dashboard = login(EMAIL, PASSWORD);
        shadowOf(dashboard).clickMenuItem(R.id.logoutuser);
        assertFalse(new SessionManager(dashboard).isLoggedIn());
        assertEquals(LoginActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Operator Logged Out Success", ShadowToast.getTextOfLatestToast());
    }
}
