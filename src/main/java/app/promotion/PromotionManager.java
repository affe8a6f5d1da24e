/*
 * Singleton that fetches a list of cross-promotions from a web service, filters and enriches them,
 * keeps them in memory and in a cache file, and picks which one to show next in rotation.
 * refresh() calls checkPromos, which either reuses the cache or POSTs through a Volley queue.
 * PromoRequest turns the reply into JSON, and handlePromosResponse parses it on a new thread,
 * downloads the icons, then writes the cache or reads it back. The dialog reports back through
 * trackClick: accepted ids persist in SharedPreferences, while rejected ids live only in memory
 * until the next network check. Remote config can override the service base URL, the check period
 * and the display interval after startup. init must run before getInstance.
 */
package app.promotion;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.tasks.Task;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class PromotionManager {

    /**
     * Default of 24 hours between network checks, in milliseconds. Remote config supplies this
     * value in hours.
     */
    private static final long DEFAULT_CHECK_MILLIS = TimeUnit.HOURS.toMillis(24);
    /**
     * Default minimum of 8 hours between two shown promotions, in milliseconds.
     */
    private static final long DEFAULT_INTERVAL_MILLIS = TimeUnit.HOURS.toMillis(8);

    /**
     * Static and mutable: remote config may replace it once its fetch completes, and every later
     * buildUrl call uses the new value.
     */
    private static String BASE_URL = "https://www.promo-service.example/crosspromotion/";
    private static PromotionManager instance = null;

    private Context context;
    private SharedPreferences prefs;
    /**
     * Ordered as the server or cache supplied them, and nextPromo rotates through this order. Most
     * reads and writes hold the instance lock, because a background parse thread fills the list.
     */
    private ArrayList<Promotion> promos;
    /**
     * Keeps a second fetch from starting while one is queued or being parsed. It is cleared at the
     * very end of handlePromosResponse.
     */
    private boolean checkInProgress;
    private long checkTimeMillis;
    private long intervalMillis;

    /**
     * In memory only and cleared on every network check, so a rejected promotion may appear again
     * after the next check.
     */
    private Set<String> rejectedPromoIds;
    /**
     * Loaded lazily by getAcceptedIds. It stays null until first needed.
     */
    private Set<String> acceptedPromoIds;

    private RequestQueue requestQueue;

    private PromotionManager(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("ITPromotion", Context.MODE_PRIVATE);
        promos = new ArrayList<>();
        checkTimeMillis = DEFAULT_CHECK_MILLIS;
        intervalMillis = DEFAULT_INTERVAL_MILLIS;
        rejectedPromoIds = new HashSet<>();

        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // The fetch is asynchronous. Until it completes, checks and intervals use the defaults and
        // the built-in base URL.
        Task<Boolean> result = remoteConfig.fetchAndActivate();
        result.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                Map<String, FirebaseRemoteConfigValue> config = remoteConfig.getAll();

                if (config.containsKey("it_promotion_ws_host")) {
                    BASE_URL = remoteConfig.getString("it_promotion_ws_host");
                    // A configured host such as "x/api" becomes "x/api/", so
                    // buildUrl("ws_get_promos.php") yields "x/api/ws_get_promos.php".
                    if (!BASE_URL.endsWith("/")) {
                        BASE_URL += "/";
                    }
                }

                if (config.containsKey("it_promotion_check_time")) {
                    // The config value is in hours: 12 becomes 43,200,000 ms.
                    checkTimeMillis = TimeUnit.HOURS.toMillis(remoteConfig.getLong("it_promotion_check_time"));
                }

                if (config.containsKey("it_promotion_interval")) {
                    intervalMillis = TimeUnit.HOURS.toMillis(remoteConfig.getLong("it_promotion_interval"));
                }
            }
        });

        log("ITPromotionManager initialized");
    }

    private synchronized void logPromos() {
        if (promos.isEmpty()) {
            log("No promotions");
        } else {
            log("promos=" + promos);
        }
    }

    private Map<String, String> buildParams() {
        // The language code of the current locale, lowercased, such as "en".
        String lang = context.getResources().getConfiguration().locale.getLanguage().toLowerCase();

        Map<String, String> params = new HashMap<>();
        params.put("password", "PROMO_API_PASSWORD");
        params.put("platform", "ANDROID");
        params.put("apid", context.getPackageName());
        params.put("lang", lang);

        return params;
    }

    private static String buildUrl(String path) {
        return BASE_URL + path;
    }

    private static String toFlag(boolean value) {
        return value ? "1" : "0";
    }

    private RequestQueue getQueue() {
        // The queue is created on first use and then reused for every request.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        return requestQueue;
    }

    private void sendRequest(String url, Map<String, String> params, ResponseListener listener) {
        PromoRequest request = new PromoRequest(Request.Method.POST, url, params, listener);
        getQueue().add(request);
    }

    protected void fetchPromos() {
        // Without this guard, repeated refresh calls would queue duplicate requests and parse the
        // results on parallel threads.
        if (checkInProgress) return;
        checkInProgress = true;

        Map<String, String> params = buildParams();

        sendRequest(buildUrl("ws_get_promos.php"), params, (object, error) -> handlePromosResponseAsync(object, error));
    }

    // Icons are downloaded while parsing, so the response is handled off the main thread
    private void handlePromosResponseAsync(JSONObject object, ApiError error) {
        new Thread(() -> handlePromosResponse(object, error)).start();
    }

    private void handlePromosResponse(JSONObject object, ApiError error) {
        // The list is cleared only for an error-free reply. On an error the current list is kept,
        // or replaced from the cache below.
        if (error == null) {
            synchronized (this) {
                promos.clear();
            }

            try {
                JSONArray promosObj = object.getJSONArray("promos");
                for (int i=0 ; i<promosObj.length() ; i++) {
                    JSONObject promoObj = promosObj.getJSONObject(i);

                    Promotion p = new Promotion();
                    p.id = promoObj.getString("id_promo");
                    p.title = promoObj.getString("title");
                    p.header = promoObj.getString("header");
                    p.footer = promoObj.getString("footer");
                    p.okButtonText = promoObj.getString("bt_ok");
                    p.cancelButtonText = promoObj.getString("bt_ko");
                    p.iconUrl = promoObj.getString("icon_url");
                    p.appName = promoObj.getString("app_name");
                    p.appId = promoObj.getString("app_id");

                    if (isPromoValid(p)) {
                        // The icon is downloaded only for promotions that pass the filter, and
                        // synchronously on this background thread. A failed download leaves icon
                        // null but keeps the promotion.
                        p.icon = downloadBitmap(p.iconUrl);
                        synchronized (this) {
                            promos.add(p);
                        }
                    }
                }
            } catch(Exception e) {
                // A missing key or a bad entry stops the loop, and promotions already added stay
                // in the list.
                log("wsGetPromos error: " + e.getLocalizedMessage());
            }
        }

        // Any reply that parsed as JSON counts as a completed check, even one carrying a non-zero
        // code: the time is stamped and the cache is rewritten from the current list. Only a
        // network failure or an unparsable body gives a null object and falls back to the cache.
        if (object != null) {
            prefs.edit()
                    .putLong("ITPromotionLastCheckTimeKey", System.currentTimeMillis())
                    .apply();

            saveCache();
        } else {
            loadCache();
        }

        // Cleared only after the cache step, so a new fetch cannot start while the list is still
        // being rebuilt.
        checkInProgress = false;
        logPromos();
    }

    public void refresh() {
        checkPromos(false);
    }

    /**
     * Sends the click report asynchronously, records the outcome locally, and drops the promotion
     * from the in-memory list. The item removed is the one with the same id, through
     * Promotion.equals. The cache file is not rewritten here, so a reload filters the promotion
     * out again through isPromoValid.
     */
    protected synchronized void trackClick(Promotion promo, boolean clicked) {
        Map<String, String> params = buildParams();
        params.put("id_promo", promo.id);
        // The server receives "1" for accepted and "0" for rejected.
        params.put("click", toFlag(clicked));

        sendRequest(buildUrl("ws_click_promo.php"), params, (object, error) -> {
            if (error == null) {
                log("Click promo: " + object);
            } else {
                log("WS error: " + error.message);
            }
        });

        if (clicked) acceptPromo(promo);
        else rejectPromo(promo);

        promos.remove(promo);
    }

    private void rejectPromo(Promotion promo) {
        log("Reject promotion: " + promo);
        rejectedPromoIds.add(promo.id);
    }

    private void acceptPromo(Promotion promo) {
        log("Accept promotion: " + promo);

        // Adds the id to the shared cached set and writes the whole set back, so accepted ids
        // persist across launches.
        Set<String> ids = getAcceptedIds();
        ids.add(promo.id);

        prefs.edit()
                .putStringSet("ITPromotionAcceptedPromotionsKey", ids)
                .apply();
    }

    private Set<String> getAcceptedIds() {
        if (acceptedPromoIds == null) {
            // A copy: the set that getStringSet returns must not be changed and stored back.
            acceptedPromoIds = new HashSet<>(prefs.getStringSet("ITPromotionAcceptedPromotionsKey", new HashSet<>()));
        }
        return acceptedPromoIds;
    }

    private File getCacheFile() {
        return new File(context.getCacheDir(), "ITPromotions");
    }

    /**
     * File layout: an int count, then each promotion as written by Promotion.writeToStream. An
     * empty list deletes the file, so a later loadCache yields nothing. Write errors are ignored.
     */
    private synchronized void saveCache() {
        File file = getCacheFile();

        if (promos.isEmpty()) {
            if (file.exists()) {
                getCacheFile().delete();
            }
        } else {
            try (DataOutputStream os = new DataOutputStream(new FileOutputStream(file))) {
                os.writeInt(promos.size());

                for (Promotion p : promos) {
                    p.writeToStream(os);
                }
            } catch (IOException e) {}
        }
    }

    private synchronized void loadCache() {
        // The in-memory list is fully replaced, so nothing from before the load survives.
        promos.clear();

        File file = getCacheFile();

        if (file.exists()) {
            log("Loading from cache...");

            try (DataInputStream is = new DataInputStream(new FileInputStream(file))) {
                int n = is.readInt();

                for (int i=0 ; i<n ; i++) {
                    Promotion p = new Promotion(is);
                    // The filter runs again on load, so ids accepted or rejected since the save,
                    // and apps installed since then, are dropped. On a read error the promotions
                    // read so far are kept.
                    if (isPromoValid(p)) {
                        promos.add(p);
                    }
                }
            } catch (IOException e) {}
        }
    }

    /**
     * Checked in this order: accepted (persistent), rejected (this session only), then target app
     * already installed on the device.
     */
    private boolean isPromoValid(Promotion promo) {
        String id = promo.id;
        if (isAccepted(id)) {
            log("Ignoring accepted promotion: " + id);
            return false;
        }

        if (isRejected(id)) {
            log("Ignoring rejected promotion: " + id);
            return false;
        }

        if (isAppInstalled(promo.appId)) {
            log("Ignoring installed promotion: " + id);
            return false;
        }

        return true;
    }

    private boolean isAccepted(String id) {
        return getAcceptedIds().contains(id);
    }

    private boolean isRejected(String id) {
        return rejectedPromoIds.contains(id);
    }

    private boolean isAppInstalled(String id) {
        try {
            PackageManager pm = context.getPackageManager();
            // Throws NameNotFoundException when no package with this id is installed, which the
            // catch maps to false.
            pm.getPackageInfo(id, 0);
            return true;
        } catch(PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void checkPromos(boolean force) {
        long lastCheckTime = prefs.getLong("ITPromotionLastCheckTimeKey", 0);
        // Example with a 24-hour period: a last check 10 hours ago skips the network and loads the
        // cache if memory is empty, while 30 hours ago triggers a fetch. A stored time of 0 means
        // never checked and always fetches.
        if (!force && lastCheckTime != 0 && (System.currentTimeMillis() - lastCheckTime < checkTimeMillis)) {
            log("Skip check");

            if (promos.isEmpty()) {
                loadCache();
            }

            logPromos();
        } else {
            log("Checking promos...");
            // Rejected promotions get another chance with each network check.
            rejectedPromoIds.clear();
            fetchPromos();
        }
    }

    /**
     * Returns null on any failure: a bad URL, a connection error or an undecodable image. The
     * connection is wrapped for Firebase Performance network tracing.
     */
    private Bitmap downloadBitmap(String url) {
        HttpURLConnection c = null;
        try {
            URL u = new URL(url);
            c = (HttpURLConnection)FirebasePerfUrlConnection.instrument(u.openConnection());
            c.setDoInput(true);
            c.connect();

            InputStream is = c.getInputStream();
            Bitmap b = BitmapFactory.decodeStream(is);

            is.close();
            c.disconnect();

            return b;
        } catch (Exception e) {
            return null;
        } finally {
            // Also releases the stream when the download or decode failed.
            if (c != null) c.disconnect();
        }
    }

    private int indexOfPromo(String id) {
        // Scans from the end and returns the index of the last promotion with this id. It returns
        // -1 when the id is null or absent.
        for (int i=promos.size()-1 ; i>=0 ; --i) {
            Promotion p = promos.get(i);
            if (p.id.equals(id)) return i;
        }
        return -1;
    }

    // Returns the stored next promotion and remembers the one after it, wrapping around
    public synchronized Promotion nextPromo() {
        if (promos.isEmpty()) return null;

        int pos = indexOfPromo(prefs.getString("ITPromotionNextIdKey", null));
        // An unknown stored id, for example one removed by trackClick, restarts the rotation at
        // the first promotion.
        if (pos == -1) pos = 0;

        Promotion next = promos.get(pos);
        pos++;
        // With promotions [A, B, C] and stored id B: B is returned and C stored. With stored id C:
        // C is returned, the position wraps to 0, and A is stored.
        if (pos >= promos.size()) pos = 0;

        prefs.edit()
                .putString("ITPromotionNextIdKey", promos.get(pos).id)
                .apply();

        return next;
    }

    public Promotion showNextPromo(FragmentActivity context) {
        return showPromo(context, false);
    }

    /**
     * A promotion is shown only if ignoreInterval is set or the interval has passed. For example,
     * with an 8-hour interval and the last one shown 5 hours ago, it returns null. The timestamp
     * is updated only when a promotion is actually shown, and a null return means nothing was
     * shown.
     */
    public Promotion showPromo(FragmentActivity context, boolean ignoreInterval) {
        long now = System.currentTimeMillis();
        long lastPromoTime = prefs.getLong("ITPromotionLastPromotionTimeKey", 0);

        Promotion promo = null;

        if (ignoreInterval || (now - lastPromoTime >= intervalMillis)) {
            promo = nextPromo();
            if (promo != null) {
                prefs.edit()
                        .putLong("ITPromotionLastPromotionTimeKey", now)
                        .apply();

                promo.show(context);
            }
        }

        return promo;
    }

    /**
     * Only the first call creates the instance. Later calls, and the contexts passed to them, are
     * ignored.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new PromotionManager(context);
        }
    }

    public static PromotionManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("ITPromotionManager not initialized. Please call ITPromotionManager.init()");
        }
        return instance;
    }

    /**
     * The body discards every message, so the log calls have no visible effect.
     */
    private void log(String s) {}

    /*
     *  Volley Http Client
     */

    public interface ResponseListener {
        /**
         * The object is null on a network error or an unparsable body, and the error is null on
         * success. Both are non-null when the server replied with a non-zero or missing code.
         */
        void onResponse(JSONObject object, ApiError error);
    }

    /**
     * Carries only the message. The numeric code is accepted by the constructor but not stored.
     */
    public static class ApiError {

        public final String message;

        public ApiError(int code, String message) {
            this.message = message;
        }

    }

    /**
     * A Volley string request whose form parameters come from the given map through getParams. It
     * turns the response text into a single ResponseListener call.
     */
    private static class PromoRequest extends StringRequest {

        Map<String, String> params;

        public PromoRequest(int method, String url, Map<String, String> params, ResponseListener listener) {
            super(method, url, (Response.Listener<String>) response -> {
                JSONObject obj = null;
                ApiError error = null;

                try {
                    obj = new JSONObject(response);

                    // Success requires a "code" key equal to 0. A missing code is reported as
                    // error -1, but the parsed object is still passed on.
                    if (obj.has("code")) {
                        int code = obj.getInt("code");
                        if (code != 0) {
                            error = new ApiError(code, obj.getString("message"));
                        }
                    } else {
                        error = new ApiError(-1, "Invalid response format");
                    }
                } catch(Exception e) {
                    // If the body is not JSON, the object stays null. If only reading code or
                    // message fails, the already-parsed object is passed along with the error.
                    error = new ApiError(-1, e.getLocalizedMessage());
                }

                if (listener != null) {
                    listener.onResponse(obj, error);
                }
            }, error -> {
                if (listener != null) {
                    // Transport failures such as timeouts or HTTP errors arrive here and reach the
                    // listener with a null object.
                    listener.onResponse(null, new ApiError(-1, error.getLocalizedMessage()));
                }
            });

            this.params = params;
        }

        @Override
        protected Map<String,String> getParams() {
            // Volley sends this map as the form-encoded body of the POST.
            return params;
        }

    }

}
