/*
 * Exercises the profile screen and its editors for name, photo and email. Values are either set
 * through the webservice or typed into an editor and saved, then read back from a freshly built
 * ViewProfile. saveAndReturn is the shared step: it presses save on any EditField screen, waits
 * for the intent that queues, and builds the profile screen from it. The last two tests cover
 * refusals: an empty email leaves the stored value unchanged, and an unreachable webservice ends
 * with an error toast and the loading dialog closed.
 */
package my1.work.i.mrworker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends AppTest {

    @Test
    public void profileShowsTheCustomerAndOpensTheEditors() throws Exception {
        String custid = signIn("9000000010");
        // The name is set directly through the webservice, with + encoding the space, so the
        // profile has a name to load when it opens.
        call("customer-edit-name.php?custid=" + custid + "&name=Asha+Rao");
        ViewProfile profile = Robolectric.setupActivity(ViewProfile.class);
        waitFor(() -> "Asha Rao".equals(text(profile, R.id.view_name)));
        assertEquals("9000000010", text(profile, R.id.view_mobile));
        ImageView photo = profile.findViewById(R.id.view_photo);
        // getCreatedFromResId shows which resource made the drawable; here it must be the bundled
        // profileimg.
        assertEquals(R.drawable.profileimg, shadowOf(photo.getDrawable()).getCreatedFromResId());
        profile.findViewById(R.id.name_ins).performClick();
        Intent edit = shadowOf(profile).getNextStartedActivity();
        assertEquals(EditName.class.getName(), edit.getComponent().getClassName());
        // The current name reaches the editor as the "name" extra; the next test starts EditName
        // the same way.
        assertEquals("Asha Rao", edit.getStringExtra("name"));
    }

    @Test
    public void newNameShowsOnTheProfile() throws Exception {
        signIn("9000000011");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditName.class).putExtra("name", "Asha");
        EditName edit = Robolectric.buildActivity(EditName.class, intent).setup().get();
        // The editor shows the extra it was started with before anything is typed.
        assertEquals("Asha", text(edit, R.id.edit_value));
        type(edit, R.id.edit_value, "Asha Rao");
        ViewProfile profile = saveAndReturn(edit);
        waitFor(() -> "Asha Rao".equals(text(profile, R.id.view_name)));
    }

    @Test
    public void newPhotoShowsOnTheProfile() throws Exception {
        signIn("9000000012");
        EditPhoto edit = Robolectric.setupActivity(EditPhoto.class);
        edit.findViewById(R.id.choose).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri picture = Uri.parse("content://media/external/images/1");
        // Robolectric's content resolver has no data at this uri until a stream is registered; the
        // bytes of the bundled photo drawable are served for it.
        shadowOf(edit.getContentResolver()).registerInputStream(picture, edit.getResources().openRawResource(R.drawable.photo));
        // receiveResult delivers the picker's answer to the screen as the result of the pick
        // intent it started.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        ViewProfile profile = saveAndReturn(edit);
        ImageView photo = profile.findViewById(R.id.view_photo);
        waitFor(() -> photo.getDrawable() != null);
        // Any drawable not made from profileimg means the saved picture was loaded in place of the
        // default.
        assertNotEquals(R.drawable.profileimg, shadowOf(photo.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void emptyEmailIsRefusedAndChangesNothing() throws Exception {
        String custid = signIn("9000000013");
        call("customer-edit-email.php?custid=" + custid + "&email=asha@mail.example");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditEmail.class).putExtra("email", "asha@mail.example");
        EditEmail edit = Robolectric.buildActivity(EditEmail.class, intent).setup().get();
        // Typing an empty string clears the field that the email extra filled.
        type(edit, R.id.edit_value, "");
        edit.findViewById(R.id.save).performClick();
        waitFor(() -> "Please enter your email".equals(ShadowToast.getTextOfLatestToast()));
        // No queued intent means the editor did not move on to the profile.
        assertNull(shadowOf(edit).getNextStartedActivity());
        // Reading the email back from the webservice shows the earlier value survived the refused
        // save.
        assertEquals("asha@mail.example", call("customer-profile-detail.php?custid=" + custid).getJSONObject("customer_detail").getString("cust_email"));
    }

    @Test
    public void unreachableWebserviceClosesTheLoadingDialogAndTells() throws Exception {
        signIn("9000000014");
        // Called before the profile opens, so the profile's first request meets whatever
        // webserviceDown has set up.
        webserviceDown();
        Robolectric.setupActivity(ViewProfile.class);
        waitFor(() -> "The server could not be found. Please try again after some time!!".equals(ShadowToast.getTextOfLatestToast()));
        // The dialog shown while loading must be closed after the failure, not left over the
        // screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Takes the EditField type so the name, email and photo editors all share this save-and-reload
     * path.
     */
    private static ViewProfile saveAndReturn(EditField edit) throws Exception {
        edit.findViewById(R.id.save).performClick();
        waitFor(() -> shadowOf(edit).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(ViewProfile.class, shadowOf(edit).getNextStartedActivity()).setup().get();
    }
}
