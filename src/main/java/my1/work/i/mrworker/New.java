/*
 * Builds the home fragment: a top slider of four bundled banner images, a grid of twelve service
 * tiles, and a second slider fed by advert images fetched from the server. The request is queued
 * in onCreateView. On reply, success "0" hides the advert slider; otherwise each numbered entry's
 * image goes through slider(), which also hides the banner slider and shows the advert one.
 * sliderLayout1 stays null until the reply is handled, so onStart and onStop check it before
 * cycling. Tapping a trade tile opens the map screen with that trade's label as the "text" extra.
 */
package my1.work.i.mrworker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the click listener for every slide and as the page-change listener for both
 * sliders.
 */
public class New extends Fragment implements BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {

    /**
     * Recreated on each slider() call with a single entry, so it only ever holds the current
     * advert.
     */
    HashMap<String, String> hashMap;

    /**
     * sliderLayout holds the bundled banners; sliderLayout1 holds the fetched adverts and is null
     * until the reply is handled.
     */
    SliderLayout sliderLayout, sliderLayout1;

    HashMap<String, Integer> Hash_file_maps;
    /**
     * Latest advert URL; the response loop sets it just before each slider() call reads it.
     */
    String ad_image;
    private String url;
    GridView androidGridView;
    ImageView imageViewAndroid;
    LinearLayout linearLayout;

    /**
     * Labels and drawables are parallel arrays: index i pairs label i with image i, so both must
     * keep the same order and length (twelve). The click switch matches these exact strings, so a
     * renamed label needs its case renamed too.
     */
    String[] gridViewString = {
            "Electrician", "Carpenter", "Painter", "Plumber",
            "Vehicle Mechanic", "Mason(Mistri)", "Sweeper",
            "Welder", "Moduler Kitchen", "Share", "Other","Contact Us"
    };
    int[] gridViewImageId = {
            R.drawable.electrician, R.drawable.carpenter,
            R.drawable.painter, R.drawable.plumber,
            R.drawable.vehicle, R.drawable.mason,
            R.drawable.sweeper, R.drawable.welder,
            R.drawable.modulerkitchen, R.drawable.appshare,
            R.drawable.other,R.drawable.contactus
    };
    View view;

    /**
     * Factory with no arguments; the fragment reads nothing from a Bundle.
     */
    public static New newInstance() {
        return new New();
    }

