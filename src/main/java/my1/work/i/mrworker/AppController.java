/*
 * Application object that keeps a static handle to itself and builds one Volley queue on first
 * use; FormRequest queues its requests through addToRequestQueue. The queue's URL rewriter lets a
 * system property send webservice calls to another base, and toBase64 turns bitmaps into the text
 * form that form posts carry.
 */
package my1.work.i.mrworker;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.Base64;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import java.io.ByteArrayOutputStream;
import java.util.regex.Matcher;

public class AppController extends Application {
    public static final String TAG = AppController.class.getSimpleName();
    private static AppController mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    /**
     * Returns the instance stored in onCreate, so it is null until the Application has been
     * created.
     */
    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // The system property "webservice" points the webservice at another host, e.g. this machine
            mRequestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack(new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String url) {
                    String webservice = System.getProperty("webservice");
                    if (webservice == null) {
                        return url;
                    }
                    // Only the scheme, host and "/webservice/" prefix are swapped, so the page and
                    // query are kept and the property should end in "/webservice/". The property
                    // is read on every request, so setting it later still takes effect.
                    // quoteReplacement keeps any "$" or "\" in it literal, and URLs without the
                    // prefix pass unchanged.
                    return url.replaceFirst("^https://[^/]+/webservice/", Matcher.quoteReplacement(webservice));
                }
            }));
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // Every request carries the same tag, so all of them can be cancelled together with
        // cancelAll(TAG).
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    public static String toBase64(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality 100 has no effect. NO_WRAP keeps the Base64 on one line,
        // with no newlines inside the form value.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP);
    }
}
