/*
 * Sign-in screen and launch gate. Once the first-launch flag is cleared, it forwards straight to
 * MainActivity. Otherwise it sends the entered mobile number to the login page and opens Otp with
 * the customer id from the reply.
 */
package my1.work.i.mrworker;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class Login extends AppCompatActivity {
    EditText mobile;
    String Login_Url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning before setContentView keeps this screen from ever showing. MainActivity is
        // what clears the flag.
        if (!new PrefManager(this).isFirstTimeLaunch()) {
            startActivity(new Intent(Login.this, MainActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_login);
        Internet i = new Internet();
        i.isNetworkConnectionAvailable(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mobile = (EditText) findViewById(R.id.mobile);
        Button login = (Button) findViewById(R.id.login);
        login.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Uri.encode escapes the number for the query, so "+91 900" becomes "%2B91%20900".
                Login_Url = "https://service-host.example/webservice/customer-login.php?mobile=" + Uri.encode(mobile.getText().toString());
                FormRequest.send(Login.this, Request.Method.GET, Login_Url, null, new FormRequest.OnSuccess() {
                    @Override
                    public void onSuccess(JSONObject response) throws JSONException {
                        // This runs only on success. A reply without cust_id throws, is caught in
                        // FormRequest, and opens nothing. Login stays on the stack, so back from
                        // Otp returns here.
                        Intent i = new Intent(Login.this, Otp.class);
                        i.putExtra("custid", response.getString("cust_id"));
                        startActivity(i);
                    }
                });
            }
        });
    }
}
