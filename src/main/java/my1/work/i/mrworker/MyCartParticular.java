/*
 * Shows one case in detail for the signed-in customer. onCreate binds the views, reads the
 * customer id from shared preferences and the case id from the "caseid" extra, then queues a
 * Volley POST. Its listener fills the case fields, the assigned worker block and up to three dated
 * status stages. Only when stage 3 reads "completed" does it also fill the invoice and feedback
 * sections. The feedback views start hidden, and the feedback button opens Feedback with the same
 * extra this screen received. Parse failures and network errors each show their own toast.
 */
package my1.work.i.mrworker;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCartParticular extends AppCompatActivity {
    private TextView partic_id;
    private TextView partic_time;
    private TextView partic_type;
    private TextView patic_date;
    private TextView partic_location;
    private TextView partic_description;
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    ImageView thumbnail,thumbnail1;

    private String url ;
    String custid;

    Button fedback_button;

    boolean isImageFitToScreen;

    ZoomControls zoom;
    WebView webview;

    Toolbar toolbar;

    /**
     * One date and status pair per stage in status_detail, keyed "1", "2" and "3".
     */
    TextView partic_activity_date1,partic_activity_date2,partic_activity_date3;
    TextView patic_activity_stutus1,patic_activity_stutus2,patic_activity_stutus3;

    TextView messagesee;

    RatingBar ratingBarsee;
    TextView partic_worker_id,patic_worker_name,partic_worker_mobile;

    /**
     * Holds the stored rating and message. It is shown only for a completed case with feedback;
     * otherwise the feedback button appears in its place.
     */
    LinearLayout feedback_layouts;
    RelativeLayout relativeLayout;

    /**
     * Invoice block. Its visibility is set only when stage 3 is completed.
     */
    RelativeLayout paymentlayout;
    TextView invoiceid,invoiceamt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_my_cart_particular);

        Internet internet = new Internet();
        internet.isNetworkConnectionAvailable(this);

        thumbnail = (ImageView) findViewById(R.id.thumbnail);
        thumbnail1 = (ImageView)findViewById(R.id.thumbnail1);
        partic_id =(TextView) findViewById(R.id.partic_id);
        patic_date = (TextView)findViewById(R.id.patic_date);
        partic_time=(TextView) findViewById(R.id.partic_time);
        partic_type=(TextView)findViewById(R.id.partic_type);
        partic_location=(TextView)findViewById(R.id.partic_location);
        partic_description=(TextView)findViewById(R.id.partic_description);
        partic_worker_id = (TextView)findViewById(R.id.partic_worker_id);
        patic_worker_name=(TextView)findViewById(R.id.patic_worker_name);
        partic_worker_mobile=(TextView)findViewById(R.id.partic_worker_mobile);

        partic_activity_date1=(TextView)findViewById(R.id.partic_activity_date1);
        patic_activity_stutus1=(TextView)findViewById(R.id.patic_activity_stutus1);

        partic_activity_date2=(TextView)findViewById(R.id.partic_activity_date2);
        patic_activity_stutus2=(TextView)findViewById(R.id.patic_activity_stutus2);

        partic_activity_date3=(TextView)findViewById(R.id.partic_activity_date3);
        patic_activity_stutus3=(TextView)findViewById(R.id.patic_activity_stutus3);

        ratingBarsee = (RatingBar)findViewById(R.id.ratingBarssee);
        messagesee=(TextView)findViewById(R.id.messagesee);

        paymentlayout=(RelativeLayout)findViewById(R.id.payment_layouts);

        invoiceid=(TextView)findViewById(R.id.invoiceid);
        invoiceamt=(TextView)findViewById(R.id.invoiceamt);

        // Without a stored "cid", getString returns null and the URL carries the text "null".
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        custid = prefs.getString("cid", null);

        Intent intent = getIntent();
        String id = intent.getStringExtra("caseid");

        // The extra has the form "<label>: <case id>"
        String[] str = id.split(":");
        // Splitting "No.: 17" gives ["No.", " 17"], and trim leaves "17". A missing extra throws
        // NullPointerException at split, and an extra without ":" has no str[1] and throws
        // ArrayIndexOutOfBoundsException, both before any request is queued.
        String caseid = str[1].trim();

        url ="https://service.example/webservice/customer-get-particular-case.php?custid="+custid+"&caseid="+caseid+"";

        feedback_layouts=(LinearLayout)findViewById(R.id.feedback_layouts);
        // relative1 holds the worker details and is hidden when worker_success is not "1".
        relativeLayout = (RelativeLayout)findViewById(R.id.relative1);
        fedback_button = (Button)findViewById(R.id.fedback_button);
        // Both feedback views start hidden, and the listener shows one of them only for a
        // completed case. An unfinished case or a failed request therefore leaves neither visible.
        feedback_layouts.setVisibility(View.GONE);
        fedback_button.setVisibility(View.GONE);



                JsonObjectRequest caseReq = new JsonObjectRequest(Request.Method.POST, url, null,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                Log.e("url",""+url);
                                Log.e("response",""+response);
                                try {
                                    // Views are filled one by one in this order. A missing key
                                    // throws part way, leaving earlier views filled and later ones
                                    // at their layout state, and the catch shows the parse-error
                                    // toast.
                                    JSONObject case_detail = response.getJSONObject("case_detail");
                                    String case_id = case_detail.getString("case_id");
                                    partic_id.setText("No.   : "+case_id);

                                    String case_type = case_detail.getString("case_type");
                                    partic_type.setText("Type : "+case_type);

                                    String case_date = case_detail.getString("case_date");
                                    patic_date.setText("Date : "+case_date);

                                    String case_time = case_detail.getString("case_time");
                                    partic_time.setText("Time : "+case_time);

                                    String case_desc = case_detail.getString("case_desc");
                                    partic_description.setText("Description : "+case_desc);

                                    String case_image = case_detail.getString("case_image");
                                    // Picasso loads the image asynchronously and sets it into
                                    // thumbnail when ready; the text fields below do not wait for
                                    // it.
                                    Picasso.with(MyCartParticular.this)
                                            .load(case_image)
                                            .into(thumbnail);

                                    String case_location = case_detail.getString("case_location");
                                    partic_location.setText("Address      : "+case_location);

                                    String worker_success = response.getString("worker_success");
                                    // Only "1", ignoring case, shows the worker block and reads
                                    // worker_detail; any other value hides the block and skips
                                    // worker_detail entirely.
                                    if(worker_success.equalsIgnoreCase("1"))
                                    {
                                        relativeLayout.setVisibility(View.VISIBLE);
                                    JSONObject worker_detail = response.getJSONObject("worker_detail");
                                        String worker_id = worker_detail.getString("worker_id");
                                        partic_worker_id.setText("Id         : "+worker_id);

                                        String worker_name = worker_detail.getString("worker_name");
                                        patic_worker_name.setText("Name  : "+worker_name);

                                        String worker_mobile = worker_detail.getString("worker_mobile");
                                        partic_worker_mobile.setText("Mobile : "+worker_mobile);

                                        String worker_image = worker_detail.getString("worker_image");
                                        Picasso.with(MyCartParticular.this)
                                                .load(worker_image)
                                                .into(thumbnail1);

                                        Log.e("worker_image",worker_image);
                                        Log.e("thumbnail1",""+thumbnail1);
                                    }
                                    else
                                        relativeLayout.setVisibility(View.GONE);

                                    JSONObject status_detail = response.getJSONObject("status_detail");

                                    // Stage 1 is required: it is read here but shown only after
                                    // the completed check, and its absence throws and skips
                                    // everything below.
                                    JSONObject one = status_detail.getJSONObject("1");
                                    String case_status = one.getString("case_status");
                                    // optString yields "" for a stage 3 without case_status, so
                                    // the payment and feedback blocks are skipped.
                                    // getJSONObject("3") still throws if stage 3 itself is
                                    // missing. The comparison ignores case, so "Completed" also
                                    // matches.
                                    if(status_detail.getJSONObject("3").optString("case_status").equalsIgnoreCase("completed"))
                                    {
                                        // Payment Layout
                                        String invoice_success = response.getString("invoice_success");
                                        // invoice_success is read with getString, so a
                                        // completed-case response must carry it even when no
                                        // invoice exists, or parsing stops here.
                                        if(invoice_success.equalsIgnoreCase("1"))
                                        {
                                            paymentlayout.setVisibility(View.VISIBLE);

                                            JSONObject payment_detail = response.getJSONObject("payment_detail");
                                            String invoice_id = payment_detail.getString("invoice_id");
                                            String invoice_amt = payment_detail.getString("invoice_amt");

                                            invoiceid.setText(invoice_id);
                                            // The amount is shown as received with a "Rs. "
                                            // prefix; no number parsing is done.
                                            invoiceamt.setText("Rs. "+invoice_amt+"");

                                        }
                                        else {
                                            paymentlayout.setVisibility(View.GONE);
                                        }
                                        /*Feedback*/
                                        String feedback_success = response.getString("feedback_success");
                                        // Same pattern as the invoice. "1" shows the saved rating
                                        // and message and hides the button; anything else hides
                                        // the block and shows the button so feedback can be given.
                                        if(feedback_success.equalsIgnoreCase("1"))
                                        {
                                            feedback_layouts.setVisibility(View.VISIBLE);
                                            fedback_button.setVisibility(View.GONE);
                                            JSONObject feedback_detail = response.getJSONObject("feedback_detail");
                                            String feedback_message = feedback_detail.getString("feedback_message");
                                            String feedback_rating = feedback_detail.getString("feedback_rating");

                                            // feedback_rating arrives as a string and is parsed
                                            // for the rating bar, so "4" becomes 4.0 stars.
                                            float rating  = Float.valueOf(feedback_rating);
                                            ratingBarsee.setRating(rating);
                                            messagesee.setText(feedback_message);
                                        }
                                        else
                                        {
                                            feedback_layouts.setVisibility(View.GONE);
                                            fedback_button.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    // Stage 1 is shown without any success check, unlike stages 2
                                    // and 3.
                                    patic_activity_stutus1.setText(case_status.toUpperCase());
                                    String status_date = one.getString("status_date");
                                    partic_activity_date1.setText(status_date);
                                    JSONObject two = status_detail.getJSONObject("2");
                                    String two_success = two.getString("success");
                                    // A stage whose success is not "1" has its date and status
                                    // hidden rather than left blank; stage 3 below follows the
                                    // same rule.
                                    if(two_success.equalsIgnoreCase("1"))
                                    {
                                        String case_status2 = two.getString("case_status");
                                        patic_activity_stutus2.setText(case_status2.toUpperCase());
                                        String status_date2 = two.getString("status_date");
                                        partic_activity_date2.setText(status_date2);
                                    }
                                    else
                                    {
                                        patic_activity_stutus2.setVisibility(View.GONE);
                                        partic_activity_date2.setVisibility(View.GONE);
                                    }

                                    JSONObject three = status_detail.getJSONObject("3");
                                    String three_success = three.getString("success");
                                    if(three_success.equalsIgnoreCase("1"))
                                    {
                                        String case_status3 = three.getString("case_status");
                                        patic_activity_stutus3.setText(case_status3.toUpperCase());
                                        String status_date3 = three.getString("status_date");
                                        partic_activity_date3.setText(status_date3);
                                    }
                                    else
                                    {
                                        patic_activity_stutus3.setVisibility(View.GONE);
                                        partic_activity_date3.setVisibility(View.GONE);
                                    }
                                }
                                catch (JSONException e)
                                {
                                    e.printStackTrace();
                                    Toast.makeText(getApplicationContext(), FormRequest.PARSING_ERROR, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("", "Error: " + error.getMessage());
                        // After a network or server failure every view keeps its layout state and
                        // only this toast is shown.
                        Toast.makeText(getApplicationContext(), FormRequest.SERVER_NOT_FOUND, Toast.LENGTH_LONG).show();
                    }
                });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(caseReq);

        fedback_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(MyCartParticular.this,Feedback.class);
                // Passes the extra exactly as received, label included, rather than the trimmed
                // caseid used in the URL.
                i.putExtra("caseid",id);
                startActivity(i);
            }
        });

    }



}
