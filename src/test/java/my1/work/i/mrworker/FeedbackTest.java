/*
 * Drives the case screen through its feedback and complaint flows and checks the results. After a
 * rating is sent, the rebuilt case screen shows that rating and hides its feedback button; a blank
 * complaint is refused, and a written one closes the screen. Each step builds the next activity
 * from the intent the last screen started, and uses waitFor to poll until a view or toast changes
 * before asserting.
 */
package my1.work.i.mrworker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.RatingBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FeedbackTest extends AppTest {

    @Test
    public void feedbackIsThenShownOnTheCase() throws Exception {
        // Only this test books with the extra words "assigned" and "completed", and only this test
        // waits for the feedback button to appear.
        String caseid = bookCase(signIn("9000000008"), "assigned", "completed");
        MyCasesParticular screen = Robolectric.buildActivity(MyCasesParticular.class, caseIntent(MyCasesParticular.class, caseid)).setup().get();
        waitFor(() -> screen.findViewById(R.id.fedback_button).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.fedback_button).performClick();
        // The Feedback screen is built from the intent the click queued, so it gets whatever
        // extras the case screen put on it.
        Feedback feedback = Robolectric.buildActivity(Feedback.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        ((RatingBar) feedback.findViewById(R.id.ratingBar)).setRating(4);
        type(feedback, R.id.message, "Quick and clean work");
        feedback.findViewById(R.id.submit).performClick();
        // peekNextStartedActivity leaves the intent queued; getNextStartedActivity below then
        // takes it to rebuild the case screen.
        waitFor(() -> shadowOf(feedback).peekNextStartedActivity() != null);

        MyCasesParticular again = Robolectric.buildActivity(MyCasesParticular.class, shadowOf(feedback).getNextStartedActivity()).setup().get();
        waitFor(() -> again.findViewById(R.id.feedback_layouts).getVisibility() == View.VISIBLE);
        // A delta of 0 demands exactly the 4 stars that were set, not a rounded value.
        assertEquals(4f, ((RatingBar) again.findViewById(R.id.ratingBarssee)).getRating(), 0f);
        assertEquals("Quick and clean work", text(again, R.id.messagesee));
        // Once feedback exists, the button for giving it must be GONE, not merely INVISIBLE.
        assertEquals(View.GONE, again.findViewById(R.id.fedback_button).getVisibility());
    }

    @Test
    public void complaintIsStoredAndAnEmptyOneRefused() throws Exception {
        String caseid = bookCase(signIn("9000000009"));
        MyCasesParticular screen = Robolectric.buildActivity(MyCasesParticular.class, caseIntent(MyCasesParticular.class, caseid)).setup().get();
        screen.findViewById(R.id.file_complain).performClick();
        Complain complain = Robolectric.buildActivity(Complain.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        complain.findViewById(R.id.submit).performClick();
        // The refusal arrives as a toast, and the screen must stay open so the user can retry.
        waitFor(() -> "Please write your complaint".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(complain.isFinishing());

        type(complain, R.id.complain, "The worker came late");
        complain.findViewById(R.id.submit).performClick();
        // Success shows as the screen finishing itself, and the toast is read only after that.
        waitFor(complain::isFinishing);
        assertEquals("Your complaint is registered", ShadowToast.getTextOfLatestToast());
    }
}
