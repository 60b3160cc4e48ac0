/*
 * Shows a grid of sixteen appliance and service categories and opens MapsActivity for the one
 * tapped. Labels and drawables sit in two parallel arrays that ImageAdapterOther turns into grid
 * cells. On a tap, the clicked position indexes back into the label array, and a switch on that
 * label picks the "text" extra sent to MapsActivity. The toolbar up arrow acts as a back press.
 */
package my1.work.i.mrworker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

public class Other extends AppCompatActivity {
    /**
     * Grid labels, index-aligned with gridViewImageId: label n is shown with image n, and the
     * click handler reads the label back by position, so both arrays must keep the same length and
     * order. Each label here also needs a matching case in the switch below, or tapping it does
     * nothing.
     */
    String[] gridViewString= {"AC","Computer","Laptop", "Mobile", "Refrigerator","Washing Machine",
             "Water Purifier","CCTV Camera","Gas Stove","Generator/Invertor",
            "Microwave","Sofa Set","Tv","Watches","Gardner","Any Other"
    };
    /**
     * One drawable per tile in the same order as the labels: 16 entries to match the 16 in
     * gridViewString.
     */
    int[] gridViewImageId = {
            R.drawable.ac,R.drawable.computer, R.drawable.laptop, R.drawable.mobile,
            R.drawable.refregerator, R.drawable.washinemachine,R.drawable.waterpurifier,
            R.drawable.cctv,R.drawable.gasstove,R.drawable.generator,
            R.drawable.microwave,R.drawable.sofa,R.drawable.tv,
            R.drawable.watches,R.drawable.gardner,R.drawable.other
    };
    GridView androidGridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other);
        // The result of this call is not read, so the screen is built either way.
        Internet i=new Internet();
        i.isNetworkConnectionAvailable(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // These calls rely on setSupportActionBar having installed the toolbar just before; the up
        // arrow they enable is handled by onSupportNavigateUp.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        androidGridView=(GridView)findViewById(R.id.grid_view_image_text_other);
        // The adapter receives the same arrays the click handler reads, so the position reported
        // on a tap lines up with gridViewString.
        ImageAdapterOther otheradapterViewAndroid = new ImageAdapterOther(Other.this, gridViewString, gridViewImageId);
        androidGridView.setAdapter(otheradapterViewAndroid);
        androidGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // The position i indexes the label array. For example, tapping the sixth tile (i =
                // 5) yields "Washing Machine", and the matching case passes that same string on as
                // the "text" extra.
                switch (gridViewString[i]) {
                    case "AC":
                        Intent intent1 = new Intent(Other.this, MapsActivity.class);
                        intent1.putExtra("text","AC");
                        startActivity(intent1);
                        break;
                    case "Computer":
                        Intent intent2 = new Intent(Other.this, MapsActivity.class);
                        intent2.putExtra("text","Computer");
                        startActivity(intent2);
                        break;
                    case "Laptop":
                        Intent intent3 = new Intent(Other.this, MapsActivity.class);
                        intent3.putExtra("text","Laptop");
                        startActivity(intent3);
                        break;
                        case "Mobile":
                        Intent intent4 = new Intent(Other.this, MapsActivity.class);
                        intent4.putExtra("text","Mobile");
                        startActivity(intent4);
                        break;
                    case "Refrigerator":
                        Intent intent5 = new Intent(Other.this, MapsActivity.class);
                        intent5.putExtra("text","Refrigerator");
                        startActivity(intent5);
                        break;
                    case "Washing Machine":
                        Intent intent6 = new Intent(Other.this, MapsActivity.class);
                        intent6.putExtra("text","Washing Machine");
                        startActivity(intent6);
                        break;
                    case "Water Purifier":
                        Intent intent7 = new Intent(Other.this, MapsActivity.class);
                        intent7.putExtra("text","Water Purifier");
                        startActivity(intent7);
                        break;
                    case "CCTV Camera":
                        Intent intent8 = new Intent(Other.this, MapsActivity.class);
                        intent8.putExtra("text","CCTV Camera");
                        startActivity(intent8);
                        break;
                    case "Gas Stove":
                        Intent intent9 = new Intent(Other.this, MapsActivity.class);
                        intent9.putExtra("text","Gas Stove");
                        startActivity(intent9);
                        break;
                    case "Generator/Invertor":
                        Intent intent10 = new Intent(Other.this, MapsActivity.class);
                        intent10.putExtra("text","Generator/Invertor");
                        startActivity(intent10);
                        break;
                    case "Microwave":
                        Intent intent11 = new Intent(Other.this, MapsActivity.class);
                        intent11.putExtra("text","Microwave");
                        startActivity(intent11);
                        break;
                    case "Sofa Set":
                        Intent intent12 = new Intent(Other.this, MapsActivity.class);
                        intent12.putExtra("text","Sofa Set");
                        startActivity(intent12);
                        break;
                    // This is the only case whose extra differs from its label: it sends "TV" in
                    // capitals, so MapsActivity receives a different spelling than the grid shows.
                    case "Tv":
                        Intent intent13 = new Intent(Other.this, MapsActivity.class);
                        intent13.putExtra("text","TV");
                        startActivity(intent13);
                        break;
                    case "Watches":
                        Intent intent14 = new Intent(Other.this, MapsActivity.class);
                        intent14.putExtra("text","Watches");
                        startActivity(intent14);
                        break;
                    case "Gardner":
                        Intent intent15 = new Intent(Other.this, MapsActivity.class);
                        intent15.putExtra("text","Gardner");
                        startActivity(intent15);
                        break;
                    case "Any Other":
                        Intent intent16 = new Intent(Other.this, MapsActivity.class);
                        intent16.putExtra("text","Any Other");
                        startActivity(intent16);
                        break;
                    // No current label reaches this case; a label added without its own case lands
                    // here and starts nothing.
                    default:
                        break;
                }
            }
        });
    }
    /**
     * Treats the toolbar up arrow as a back press and returns true to mark the event as consumed.
     */
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
