/*
 * Robolectric tests of the booking and case screens against the webservice that AppTest starts for
 * each test. Each test signs in with its own mobile number and drives the screens by typing and
 * clicking. waitFor runs the main looper until Volley replies arrive. bookCase has the worker side
 * move a case through statuses before a screen opens.
 */
package my1.work.i.mrworker;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CasesTest extends AppTest {

    @Test
    public void bookingWithAPhotoIsConfirmedAndOpensFromMyCasesAsPending() throws Exception {
        signIn("9000000004");
        MapsActivity maps = booking();
        type(maps, R.id.date, "2026-12-20");
        type(maps, R.id.time, "10:30");
        type(maps, R.id.address, "12 Park Road");
        type(maps, R.id.problem, "Leaking tap");
        type(maps, R.id.promocode, "FIRST");
        maps.findViewById(R.id.camera).performClick();
        Intent camera = shadowOf(maps).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Hands onActivityResult an 8x8 bitmap as the camera's "data" extra, the shape
        // MapsActivity reads.
        shadowOf(maps).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        maps.findViewById(R.id.book).performClick();
        // The confirmation screen is started only once the booking reply is delivered.
        waitFor(() -> shadowOf(maps).peekNextStartedActivity() != null);

        WorkOrdercnf cnf = Robolectric.buildActivity(WorkOrdercnf.class, shadowOf(maps).getNextStartedActivity()).setup().get();
        assertEquals("2026-12-20", text(cnf, R.id.datetxt));
        assertEquals("12 Park Road", text(cnf, R.id.addresstxt));
        assertEquals("Leaking tap", text(cnf, R.id.probtxt));
        assertEquals("FIRST", text(cnf, R.id.promocdetxt));
        // A width of 8 shows that the captured bitmap reached the confirmation screen through the
        // intent.
        assertEquals(8, ((BitmapDrawable) ((ImageView) cnf.findViewById(R.id.imageView)).getDrawable()).getBitmap().getWidth());

        MainActivity main = myCases();
        ListView list = main.findViewById(R.id.list);
        // The list fills only after the My Cases request returns.
        waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        // Expects the id text of the first case booked against this test's webservice.
        assertEquals("Case No: 1", ((TextView) row.findViewById(R.id.case_id)).getText().toString());
        assertEquals("pending", ((TextView) row.findViewById(R.id.case_status)).getText().toString());
        // An item click starts the case detail screen, which is built next from that intent.
        list.performItemClick(row, 0, 0);
        MyCasesParticular screen = Robolectric.buildActivity(MyCasesParticular.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor(() -> "PENDING".equals(text(screen, R.id.patic_activity_stutus1)));
        assertEquals("Type : Plumber", text(screen, R.id.partic_type));
        // A pending case hides the worker block, the later status and the feedback button.
        assertEquals(View.GONE, screen.findViewById(R.id.relative1).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.patic_activity_stutus2).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.fedback_button).getVisibility());
    }

    @Test
    public void bookingWithoutAddressShowsTheRefusal() throws Exception {
        signIn("9000000005");
        MapsActivity maps = booking();
        maps.findViewById(R.id.book).performClick();
        // The webservice refuses a booking without an address. FormRequest toasts its message and
        // starts nothing.
        waitFor(() -> "Please enter your address".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(maps).getNextStartedActivity());
    }

    @Test
    public void noCasesShowsTheWebserviceMessage() throws Exception {
        signIn("9000000006");
        TextView nonewcase = myCases().findViewById(R.id.nonewcase);
        // With no cases, the screen shows the webservice's message in its empty-state text.
        waitFor(() -> nonewcase.getVisibility() == View.VISIBLE);
        assertEquals("You have no case yet", nonewcase.getText().toString());
    }

    @Test
    public void completedCaseShowsWorkerStatusesInvoiceAndFeedbackButtonOnBothScreens() throws Exception {
        // The case is moved to assigned and then to completed before either screen opens.
        String caseid = bookCase(signIn("9000000007"), "assigned", "completed");
        // Both detail screens must show the same worker data, statuses, invoice and feedback
        // button.
        for (Class<? extends Activity> screen : new Class[]{MyCasesParticular.class, MyCartParticular.class}) {
            Activity activity = Robolectric.buildActivity(screen, caseIntent(screen, caseid)).setup().get();
            waitFor(() -> "COMPLETED".equals(text(activity, R.id.patic_activity_stutus3)));
            assertEquals("Name  : Ramesh Kumar", text(activity, R.id.patic_worker_name));
            assertEquals("ASSIGNED", text(activity, R.id.patic_activity_stutus2));
            // The amount 450 passed by bookCase comes back formatted as "Rs. 450".
            assertEquals("Rs. 450", text(activity, R.id.invoiceamt));
            assertEquals(View.VISIBLE, activity.findViewById(R.id.fedback_button).getVisibility());
        }
    }

    @Test
    public void unreachableWebserviceClosesTheLoadingDialogsOfMyCasesAndACaseAndTells() throws Exception {
        String caseid = bookCase(signIn("9000000008"));
        // Stops the server after booking, so every later request fails at the network level.
        webserviceDown();
        TextView nonewcase = myCases().findViewById(R.id.nonewcase);
        waitFor(() -> nonewcase.getVisibility() == View.VISIBLE);
        assertEquals("The server could not be found. Please try again after some time!!", nonewcase.getText().toString());
        // The latest dialog is the loading dialog, which the error path must close.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Robolectric.buildActivity(MyCasesParticular.class, caseIntent(MyCasesParticular.class, caseid)).setup();
        // The case screen reports the failure as a toast rather than as text on the screen.
        waitFor(() -> "The server could not be found. Please try again after some time!!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private MapsActivity booking() {
        // The "text" extra gives the trade, used as the title and the case type.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapsActivity.class).putExtra("text", "Plumber");
        return Robolectric.buildActivity(MapsActivity.class, intent).setup().get();
    }

    private MainActivity myCases() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_cases);
        // Selecting the tab above runs its listener as a tap would. Idling the main looper then
        // commits the resulting fragment transaction, so the list exists.
        shadowOf(getMainLooper()).idle();
        return main;
    }
}
