/*
 * Confirms a customer's one-time password against the web service and, on success, records the
 * customer id before opening MainActivity. Pressing the button reads the typed code and the
 * "custid" extra from the launching intent, shows a progress dialog and queues a Volley GET
 * carrying both as query parameters. The JSON reply's "success" field decides the outcome: "1"
 * stores the id under "cid" in MyPrefsFile, and anything else shows an inline error. Parse and
 * network failures end in toasts. hidePDialog is the one place the dialog is dismissed and
 * cleared, and onDestroy calls it too.
 */
package my1.work.i.mrworker;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class Otp extends AppCompatActivity {
    String custid,Otp_Url,my_otp,id;
    EditText enter_otp;
    TextView wrong_otp,textview;
    private ProgressDialog pDialog;
    /**
     * Preferences file name; ViewProfile declares the same name and reads the "cid" key written
     * here.
     */
    public static final String MY_PREFS_NAME = "MyPrefsFile";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        Internet i=new Internet();
        i.isNetworkConnectionAvailable(this);
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        // Read once at creation; the click handler later writes "cid" to storage but does not
        // update this field.
        custid = prefs.getString("cid", null);
        wrong_otp=(TextView)findViewById(R.id.wrong_otp);
        textview=(TextView)findViewById(R.id.textview);

        enter_otp=(EditText)findViewById(R.id.enter_otp);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        Button otp=(Button)findViewById(R.id.otp);
        otp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent=getIntent();
                my_otp=enter_otp.getText().toString();
                // The id comes from the intent extra and is read on each click, not from the
                // stored "cid". A missing extra gives null, which string concatenation turns into
                // the text null in the URL.
                id=intent.getStringExtra("custid");
                // A new dialog is made for each press. Because it cannot be cancelled by touching
                // outside, it stays up until hidePDialog runs from a response path or onDestroy.
                pDialog = new ProgressDialog(Otp.this);
                pDialog.setMessage("Loading...");
                pDialog.setCanceledOnTouchOutside(false);
                pDialog.show();
                // The typed code and the id are concatenated into the query string exactly as they
                // are.
                Otp_Url="https://service-host.example/webservice/customer-confirm-otp.php?otp="+my_otp+"&id="+id;
                StringRequest stringRequest = new StringRequest(Request.Method.GET, Otp_Url,new Response.Listener<String>(){
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            // getString throws JSONException when either key is absent, so a reply
                            // lacking "message" goes to the parsing-error toast even if "success"
                            // is present.
                            String res=jsonObject.getString("success");
                            String msg=jsonObject.getString("message");
                            // Case-insensitive match against "1"; any other value, such as "0", is
                            // treated as a wrong code.
                            if(res.equalsIgnoreCase("1")){
                                // apply() writes to disk asynchronously, but reads through
                                // SharedPreferences in the same process see the new "cid" at once,
                                // so MainActivity can start immediately.
                                SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                                editor.putString("cid",id);
                                editor.apply();
                                Log.d("Reponse",editor.toString());
                                // The progress dialog is not dismissed on this path; it is cleared
                                // only when onDestroy later calls hidePDialog.
                                Intent i=new Intent(Otp.this,MainActivity.class);
                                startActivity(i);
                            }
                            else{
                                hidePDialog();
                                wrong_otp.setText("Please enter correct otp");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            hidePDialog();
                            Toast.makeText(getApplicationContext(), FormRequest.PARSING_ERROR, Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Every Volley failure dismisses the dialog first. The instanceof chain
                        // then picks one toast, tested in this order, and an error type that
                        // matches none of them shows no message.
                        Log.e("error", error.toString());
                        hidePDialog();

                        if (error instanceof NetworkError) {
                            Toast.makeText(getApplicationContext(), "Cannot connect to Internet!", Toast.LENGTH_LONG).show();
                        } else if (error instanceof ServerError) {
                            Toast.makeText(getApplicationContext(), "The server could not be found. Please try again after some time!!", Toast.LENGTH_LONG).show();
                        } else if (error instanceof AuthFailureError) {
                            Toast.makeText(getApplicationContext(), "Cannot connect to Internet!", Toast.LENGTH_LONG).show();
                        } else if (error instanceof ParseError) {
                            Toast.makeText(getApplicationContext(), "Parsing error! Please try again after some time!!", Toast.LENGTH_LONG).show();
                        } else if (error instanceof NoConnectionError) {
                            Toast.makeText(getApplicationContext(), "Parsing error! Please try again after some time!!", Toast.LENGTH_LONG).show();
                        } else if (error instanceof TimeoutError) {
                            Toast.makeText(getApplicationContext(), "Oops. Timeout error!", Toast.LENGTH_LONG).show();
                        }
                    }

                });
                AppController.getInstance().addToRequestQueue(stringRequest);
            }
        });
    }
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        hidePDialog();
    }
    /**
     * Null-safe and repeatable: setting the field to null after dismissing lets the response
     * handlers and onDestroy all call this without dismissing the same dialog twice.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
}
