/*
 * Follows a full password reset. An unknown email is refused, and a known one leads to the OTP
 * screen with the account's mobile, name and a six-digit code. Wrong, then right, codes are
 * entered, followed by mismatched and then matching new passwords. The tests then check that the
 * new password logs in and the old one is refused. A second test checks that refused reset and
 * update requests end with the error toast.
 */
package com.mobile.wateratm.becomelicagent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PasswordResetTest extends Screens {

    @Test
    public void forgotPasswordOtpAndNewPasswordThatLogsIn() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.forgotpassword);
        ForgortPasswordActivity forgot = open(shadowOf(login).getNextStartedActivity());
        click(forgot, R.id.forgotpasswordbtn);
        assertAlert("Required Field Error");
        type(forgot, R.id.input_email_password, "nobody@wateratm.example");
        click(forgot, R.id.forgotpasswordbtn);
        // The dialog closing marks that the server's reply has been handled.
        await(() -> !forgot._ProgressDialog.isShowing());
        assertAlert("Unauthorize Email-ID");

        type(forgot, R.id.input_email_password, "priya@wateratm.example");
        click(forgot, R.id.forgotpasswordbtn);
        Intent toOtp = nextScreen(forgot);
        assertEquals("9123456780", toOtp.getStringExtra("mobile"));
        assertEquals("Priya Sharma", toOtp.getStringExtra("name"));
        String otp = toOtp.getStringExtra("otp");
        // The server's code must be exactly six digits.
        assertTrue(otp.matches("\\d{6}"));

        OTPReciverForPasswordActivity otpScreen = open(toOtp);
        click(otpScreen, R.id.verifyotp);
        assertNotNull(((EditText) otpScreen.findViewById(R.id.input_otp)).getError());
        // Picks a code that is sure to differ from the real one. If the real code is 123456,
        // 654321 is used instead.
        type(otpScreen, R.id.input_otp, otp.equals("123456") ? "654321" : "123456");
        click(otpScreen, R.id.verifyotp);
        assertAlert("OTP Error");
        assertNull(shadowOf(otpScreen).getNextStartedActivity());
        type(otpScreen, R.id.input_otp, otp);
        click(otpScreen, R.id.verifyotp);
        Intent toNewPassword = shadowOf(otpScreen).getNextStartedActivity();
        assertEquals("priya@wateratm.example", toNewPassword.getStringExtra("email"));

        GenrateNewPasswordActivity newPassword = open(toNewPassword);
        click(newPassword, R.id.forgotpasswordbtn);
        assertNotNull(((EditText) newPassword.findViewById(R.id.input_new_password)).getError());
        type(newPassword, R.id.input_new_password, "fresh789");
        type(newPassword, R.id.input_confirm_password, "fresh788");
        click(newPassword, R.id.forgotpasswordbtn);
        // "fresh789" against "fresh788" differs only in the last character.
        assertAlert("Password Mismatch Error");
        type(newPassword, R.id.input_confirm_password, "fresh789");
        click(newPassword, R.id.forgotpasswordbtn);
        assertEquals(LoginActivity.class.getName(), nextScreen(newPassword).getComponent().getClassName());

        // The new password must work in a normal login.
        LICAgentActivity dashboard = login("priya@wateratm.example", "fresh789");
        assertEquals("Hi, Priya Sharma", dashboard.getSupportActionBar().getTitle());
        shadowOf(dashboard).clickMenuItem(R.id.logoutuser);
        LoginActivity again = open(LoginActivity.class);
        type(again, R.id.input_email, "priya@wateratm.example");
        // The password from before the reset must now be refused.
        type(again, R.id.input_password, "atm456");
        click(again, R.id.btn_login);
        await(() -> !again._ProgressDialog.isShowing());
        assertAlert("Authentication Error");
    }

    @Test
    public void refusedResetRequestsEndWithAnError() throws Exception {
        // Both screens are opened and filled before the refusals start, so each click meets a
        // refused endpoint.
        ForgortPasswordActivity forgot = open(ForgortPasswordActivity.class);
        type(forgot, R.id.input_email_password, "priya@wateratm.example");
        GenrateNewPasswordActivity newPassword = open(new Intent(RuntimeEnvironment.getApplication(),
                GenrateNewPasswordActivity.class).putExtra("email", "priya@wateratm.example"));
        type(newPassword, R.id.input_new_password, "other123");
        type(newPassword, R.id.input_confirm_password, "other123");
        // Both endpoints are refused together and restored when the block ends.
        try (AutoCloseable forgotRefused = refusing(Constants.FORGOT_PASSWORD);
             AutoCloseable updateRefused = refusing(Constants.UPDATE_PASSWORD)) {
            click(forgot, R.id.forgotpasswordbtn);
            assertToldOfRefusal(() -> forgot._ProgressDialog);
            click(newPassword, R.id.forgotpasswordbtn);
            assertToldOfRefusal(() -> newPassword.progressDialog);
        }
    }
}
