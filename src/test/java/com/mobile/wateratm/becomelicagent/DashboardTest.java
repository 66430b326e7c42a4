/*
 * Drives the dashboard after a real login against the local API server. The tests check the
 * no-network alert, a refused dashboard refresh, and that logout clears the session and opens the
 * login screen as a fresh task.
 */
package com.mobile.wateratm.becomelicagent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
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
        // Every network is marked disconnected before the dashboard opens, so its connectivity
        // check fails from the start.
        for (NetworkInfo network : connectivity.getAllNetworkInfo()) {
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        open(LICAgentActivity.class);
        assertAlert("Internet Connection Error");
    }

    @Test
    public void aRefusedDashboardUpdateEndsWithAnError() throws Exception {
        // The dashboard refreshes as soon as login opens it, so the refusal has to be in place
        // before login. Closing the resource restores the normal handler.
        try (AutoCloseable refused = refusing(Constants.REFRESH_DASHBOARD)) {
            LICAgentActivity dashboard = login(EMAIL, PASSWORD);
            assertToldOfRefusal(() -> dashboard.progressDialog);
        }
    }

    @Test
    public void logoutClearsTheSessionAndOpensTheLoginScreen() throws Exception {
        LICAgentActivity dashboard = login(EMAIL, PASSWORD);
        shadowOf(dashboard).clickMenuItem(R.id.logoutuser);
        assertFalse(new SessionManager(dashboard).isLoggedIn());
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // This checks the flag bit, because the intent may also carry other flags.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("Operator Logged Out Success", ShadowToast.getTextOfLatestToast());
    }
}
