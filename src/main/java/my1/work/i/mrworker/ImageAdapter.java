/*
 * Grid adapter that pairs a label array with an image-resource array by index, one cell per label.
 * The count comes from the labels, so the image array must be at least as long.
 */
package my1.work.i.mrworker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class ImageAdapter extends BaseAdapter {
    private Context mContext;
    private final String[] gridViewString;
    private final int[] gridViewImageId;

    public ImageAdapter(Context context, String[] gridViewString, int[] gridViewImageId) {
        mContext = context;
        this.gridViewImageId = gridViewImageId;
        this.gridViewString = gridViewString;
    }

    @Override
    public int getCount() {
        return gridViewString.length;
    }

    @Override
    public Object getItem(int i) {
        // The item is the label at that index, not the image.
        return gridViewString[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled cells are reused. Both text and image are set each time, so no cell keeps
            // an earlier cell's content.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.gridview_layout, parent, false);
        }
        TextView textViewAndroid = (TextView) convertView.findViewById(R.id.android_gridview_text);
        ImageView imageViewAndroid = (ImageView) convertView.findViewById(R.id.android_gridview_image);
        textViewAndroid.setText(gridViewString[i]);
        imageViewAndroid.setImageResource(gridViewImageId[i]);
        return convertView;
    }
}
