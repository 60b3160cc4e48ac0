/*
 * Booking form for a trade chosen elsewhere. The trade arrives in the "text" extra and becomes
 * both the title and the case type. An optional camera thumbnail is kept in bitmap. book posts
 * every field plus the Base64 image with the customer id; on success it opens WorkOrdercnf with
 * the entered values and finishes.
 */
package my1.work.i.mrworker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.Request;

import org.json.JSONObject;

import java.util.Map;

public class MapsActivity extends AppCompatActivity {
    /**
     * Request code that onActivityResult matches against the camera's answer.
     */
    static final int REQUEST_IMAGE_CAPTURE = 1;
    EditText date, time, address, problem, promocode;
    ImageView photo;
    Bitmap bitmap;
    String trade;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        Internet i = new Internet();
        i.isNetworkConnectionAvailable(this);
        // This is null when the extra is missing, and it is sent as case_type unchanged.
        trade = getIntent().getStringExtra("text");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(trade);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        date = (EditText) findViewById(R.id.date);
        time = (EditText) findViewById(R.id.time);
        address = (EditText) findViewById(R.id.address);
        problem = (EditText) findViewById(R.id.problem);
        promocode = (EditText) findViewById(R.id.promocode);
        photo = (ImageView) findViewById(R.id.photo);
        Button camera = (Button) findViewById(R.id.camera);
        camera.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Without an output file, the camera returns only a small thumbnail in the "data"
                // extra, which is read below.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_IMAGE_CAPTURE);
            }
        });
        Button book = (Button) findViewById(R.id.book);
        book.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                book();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            // A cancelled capture leaves the previous photo in place, and a new capture replaces
            // it.
            bitmap = (Bitmap) data.getExtras().get("data");
            photo.setImageBitmap(bitmap);
        }
    }

    private void book() {
        // The map is final because the success callback reads the sent values back out of it.
        final Map<String, String> params = FormRequest.params(this);
        params.put("case_type", trade);
        params.put("case_date", date.getText().toString());
        params.put("case_time", time.getText().toString());
        params.put("case_location", address.getText().toString());
        params.put("case_desc", problem.getText().toString());
        params.put("promo_code", promocode.getText().toString());
        // With no photo an empty string is sent; otherwise the photo goes as a PNG in Base64 with
        // no line breaks.
        params.put("case_image", bitmap == null ? "" : AppController.toBase64(bitmap));
        String url = "https://service-host.example/webservice/customer-new-case.php";
        FormRequest.send(this, Request.Method.POST, url, params, new FormRequest.OnSuccess() {
            @Override
            public void onSuccess(JSONObject response) {
                Intent intent = new Intent(MapsActivity.this, WorkOrdercnf.class);
                // The confirmation screen gets exactly what was sent, not the fields' current
                // text, under its own extra names.
                intent.putExtra("date", params.get("case_date"));
                intent.putExtra("time", params.get("case_time"));
                intent.putExtra("add", params.get("case_location"));
                intent.putExtra("desc", params.get("case_desc"));
                intent.putExtra("promcd", params.get("promo_code"));
                // The bitmap itself travels in the intent, and it is null when no photo was taken.
                intent.putExtra("BitmapImage", bitmap);
                startActivity(intent);
                // Finishing means back from the confirmation does not return to a filled form.
                finish();
            }
        });
    }

    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
