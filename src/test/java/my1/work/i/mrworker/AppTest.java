package my1.work.i.mrworker;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import webservice.Webservice;

/** Runs the screens against the stand-in webservice, started here and reached through the setting "webservice". */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Webservice webservice;
    private HttpServer server;
    private String base;

    @Before
    public void startWebservice() throws Exception {
        webservice = new Webservice();
        // Port 0 lets the system pick a free port; the actual one is read back for the base URL.
        server = webservice.start(0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/webservice/";
        // AppController's rewriter reads this on every request, so screens started after this
        // point reach the local server.
        System.setProperty("webservice", base);
    }

    @After
    public void stopWebservice() {
        server.stop(0);
    }

    /** The webservice can no longer be reached. */
    protected void webserviceDown() {
        // The property still points at the stopped port, so later requests fail to connect.
        server.stop(0);
    }

    /** Runs the main looper, where Volley and Picasso deliver, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 20 ms looper time plus 10 ms real sleep, about 5 s of wall time,
        // which lets Volley's threads finish between rounds. It then fails if the condition still
        // doesn't hold.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Calls the webservice as the other side does (the SMS user, the worker app). */
    protected JSONObject call(String pageAndQuery) throws Exception {
        // Goes straight to the server, bypassing the app's queue, and reads the whole answer as
        // UTF-8 JSON.
        try (InputStream in = new URL(base + pageAndQuery).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** A signed-in customer, as Otp leaves it. */
    protected String signIn(String mobile) throws Exception {
        String custid = call("customer-login.php?mobile=" + mobile).getString("cust_id");
        // webservice.otp gives the code an SMS would carry, so the sign-in is confirmed on the
        // server side.
        call("customer-confirm-otp.php?id=" + custid + "&otp=" + webservice.otp(custid));
        // "MyPrefsFile" must match Otp.MY_PREFS_NAME, and "cid" is the key FormRequest.params
        // reads.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE)
                .edit().putString("cid", custid).commit();
        return custid;
    }

    /** A case of the customer that the worker app has moved on through the given statuses. */
    protected String bookCase(String custid, String... statuses) throws Exception {
        // Values are not encoded here, so they are written pre-encoded (+ for spaces). An empty
        // promo_code is sent.
        String caseid = call("customer-new-case.php?custid=" + custid + "&case_type=Plumber&case_date=2026-12-20"
                + "&case_time=10:00&case_location=12+Park+Road&case_desc=Leaking+tap&promo_code=").getString("case_id");
        for (String status : statuses) {
            // Statuses are applied in the given order, each with amount 450.
            call("worker-update-case.php?caseid=" + caseid + "&status=" + status + "&amount=450");
        }
        return caseid;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static Intent caseIntent(Class<?> screen, String caseid) {
        // Uses the "Case No: <id>" form the list shows, which Complain and Feedback split at the
        // colon.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("caseid", "Case No: " + caseid);
    }
}
