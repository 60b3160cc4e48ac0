/*
 * Shared helper for form-style webservice calls. params seeds a map with the stored customer id.
 * send shows a progress dialog, queues a StringRequest through AppController, toasts the reply's
 * message, and runs the caller's callback only when success is "1". Network failures toast
 * SERVER_NOT_FOUND.
 */
package my1.work.i.mrworker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** A request of the new screens to the webservice, which answers success and message. */
public class FormRequest {

    /** What the screens tell when a request of theirs fails. */
    public static final String SERVER_NOT_FOUND = "The server could not be found. Please try again after some time!!";

    /** What the screens tell when the webservice's answer cannot be read. */
    public static final String PARSING_ERROR = "Parsing error! Please try again after some time!!";

    /**
     * Callback for a successful reply. A JSONException it throws is caught and printed inside
     * send.
     */
    public interface OnSuccess {
        void onSuccess(JSONObject response) throws JSONException;
    }

    /** Parameters that start with the id of the signed-in customer, as Otp stored it. */
    public static Map<String, String> params(Context context) {
        Map<String, String> params = new HashMap<>();
        // The value is null when no customer id is stored. The map is mutable, so callers add
        // their own fields.
        params.put("custid", context.getSharedPreferences(Otp.MY_PREFS_NAME, Context.MODE_PRIVATE).getString("cid", null));
        return params;
    }

    public static void send(final Activity activity, int method, String url, final Map<String, String> params, final OnSuccess onSuccess) {
        final ProgressDialog pDialog = new ProgressDialog(activity);
        pDialog.setMessage("Loading...");
        // Taps outside cannot dismiss the dialog; it closes in either listener below.
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();
        StringRequest stringRequest = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The message is shown before success is checked, so it appears for both
                    // outcomes. A reply without "message" throws here, and the callback is then
                    // skipped.
                    Toast.makeText(activity, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                    // getString also turns a numeric 1 into "1", so both {"success":1} and
                    // {"success":"1"} pass.
                    if (jsonObject.getString("success").equalsIgnoreCase("1")) {
                        onSuccess.onSuccess(jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                Toast.makeText(activity, SERVER_NOT_FOUND, Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // For POST these become the form body. Login passes null with GET.
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(stringRequest);
    }
}
