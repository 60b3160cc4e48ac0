/*
 * Shows a read-only summary of a work order built from the extras it was started with. Date, time,
 * address, problem description and promo code are each copied into their own TextView, and a
 * Bitmap arrives as a parcelable extra. Nothing is fetched or saved, and the up arrow simply goes
 * back.
 */
package my1.work.i.mrworker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

public class WorkOrdercnf extends AppCompatActivity {

    TextView datetxt, timetxt, addresstxt, problemtxt, promotxt;
    ImageView imageView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_ordercnf);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        datetxt = (TextView) findViewById(R.id.datetxt);
        timetxt = (TextView) findViewById(R.id.timetxt);
        addresstxt = (TextView) findViewById(R.id.addresstxt);
        problemtxt = (TextView) findViewById(R.id.probtxt);
        promotxt = (TextView) findViewById(R.id.promocdetxt);
        imageView = (ImageView) findViewById(R.id.imageView);
        Intent intent = getIntent();
        datetxt.setText(intent.getStringExtra("date"));
        timetxt.setText(intent.getStringExtra("time"));
        addresstxt.setText(intent.getStringExtra("add"));
        problemtxt.setText(intent.getStringExtra("desc"));
        promotxt.setText(intent.getStringExtra("promcd"));

        // getParcelableExtra returns null when no "BitmapImage" extra was sent.
        Bitmap b = intent.getParcelableExtra("BitmapImage");
        imageView.setImageBitmap(b);
    }

    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
