/*
 * Package-private interface declaring onCreate and onCreateView with the same signatures as the
 * Fragment lifecycle callbacks of those names.
 */
package my1.work.i.mrworker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

interface may {

    void onCreate(Bundle savedInstanceState);

    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
}
