/*
 * Subclass of ImageAdapter with the same constructor and behaviour, adding nothing of its own.
 */
package my1.work.i.mrworker;

import android.content.Context;

public class ImageAdapterOther extends ImageAdapter {

    public ImageAdapterOther(Context context, String[] gridViewString, int[] gridViewImageId) {
        super(context, gridViewString, gridViewImageId);
    }
}
