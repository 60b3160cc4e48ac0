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
        String txt_put = intent.getStringExtra("date");
        datetxt.setText(txt_put);
        String txt1_put = intent.getStringExtra("time");
        timetxt.setText(txt1_put);
        String txt2_put = intent.getStringExtra("add");
        addresstxt.setText(txt2_put);
        String txt3_put = intent.getStringExtra("desc");
        problemtxt.setText(txt3_put);
        String txt4_put = intent.getStringExtra("promcd");
        promotxt.setText(txt4_put);

        Bitmap b = intent.getParcelableExtra("BitmapImage");
        imageView.setImageBitmap(b);
    }

    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
