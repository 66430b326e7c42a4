/*
 * Opens OTPActivity with the same extras the enquiry form passes. A code one digit off is refused,
 * and the right code stores the enquiry. The dashboard's second count is then checked after a
 * refresh.
 */
package com.mobile.wateratm.becomelicagent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class OTPActivityTest extends Screens {

    @Test
    public void theRightCodeStoresTheEnquiryAndAWrongOneIsTold() throws Exception {
        LICAgentActivity dashboard = login(EMAIL, PASSWORD);
        String[] before = counts(dashboard).split(" ");
        // the extras that SubmitEnqueryActivity.sendDataToServer() puts
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OTPActivity.class)
                .putExtra("name", "Kiran Das").putExtra("mail", "kiran@mail.example").putExtra("mobileno", "9812345678")
                .putExtra("otp", "482913").putExtra("displayname", "Ravi Kumar").putExtra("usertype", "LICPLOICY")
                .putExtra("machinelocation", "Connaught Place Delhi").putExtra("machineID", "WATM001")
                .putExtra("statename", "Assam").putExtra("localityname", "");
        OTPActivity otp = open(intent);
        // One digit off from the expected "482913".
        type(otp, R.id.input_otp, "482914");
        click(otp, R.id.verifyotp);
        assertAlert("OTP Error");
        assertNull(shadowOf(otp).getNextStartedActivity());

        type(otp, R.id.input_otp, "482913");
        click(otp, R.id.verifyotp);
        assertEquals(ThanksYouActivity.class.getName(), nextScreen(otp).getComponent().getClassName());
        shadowOf(dashboard).clickMenuItem(R.id.refreshserver);
        awaitDashboard(dashboard);
        // Only the second bar, the policy count, is compared. It must rise by exactly one.
        assertEquals(Integer.parseInt(before[1]) + 1 + "", counts(dashboard).split(" ")[1]);
    }
}
