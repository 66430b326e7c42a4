package com.mobile.wateratm.becomelicagent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.mobile.wateratm.becomelicagent.calculateStatus.MachineStatusActivity;

import licapi.LicApiServer;

import org.junit.Test;

import java.util.Map;

public class ServiceReportTest extends Screens {

    static ServiceReport openReport() throws Exception {
        LICAgentActivity dashboard = login(EMAIL, PASSWORD);
        shadowOf(dashboard).clickMenuItem(R.id.servicereport);
        return open(shadowOf(dashboard).getNextStartedActivity());
    }

    static void readings(ServiceReport report, String tds, String ph, String temperature) {
        type(report, R.id.waterTDS, tds);
        type(report, R.id.waterPh, ph);
        type(report, R.id.waterTempeature, temperature);
        type(report, R.id.permitwaterflow, "1.5");
        type(report, R.id.rejectwaterflow, "0.5");
        type(report, R.id.compresseorwaterTempeature, "40");
    }

    static String submitAndReadStatus(ServiceReport report) throws Exception {
        click(report, R.id.submit);
        Intent next = nextScreen(report);
        assertEquals(MachineStatusActivity.class.getName(), next.getComponent().getClassName());
        MachineStatusActivity status = open(next);
        return ((TextView) status.findViewById(R.id.machinerating)).getText().toString();
    }

    @Test
    public void aFullReportIsStoredAndTheMachineStatusShowsItsRating() throws Exception {
        ServiceReport report = openReport();
        click(report, R.id.submit);
        assertAlert("Server Validation Error");
        assertNull(shadowOf(report).getNextStartedActivity());
        readings(report, ".", "7.2", "20");
        click(report, R.id.submit);
        assertAlert("Server Validation Error");

        readings(report, "100", "7.2", "20");
        click(report, R.id.resetreport);
        assertEquals("", ((EditText) report.findViewById(R.id.waterTDS)).getText().toString());

        readings(report, "100", "7.2", "20");
        click(report, R.id.eveningflashing);
        click(report, R.id.watertestgood);
        click(report, R.id.checkTDS);
        click(report, R.id.checkmovingstrip);
        ((Spinner) report.findViewById(R.id.problemtype)).setSelection(2);
        await(() -> !report.serviceEngineer.isEmpty());
        assertEquals("Machine Rating: 3 / 3", submitAndReadStatus(report));
    }

    @Test
    public void eachReadingOutOfItsRangeLowersTheRating() throws Exception {
        ServiceReport report = openReport();
        readings(report, "150", "6.8", "28");
        Spinner engineers = (Spinner) report.findViewById(R.id.problemtype);
        engineers.setSelection(2);
        await(() -> !report.serviceEngineer.isEmpty());
        engineers.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Machine Rating: 0 / 3", submitAndReadStatus(report));
        Map<String, String> stored = last(LicApiServer.last.reports);
        assertEquals("", stored.get("flashing") + stored.get("waterteste") + stored.get("serviceengineername"));
    }

    @Test
    public void aRefusedReportEndsWithAnErrorAndIsSentAgainAsItNowStands() throws Exception {
        ServiceReport report = openReport();
        readings(report, "100", "7.2", "20");
        click(report, R.id.checkTDS);
        try (AutoCloseable refused = refusing(Constants.SUBMIT_MACHINE_SERVICE_REPORT)) {
            click(report, R.id.submit);
            assertToldOfRefusal(() -> report.progressDialog);
        }
        click(report, R.id.checkTDS);
        submitAndReadStatus(report);
        assertEquals("NO", last(LicApiServer.last.reports).get("tdssensor"));
    }
}
