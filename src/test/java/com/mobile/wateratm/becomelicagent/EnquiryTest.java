/*
 * Fills enquiry forms from the dashboard buttons and submits them to the local server. The tests
 * check the validation alerts, a refused submission and the reset button. The first test reads the
 * dashboard counts before and after, then checks that each submitted enquiry raised its own bar
 * and the total.
 */
package com.mobile.wateratm.becomelicagent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ProgressBar;

import licapi.LicApiServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class EnquiryTest extends Screens {

    /** Picks an entry of an auto-complete list as a person does from its drop-down. */
    static void pick(AutoCompleteTextView list, String entry) {
        // A linear scan of the adapter. The entry must be present, or the scan runs past the
        // list's end.
        int position = 0;
        while (!list.getAdapter().getItem(position).equals(entry)) {
            position++;
        }
        // False turns off filtering, so no drop-down opens. The item-click listener is then called
        // directly with the found position, as a real tap would.
        list.setText(entry, false);
        list.getOnItemClickListener().onItemClick(null, null, position, position);
    }

    static SubmitEnqueryActivity enquiry(LICAgentActivity dashboard, int button, String name, String mobile) throws Exception {
        click(dashboard, button);
        SubmitEnqueryActivity enquiry = open(shadowOf(dashboard).getNextStartedActivity());
        type(enquiry, R.id.name, name);
        type(enquiry, R.id.email, name.toLowerCase().replace(' ', '.') + "@mail.example");
        type(enquiry, R.id.phonenumber, mobile);
        return enquiry;
    }

    static void submit(SubmitEnqueryActivity enquiry) throws Exception {
        click(enquiry, R.id.submit);
        // Waits for the network reply to open the thank-you screen.
        assertEquals(ThanksYouActivity.class.getName(), nextScreen(enquiry).getComponent().getClassName());
    }

    @Test
    public void agentAndPolicyEnquiriesReachTheDashboardOnRefresh() throws Exception {
        LICAgentActivity dashboard = login(EMAIL, PASSWORD);
        // counts gives "agents policy total counter", for example "3 4 7 7".
        String[] before = counts(dashboard).split(" ");

        SubmitEnqueryActivity agent = enquiry(dashboard, R.id.licagent, "Amit Verma", "98765");
        pick((AutoCompleteTextView) agent.findViewById(R.id.statelist), "Delhi");
        // Picking a state opens a locality dialog. It is taken as the most recently shown dialog.
        AlertDialog localities = (AlertDialog) ShadowDialog.getLatestDialog();
        pick((AutoCompleteTextView) localities.findViewById(R.id.locality), "Saket");
        localities.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Saket", agent.localityname);
        click(agent, R.id.submit);
        // The five-digit number "98765" is refused, so no screen opens. The ten-digit number after
        // it is accepted.
        assertAlert("Mobile No Validation Error");
        assertNull(shadowOf(agent).getNextStartedActivity());
        type(agent, R.id.phonenumber, "9876543210");
        submit(agent);

        // An eleven-digit number with a leading zero is accepted.
        SubmitEnqueryActivity policy = enquiry(dashboard, R.id.licplocy, "Sunita Rao", "09876543210");
        pick((AutoCompleteTextView) policy.findViewById(R.id.statelist), "Goa");
        submit(policy);

        shadowOf(dashboard).clickMenuItem(R.id.refreshserver);
        awaitDashboard(dashboard);
        // One agent and one policy enquiry were added. For example, "3 4 7 7" must become "4 5 9
        // 9", and the progress bar must read 9.
        int total = Integer.parseInt(before[2]) + 2;
        assertEquals((Integer.parseInt(before[0]) + 1) + " " + (Integer.parseInt(before[1]) + 1) + " " + total + " " + total,
                counts(dashboard));
        assertEquals(total, ((ProgressBar) dashboard.findViewById(R.id.circularProgressBar)).getProgress());
    }

    @Test
    public void aRefusedEnquiryEndsWithAnErrorAndATypedStateIsSent() throws Exception {
        LICAgentActivity dashboard = login(EMAIL, PASSWORD);
        SubmitEnqueryActivity enquiry = enquiry(dashboard, R.id.licplocy, "Sunita Rao", "9876543210");
        // The state is typed rather than picked, so no locality dialog appears.
        type(enquiry, R.id.statelist, "Goa");
        // Only the first submit is refused. After the resource closes, the same form submits
        // normally, and the server's last stored enquiry must carry the typed state.
        try (AutoCloseable refused = refusing(Constants.SERVER_SEND_FEEDBACK_URL)) {
            click(enquiry, R.id.submit);
            assertToldOfRefusal(() -> enquiry.progressDialog);
        }
        submit(enquiry);
        assertEquals("Goa", last(LicApiServer.last.enquiries).get("statename"));
    }

    @Test
    public void emptyFieldsAreRefusedAndResetClears() throws Exception {
        LICAgentActivity dashboard = login(EMAIL, PASSWORD);
        // An empty mobile number gives "Server Validation Error" and opens no next screen.
        SubmitEnqueryActivity enquiry = enquiry(dashboard, R.id.licagent, "Amit Verma", "");
        click(enquiry, R.id.submit);
        assertAlert("Server Validation Error");
        assertNull(shadowOf(enquiry).getNextStartedActivity());
        click(enquiry, R.id.reset_new_machine);
        assertEquals("", ((EditText) enquiry.findViewById(R.id.name)).getText().toString());
        assertEquals("", ((EditText) enquiry.findViewById(R.id.email)).getText().toString());
    }
}
