/*
 * One form screen shared by the single-field profile editors. A subclass fixes the parameter key
 * and the webservice page. onCreate prefills the field from the intent extra of that key, and save
 * posts value() with the customer id through FormRequest. On success it returns to the profile.
 */
package my1.work.i.mrworker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.Request;

import org.json.JSONObject;

import java.util.Map;

/** The profile editors: the value under key is sent to the webservice's page, then the profile opens again. */
public class EditField extends AppCompatActivity {
    private final String key, page;
    EditText edit_value;
    ImageView photo;
    Button choose, save;

    /**
     * This constructor is package-private and takes arguments, so Android cannot start EditField
     * itself; only subclasses with public no-argument constructors can be launched.
     */
    EditField(String key, String page) {
        this.key = key;
        this.page = page;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        Internet i = new Internet();
        i.isNetworkConnectionAvailable(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title uses the raw key, for example "Edit mobile".
        getSupportActionBar().setTitle("Edit " + key);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        edit_value = (EditText) findViewById(R.id.edit_value);
        // The extra uses the same key as the parameter. If the extra is absent, the field starts
        // empty.
        edit_value.setText(getIntent().getStringExtra(key));
        photo = (ImageView) findViewById(R.id.photo);
        choose = (Button) findViewById(R.id.choose);
        save = (Button) findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                save();
            }
        });
    }

    /**
     * Subclasses override this to send something other than the typed text.
     */
    protected String value() {
        return edit_value.getText().toString();
    }

    private void save() {
        Map<String, String> params = FormRequest.params(this);
        params.put(key, value());
        String url = "https://service-host.example/webservice/" + page;
        FormRequest.send(this, Request.Method.POST, url, params, new FormRequest.OnSuccess() {
            @Override
            public void onSuccess(JSONObject response) {
                Intent i = new Intent(EditField.this, ViewProfile.class);
                // CLEAR_TOP brings an existing profile screen forward and closes the screens above
                // it, instead of stacking a second profile.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        });
    }

    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
