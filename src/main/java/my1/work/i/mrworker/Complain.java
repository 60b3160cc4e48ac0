/*
 * Screen where a signed-in customer writes a complaint about one case and posts it with
 * FormRequest. The case id comes from the "caseid" extra, and the screen closes only when the
 * webservice reports success.
 */
package my1.work.i.mrworker;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Request;

import org.json.JSONObject;

import java.util.Map;

public class Complain extends AppCompatActivity {
    EditText complain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain);
        Internet i = new Internet();
        // This only warns with a dialog when offline. The result is ignored, so the form stays
        // usable.
        i.isNetworkConnectionAvailable(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        complain = (EditText) findViewById(R.id.complain);
        // The extra has the form "<label>: <case id>"
        final String id = getIntent().getStringExtra("caseid");
        Button submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Map<String, String> params = FormRequest.params(Complain.this);
                // Sends the piece after the first colon, trimmed, so "Case No: 7" gives "7". The
                // extra must contain a colon.
                params.put("caseid", id.split(":")[1].trim());
                params.put("message", complain.getText().toString());
                String url = "https://service-host.example/webservice/customer-complain.php";
                FormRequest.send(Complain.this, Request.Method.POST, url, params, new FormRequest.OnSuccess() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        // Runs only when success is "1". Otherwise FormRequest just shows the
                        // message, and the text stays for another try.
                        finish();
                    }
                });
            }
        });
    }

    /**
     * The up arrow acts as the back button, and true marks it handled.
     */
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
