/*
 * Shows the signed-in customer's past cases as a tappable list. When its view is created it reads
 * the customer id from shared preferences, builds the request URL from it, shows a blocking
 * progress dialog and queues a Volley POST. The response listener either fills casesList, which
 * backs the adapter, or shows the server's message in nonewcase when success is "0". Tapping a row
 * opens MyCasesParticular with that row's case id. The dialog is closed by hidePDialog on a
 * response, an error or onDestroy, whichever runs first.
 */
package my1.work.i.mrworker;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCart extends Fragment {
    private static final String TAG = MainActivity.class.getSimpleName();

    private ProgressDialog pDialog;
    /**
     * Shared with the adapter and the item-click listener, so rows added here appear after
     * notifyDataSetChanged and are looked up by list position.
     */
    private List<Cases> casesList = new ArrayList<Cases>();
    private ListView listView;
    private CustomListAdapter adapter;
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    String custid;
    private String url ;
    TextView nonewcase;
    public static MyCart newInstance() {
        return new MyCart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_cart, container, false);
        Internet i = new Internet();
        i.isNetworkConnectionAvailable(getActivity());

        SharedPreferences prefs = getActivity().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        custid = prefs.getString("cid", null);

        // Without a stored "cid", getString returns null and the concatenation puts the text
        // "null" into the URL.
        url = "https://service.example/webservice/customer-get-old-cases.php?custid="+custid+"";

        listView = (ListView) view.findViewById(R.id.list);
        // The adapter is built on casesList itself, so later adds and the clear below change what
        // it shows.
        adapter = new CustomListAdapter(getActivity(), casesList);
        listView.setAdapter(adapter);

        nonewcase = (TextView)view.findViewById(R.id.nonewcase);
        pDialog = new ProgressDialog(getActivity());
        // Showing progress dialog before making http request
        pDialog.setMessage("Loading...");
        // Touching outside does not close the dialog; only hidePDialog does.
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();

        // Creating volley request obj
        JsonObjectRequest casesReq = new JsonObjectRequest(Request.Method.POST, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, response.toString());
                        hidePDialog();
                        Log.e("Urlll", url);
                        Log.e("respon", response.toString());

                        // Cases are stored under numbered keys starting at "1", beside "success" and "message"
                        try {
                            String sucess = response.getString("success");
                            String message = response.getString("message");
                            // A success of "0" means no cases: the server's message replaces the
                            // list and casesList stays empty.
                            if(sucess.equalsIgnoreCase("0"))
                            {
                                nonewcase.setVisibility(View.VISIBLE);
                                nonewcase.setText(message);
                            }
                            else
                            {
                                nonewcase.setVisibility(View.GONE);
                                // Two is subtracted for the "success" and "message" keys. With
                                // keys success, message, "1", "2" and "3", length() is 5, so i
                                // runs from 1 to 3. A gap in the numbering makes getJSONObject
                                // throw; the catch ends the loop, and notifyDataSetChanged still
                                // shows the cases read so far.
                                for(int i=1;i<=response.length()-2;i++){

                                    JSONObject obj = response.getJSONObject(String.valueOf(i));

                                    Cases cases = new Cases();
                                    cases.setcase_id(obj.getString("case_id"));
                                    cases.setThumbnailUrl(obj.getString("case_image"));
                                    cases.setcase_date(obj.getString("case_date"));
                                    cases.setcase_type(obj.getString("case_type"));
                                    cases.setcase_status(obj.getString("case_status"));
                                    Log.e("jsonnnnnn",obj.toString());
                                    casesList.add(cases);
                                }
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // notifying list adapter about data changes
                        // so that it renders the list view with updated data
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog is dismissed and the fixed server-not-found text is shown in
                // nonewcase; the list is left as it was.
                hidePDialog();
                nonewcase.setVisibility(View.VISIBLE);
                nonewcase.setText(FormRequest.SERVER_NOT_FOUND);
            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(casesReq);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                // The position indexes casesList directly, which matches the rows because the
                // adapter was built on the same list.
                Cases c = casesList.get(position);
                Intent i = new Intent(getActivity(), MyCasesParticular.class);
                i.putExtra("caseid", c.getcase_id());
                startActivity(i);
            }
        });

        // This runs before any response arrives, because Volley delivers callbacks on the main
        // thread after this method returns. It only drops rows left from an earlier view of this
        // fragment, so the new response fills an empty list.
        casesList.clear();

        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        hidePDialog();
    }

    /**
     * The field is nulled after dismissing, so a second call, such as onDestroy after a response,
     * does nothing.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
}
