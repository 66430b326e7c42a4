/*
 * Opens two screens from the dashboard menu. The service request is checked for its empty-field
 * alert and for the server's success message. The glass-stock screen is checked for its title.
 */
package com.mobile.wateratm.becomelicagent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MachineMenuTest extends Screens {

    @Test
    public void requestForMachineService() throws Exception {
        LICAgentActivity dashboard = login(EMAIL, PASSWORD);
        shadowOf(dashboard).clickMenuItem(R.id.requestformachineservice);
        RequestForServiceActivity request = open(shadowOf(dashboard).getNextStartedActivity());
        // An empty submit shows the alert and also sets an inline error on the field.
        click(request, R.id.submit);
        assertAlert("Required Field Error");
        assertNotNull(((EditText) request.findViewById(R.id.complain)).getError());

        type(request, R.id.complain, "Second nozzle leaks");
        click(request, R.id.submit);
        // Success finishes the screen, and the toast carries the server's message.
        await(request::isFinishing);
        assertEquals("Your request for service is registered", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void glassStockOpensFromTheMenu() throws Exception {
        LICAgentActivity dashboard = login(EMAIL, PASSWORD);
        shadowOf(dashboard).clickMenuItem(R.id.glassstock);
        GlassStockActivity glassStock = open(shadowOf(dashboard).getNextStartedActivity());
        assertEquals("Update Glass Stock", glassStock.getSupportActionBar().getTitle());
    }
}
