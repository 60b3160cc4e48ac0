/*
 * Checks the home and Other grids: which screen each tile starts, with what extras, and that the
 * advertisement slider replaces its placeholder once loaded. The open helper clicks a grid
 * position and returns the intent that click queued, which a test then inspects or builds into the
 * next activity. The last test clears the active network through Robolectric's connectivity shadow
 * to bring up the no-connection dialog.
 */
package my1.work.i.mrworker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class HomeTest extends AppTest {

    @Test
    public void homeShowsTheAdvertisementsAndTwelveTrades() throws Exception {
        signIn("9000000002");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        View ads = main.findViewById(R.id.slider1);
        // Waits for slider1 to become visible before asserting that the other slider view is GONE.
        waitFor(() -> ads.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.slider).getVisibility());
        // Twelve tiles, positions 0 to 11; the next test opens 0, 9, 10 and 11.
        assertEquals(12, ((GridView) main.findViewById(R.id.grid_view_image_text)).getCount());
    }

    @Test
    public void tilesOpenTheBookingShareOtherAndContactUs() throws Exception {
        signIn("9000000003");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        Intent electrician = open(main, R.id.grid_view_image_text, 0);
        assertEquals(MapsActivity.class.getName(), electrician.getComponent().getClassName());
        assertEquals("Electrician", electrician.getStringExtra("text"));
        // Position 9 starts a chooser, so only its action is compared.
        assertEquals(Intent.ACTION_CHOOSER, open(main, R.id.grid_view_image_text, 9).getAction());
        Intent contactUs = open(main, R.id.grid_view_image_text, 11);
        ContactUs contact = Robolectric.buildActivity(ContactUs.class, contactUs).setup().get();
        assertEquals(contact.getString(R.string.contact_phone), text(contact, R.id.contact_phone));

        Other other = Robolectric.buildActivity(Other.class, open(main, R.id.grid_view_image_text, 10)).setup().get();
        // In the Other grid, position 12 opens the same map screen as the Electrician tile but
        // with the text "TV".
        Intent tv = open(other, R.id.grid_view_image_text_other, 12);
        assertEquals(MapsActivity.class.getName(), tv.getComponent().getClassName());
        assertEquals("TV", tv.getStringExtra("text"));
    }

    @Test
    public void withoutNetworkTheScreenSaysSo() {
        Robolectric.setupActivity(Other.class);
        // With the default network up, no alert dialog exists yet; after the active network info
        // is cleared, a second Other screen must show one.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.setupActivity(Other.class);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    /**
     * The view may be null for performItemClick, and the position doubles as the item id; the
     * result is null if the click started nothing.
     */
    private static Intent open(Activity activity, int grid, int position) {
        ((GridView) activity.findViewById(grid)).performItemClick(null, position, position);
        return shadowOf(activity).getNextStartedActivity();
    }
}
