/*
 * Loads the logged-in customer's profile from the web service and opens separate edit screens for
 * name, email, mobile or photo. onCreate reads the id saved under "cid", shows a progress dialog
 * and queues a JSON GET. The response fills the text views and the photo, and keeps name, mobile
 * and email in fields that the edit buttons forward as extras. Both the toolbar up arrow and the
 * hardware back key lead to MainActivity.
 */
package my1.work.i.mrworker;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewProfile extends AppCompatActivity {
    TextView view_name, view_email, view_mobile;
    ImageView view_photo;
    private ProgressDialog pDialog;
    String url,cust_name,cust_mobile,cust_email;
    Toolbar toolbar;
    /**
     * Same file name as in Otp, which is where "cid" is written.
     */
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    ImageView name_ins,email_ins,mobile_ins,image_ins;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_profile);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        view_name = (TextView) findViewById(R.id.view_name);
        view_email = (TextView) findViewById(R.id.view_email);
        view_mobile = (TextView) findViewById(R.id.view_mobile);
        view_photo = (ImageView) findViewById(R.id.view_photo);
        name_ins=(ImageView)findViewById(R.id.name_ins);
        // The edit buttons read cust_name, cust_email and cust_mobile at tap time. A tap before
        // the profile response arrives therefore sends a null extra.
        name_ins.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), EditName.class);
                i.putExtra("name",cust_name);
                startActivity(i);
            }
        });
        email_ins=(ImageView)findViewById(R.id.email_ins);
        email_ins.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), EditEmail.class);
                i.putExtra("email",cust_email);
                startActivity(i);
            }
        });
        mobile_ins=(ImageView)findViewById(R.id.mobil_ins);
        mobile_ins.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), EditMobile.class);
                i.putExtra("mobile",cust_mobile);
                startActivity(i);
            }
        });
        image_ins=(ImageView)findViewById(R.id.image_ins);
        image_ins.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), EditPhoto.class);
                startActivity(i);
            }
        });

        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        // This is null when no id was ever stored, and string concatenation then puts the text
        // null into the URL below.
        String custid = prefs.getString("cid", null);

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();
        url = "https://service-host.example/webservice/customer-profile-detail.php?custid="+custid;
        JsonObjectRequest profileReq = new JsonObjectRequest(Request.Method.GET,
                url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("url",url);
                        Log.e("response",String.valueOf(response));
                        try {
                            // All four keys must be present under "customer_detail". A missing one
                            // throws partway through: fields set before it keep their new values,
                            // and the later ones stay unchanged.
                            JSONObject customer_detail = response.getJSONObject("customer_detail");
                            cust_name=customer_detail.getString("cust_name");
                            view_name.setText(cust_name);
                            cust_mobile=customer_detail.getString("cust_mobile");
                            view_mobile.setText(cust_mobile);
                            cust_email=customer_detail.getString("cust_email");
                            view_email.setText(cust_email);
                            String cust_image=customer_detail.getString("cust_image");
                            // An empty cust_image falls back to the bundled placeholder. Otherwise
                            // the view is cleared first, so the previous picture is not shown
                            // while Picasso loads the URL asynchronously.
                            if(cust_image.isEmpty()) {
                                view_photo.setImageResource(R.drawable.profileimg);
                            }
                            else {
                                view_photo.setImageDrawable(null);
                                Picasso.with(ViewProfile.this).load(cust_image).into(view_photo);
                            }
                            // The dialog is hidden only after all fields are filled; the catch
                            // below hides it on a parse failure.
                            hidePDialog();
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                            hidePDialog();}
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every request failure shows the same server-not-found toast, whatever its Volley
                // error type.
                VolleyLog.d("", "Error: " + error.getMessage());
                hidePDialog();
                Toast.makeText(getApplicationContext(), FormRequest.SERVER_NOT_FOUND, Toast.LENGTH_LONG).show();
            }
        });
        AppController.getInstance().addToRequestQueue(profileReq);

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        hidePDialog();
    }
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
    /**
     * onBackPressed finishes this screen, and a fresh MainActivity is then started as well;
     * returning true marks the event as handled.
     */
    public boolean onSupportNavigateUp() {
        onBackPressed();
        Intent i=new Intent(ViewProfile.this, MainActivity.class);
        startActivity(i);
        return true;
    }
    /**
     * For the back key, this starts MainActivity. setFlags replaces all existing flags, so
     * NO_HISTORY must be set before the two addFlags calls. super.onKeyDown still runs afterwards
     * and keeps the normal back handling, and other keys go straight to it.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent(getApplicationContext(), MainActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }
        return super.onKeyDown(keyCode, event);
    }
}
