/*
 * Exercises the login screen against the local API server. The tests cover empty fields, good and
 * wrong credentials, a refused request, and the redirect straight to the dashboard when a session
 * already exists.
 */
package com.mobile.wateratm.becomelicagent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends Screens {

    @Test
    public void emptyFieldsAreRefusedAndNothingIsSent() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.btn_login);
        assertAlert("Required Fileds Error");
        // Only the validation alert was shown. No progress dialog appeared, so no request was
        // started.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // Waits briefly so that a late-starting screen would be seen.
        Thread.sleep(300);
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void goodCredentialsSaveTheSessionAndOpenTheDashboard() throws Exception {
        LICAgentActivity dashboard = login(EMAIL, PASSWORD);
        SessionManager session = new SessionManager(dashboard);
        assertTrue(session.isLoggedIn());
        assertEquals("WATM001", session.getUserDetails().get(SessionManager.MACHINE_ID));
        // The session keeps no password after login.
        assertNull(session.getUserDetails().get(SessionManager.KEY_PASSWORD));
        assertEquals("Hi, Ravi Kumar", dashboard.getSupportActionBar().getTitle());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.input_email, EMAIL);
        type(login, R.id.input_password, "wrong");
        click(login, R.id.btn_login);
        // The progress dialog closing marks that the server's reply has been handled.
        await(() -> !login._ProgressDialog.isShowing());
        assertAlert("Authentication Error");
        assertFalse(new SessionManager(login).isLoggedIn());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aRefusedLoginEndsWithAnError() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.input_email, EMAIL);
        type(login, R.id.input_password, PASSWORD);
        try (AutoCloseable refused = refusing(Constants.USER_AUTHENTICATION_URL)) {
            click(login, R.id.btn_login);
            assertToldOfRefusal(() -> login._ProgressDialog);
        }
        // A refused login must leave the session logged out.
        assertFalse(new SessionManager(login).isLoggedIn());
    }

    @Test
    public void anOperatorAlreadyLoggedInGoesStraightToTheDashboard() throws Exception {
        // Logging in first stores a session. Opening LoginActivity again then starts the dashboard
        // and finishes itself.
        login(EMAIL, PASSWORD);
        LoginActivity login = open(LoginActivity.class);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(LICAgentActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
    }
}
