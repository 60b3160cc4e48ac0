/*
 * Covers sign-in. A number is sent from Login; the one-time password is then read from the
 * webservice object, as an SMS would deliver it, and entered on Otp, which stores the customer id
 * and opens the home screen. The id stored in MyPrefsFile is what lets a later Login move straight
 * on to MainActivity. The other tests cover refusals: an empty number yields the webservice's
 * toast, and a wrong password is reported in wrong_otp with no screen started.
 */
package my1.work.i.mrworker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends AppTest {

    @Test
    public void newNumberSignsInWithThePrintedPasswordAndIsRemembered() throws Exception {
        Login login = Robolectric.setupActivity(Login.class);
        ((EditText) login.findViewById(R.id.mobile)).setText("9876543210");
        login.findViewById(R.id.login).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent toOtp = shadowOf(login).getNextStartedActivity();
        assertEquals(Otp.class.getName(), toOtp.getComponent().getClassName());
        // The customer id travels to Otp as the "custid" extra and is also the key for reading the
        // password back.
        String custid = toOtp.getStringExtra("custid");

        Otp otp = Robolectric.buildActivity(Otp.class, toOtp).setup().get();
        ((EditText) otp.findViewById(R.id.enter_otp)).setText(webservice.otp(custid));
        otp.findViewById(R.id.otp).performClick();
        waitFor(() -> shadowOf(otp).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(otp).getNextStartedActivity().getComponent().getClassName());
        // The "cid" entry must hold the same id; the last step relies on Login finding it there.
        assertEquals(custid, otp.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).getString("cid", null));

        Robolectric.setupActivity(MainActivity.class);
        Login next = Robolectric.setupActivity(Login.class);
        // With an id stored, a new Login starts MainActivity by itself, without any click.
        assertEquals(MainActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyNumberShowsTheWebserviceMessage() throws Exception {
        Login login = Robolectric.setupActivity(Login.class);
        login.findViewById(R.id.login).performClick();
        waitFor(() -> "Please enter your mobile number".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        // The id comes directly from customer-login.php. Its passwords are four digits from 1000
        // upward, so "0000" never matches.
        String custid = call("customer-login.php?mobile=9000000001").getString("cust_id");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Otp.class).putExtra("custid", custid);
        Otp otp = Robolectric.buildActivity(Otp.class, intent).setup().get();
        ((EditText) otp.findViewById(R.id.enter_otp)).setText("0000");
        otp.findViewById(R.id.otp).performClick();
        TextView wrong = otp.findViewById(R.id.wrong_otp);
        // The test waits for any text before comparing, because the message appears only after the
        // answer arrives.
        waitFor(() -> wrong.getText().length() > 0);
        assertEquals("Please enter correct otp", wrong.getText().toString());
        assertNull(shadowOf(otp).getNextStartedActivity());
    }
}
