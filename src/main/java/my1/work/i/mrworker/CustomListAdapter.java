/*
 * Adapter that turns a list of Cases into list rows, one per entry, and loads each thumbnail with
 * Picasso. It keeps the caller's list itself, so later changes show once the adapter is told the
 * data changed.
 */
package my1.work.i.mrworker;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class CustomListAdapter extends BaseAdapter {
    private Activity activity;
    private List<Cases> casesItems;

    public CustomListAdapter(Activity activity, List<Cases> casesItems) {
        this.activity = activity;
        this.casesItems = casesItems;
    }

    @Override
    public int getCount() {
        return casesItems.size();
    }

    @Override
    public Object getItem(int location) {
        return casesItems.get(location);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay with a case when the list's order or size
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new row is inflated only when no recycled one is offered.
            convertView = activity.getLayoutInflater().inflate(R.layout.list_row, parent, false);
        }
        Cases c = casesItems.get(position);
        ImageView thumbnail = (ImageView) convertView.findViewById(R.id.thumbnail);
        // Every view of the row is set on each call, so a recycled row never keeps an earlier
        // case's data. The placeholder shows until the image arrives.
        Picasso.with(activity).load(c.getThumbnailUrl()).placeholder(R.drawable.photo).into(thumbnail);
        ((TextView) convertView.findViewById(R.id.case_id)).setText(c.getcase_id());
        ((TextView) convertView.findViewById(R.id.case_date)).setText(c.getcase_date());
        ((TextView) convertView.findViewById(R.id.case_type)).setText(c.getcase_type());
        ((TextView) convertView.findViewById(R.id.case_status)).setText(c.getcase_status());
        return convertView;
    }
}