    /**
     * Inflates the layout, sets up the banner slider, queues the advert request and wires the
     * grid, then returns the view that the callbacks later search.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = inflater.inflate(R.layout.fragment_new, container, false);
        Internet internet = new Internet();
        internet.isNetworkConnectionAvailable(getActivity());
//  *********************************banner******************************
        Hash_file_maps = new HashMap<String, Integer>();
        sliderLayout = (SliderLayout) view.findViewById(R.id.slider);
        // Keys double as each slide's "extra" bundle value; HashMap iteration order is not
        // guaranteed, so slides may not appear in key order.
        Hash_file_maps.put(" 1", R.drawable.banner1);
        Hash_file_maps.put(" 2", R.drawable.banner);
        Hash_file_maps.put(" 3", R.drawable.banner2);
        Hash_file_maps.put(" 4", R.drawable.banner3);


        for (String name : Hash_file_maps.keySet()) {
            TextSliderView textSliderView = new TextSliderView(getActivity());
            textSliderView
                    .image(Hash_file_maps.get(name))
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(this);
            //add your extra information
            textSliderView.bundle(new Bundle());
            textSliderView.getBundle()
                    .putString("extra", name);

            sliderLayout.addSlider(textSliderView);
        }
        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Accordion);
        sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        // 4000 ms between automatic slide changes.
        sliderLayout.setDuration(4000);
        sliderLayout.addOnPageChangeListener(this);

        // Advert endpoint; the POST carries no body.
        url = "https://api.example/webservice/customer-get-images.php";


        // making fresh volley request and getting json
        JsonObjectRequest imagesReq = new JsonObjectRequest(Request.Method.POST, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {


                    String sucess = null;
                    try {
                        sucess = response.getString("success");
                        // The message value is not used; if it is absent the exception is only
                        // printed, because sucess was already read.
                        response.getString("message");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A missing success key leaves sucess null, and this call then throws into the
                    // outer catch, which only logs and leaves both sliders as they were.
                    if (sucess.equalsIgnoreCase("0")) {
                        sliderLayout1 = (SliderLayout) view.findViewById(R.id.slider1);
                        sliderLayout1.setVisibility(View.GONE);
                    } else {


                        // Counts adverts as the key count minus the success and message keys,
                        // expecting entries keyed "1" to "n": with five keys, i runs 1 to 3. An
                        // absent numbered key throws and ends the loop through the outer catch.
                        for (int i = 1; i <= response.length() - 2; i++) {

                            JSONObject obj = response.getJSONObject(String.valueOf(i));

                            ad_image = obj.getString("ad_image");


                            // Each advert gets its own slider() call, which appends one slide to
                            // sliderLayout1.
                            slider();

                            Log.e("ad_image", ad_image);
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("error", e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("", "Error: " + error.getMessage());
            }
        });
        // Queued on the app-wide Volley queue; failures are only logged, leaving the banner slider
        // visible.
        AppController.getInstance().addToRequestQueue(imagesReq);


        ///grid view/////////////////////////
        androidGridView = (GridView) view.findViewById(R.id.grid_view_image_text);
        imageViewAndroid = (ImageView) view.findViewById(R.id.android_gridview_image);
        linearLayout = (LinearLayout) view.findViewById(R.id.android_coordinator_layout);
        ImageAdapter adapterViewAndroid = new ImageAdapter(getActivity(), gridViewString, gridViewImageId);
        androidGridView.setAdapter(adapterViewAndroid);
        androidGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Switches on the tapped label; the nine trade labels each launch MapsActivity
                // with that same label as "text".
                switch (gridViewString[position]) {
                    case "Electrician":
                        Intent intent = new Intent(New.this.getContext(), MapsActivity.class);
                        intent.putExtra("text", "Electrician");
                        startActivity(intent);
                        break;
                    case "Carpenter":
                        Intent intent1 = new Intent(New.this.getContext(), MapsActivity.class);
                        intent1.putExtra("text", "Carpenter");
                        startActivity(intent1);
                        break;
                    case "Painter":
                        Intent intent2 = new Intent(New.this.getContext(), MapsActivity.class);
                        intent2.putExtra("text", "Painter");
                        startActivity(intent2);
                        break;

                    case "Plumber":
                        Intent intent3 = new Intent(New.this.getContext(), MapsActivity.class);
                        intent3.putExtra("text", "Plumber");
                        startActivity(intent3);
                        break;
                    case "Welder":
                        Intent intent4 = new Intent(New.this.getContext(), MapsActivity.class);
                        intent4.putExtra("text", "Welder");
                        startActivity(intent4);
                        break;
                    case "Sweeper":
                        Intent intent5 = new Intent(New.this.getContext(), MapsActivity.class);
                        intent5.putExtra("text", "Sweeper");
                        startActivity(intent5);
                        break;
                    case "Vehicle Mechanic":
                        Intent intent6 = new Intent(New.this.getContext(), MapsActivity.class);
                        intent6.putExtra("text", "Vehicle Mechanic");
                        startActivity(intent6);
                        break;

                    case "Mason(Mistri)":
                        Intent intent7 = new Intent(New.this.getContext(), MapsActivity.class);
                        intent7.putExtra("text", "Mason(Mistri)");
                        startActivity(intent7);
                        break;


                    case "Moduler Kitchen":
                        Intent intent8 = new Intent(New.this.getContext(), MapsActivity.class);
                        intent8.putExtra("text", "Moduler Kitchen");
                        startActivity(intent8);
                        break;


                    // Sends a plain-text chooser with the store link; any exception from starting
                    // it is ignored.
                    case "Share":
                        try {
                            Intent in = new Intent(Intent.ACTION_SEND);
                            in.setType("text/plain");
                            in.putExtra(Intent.EXTRA_SUBJECT, "Mr Worker");
                            String sAux = "\nLet me recommend you this application\n\n";
                            sAux = sAux + "https://play.google.com/store/apps/details?id=my1.work.i.mrworker";
                            in.putExtra(Intent.EXTRA_TEXT, sAux);
                            startActivity(Intent.createChooser(in, "choose one"));
                        } catch (Exception e) {

                        }
                        break;


                    case "Other":
                        Intent in = new Intent(getActivity(), Other.class);
                        startActivity(in);
                        break;

                    case "Contact Us":
                        Intent inContact = new Intent(getActivity(), ContactUs.class);
                        startActivity(inContact);
                        break;
                }

            }
        });

        return view;
    }

    /**
     * Auto-cycling runs only while the fragment is started; sliderLayout1 is null until the advert
     * reply has been handled.
     */
    @Override
    public void onStart() {
        super.onStart();
        sliderLayout.startAutoCycle();
        if (sliderLayout1 != null) sliderLayout1.startAutoCycle();
    }

    /**
     * Stops both sliders before the superclass stop so no slide change runs after the fragment
     * stops.
     */
    @Override
    public void onStop() {
        sliderLayout.stopAutoCycle();
        if (sliderLayout1 != null) sliderLayout1.stopAutoCycle();
        super.onStop();
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Only logs the new page index; both sliders report here.
     */
    @Override
    public void onPageSelected(int position) {
        Log.d("Slider Demo", "Page Changed: " + position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Adds the current ad_image as one slide to sliderLayout1, shows that slider and hides the
     * banner slider. Each call builds a fresh one-entry map under key "5", so every advert slide's
     * extra is "5". The transformer, indicator, duration and addOnPageChangeListener are applied
     * again on every call, once per advert.
     */
    public void slider() {

        hashMap = new HashMap<>();
        sliderLayout1 = (SliderLayout) view.findViewById(R.id.slider1);
        sliderLayout1.setVisibility(View.VISIBLE);
        sliderLayout.setVisibility(View.GONE);
        hashMap.put("5", ad_image);


        for (int i = 0; i < hashMap.size(); i++) {

            hashMap.get(i);
        }

        for (String name : hashMap.keySet()) {
            TextSliderView textSliderView = new TextSliderView(getActivity());
            textSliderView
                    .image(hashMap.get(name))
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(this);
            //add your extra information
            textSliderView.bundle(new Bundle());
            textSliderView.getBundle()
                    .putString("extra", name);

            sliderLayout1.addSlider(textSliderView);
        }
        sliderLayout1.setPresetTransformer(SliderLayout.Transformer.Accordion);
        sliderLayout1.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        sliderLayout1.setDuration(4000);
        sliderLayout1.addOnPageChangeListener(this);


    }
}
