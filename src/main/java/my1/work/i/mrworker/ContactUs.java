/*
 * Static contact screen: it only inflates its layout and sets up a toolbar whose up arrow works
 * like back.
 */
package my1.work.i.mrworker;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

public class ContactUs extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    /**
     * Returning true tells the support action bar that navigation was handled.
     */
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
