/*
 * Screen where the customer rates a case and leaves a message, posted to the feedback page with
 * the case id from the "caseid" extra. On success it goes back to that case's detail screen
 * instead of just closing.
 */
package my1.work.i.mrworker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import com.android.volley.Request;

import org.json.JSONObject;

import java.util.Map;

public class Feedback extends AppCompatActivity {
    RatingBar ratingBar;
    EditText message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        Internet i = new Internet();
        i.isNetworkConnectionAvailable(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        message = (EditText) findViewById(R.id.message);
        // The extra has the form "<label>: <case id>"
        final String id = getIntent().getStringExtra("caseid");
        Button submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Map<String, String> params = FormRequest.params(Feedback.this);
                // This parses the extra as Complain does: "Case No: 7" sends "7", and the extra
                // must contain a colon.
                params.put("caseid", id.split(":")[1].trim());
                // The rating is a float, so four stars are sent as "4.0".
                params.put("rating", String.valueOf(ratingBar.getRating()));
                params.put("message", message.getText().toString());
                String url = "https://service-host.example/webservice/customer-feedback.php";
                FormRequest.send(Feedback.this, Request.Method.POST, url, params, new FormRequest.OnSuccess() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        Intent i = new Intent(Feedback.this, MyCasesParticular.class);
                        // Passes on the full, unparsed extra, in the form the detail screen was
                        // started with.
                        i.putExtra("caseid", id);
                        // CLEAR_TOP brings an open detail screen forward and closes everything
                        // above it. finish still closes this screen when no detail screen was
                        // open.
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        finish();
                    }
                });
            }
        });
    }

    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
