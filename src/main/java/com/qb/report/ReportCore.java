/*
 * Singleton that drives event reporting. init wires up the context, the endpoint, the provider
 * URIs, an event store, a task executor and an uploader; start calls init if needed, and in the
 * main process it then emits "$start" and launches retention tracking. trace and track build event
 * JSON on the executor and hand it to the sender; trace drops events while the remote config is
 * closed, and track does not. Remote config lives in a content provider. setRemoteConfig inserts
 * it, non-main processes reload it through a content observer, and each process loads it once
 * before its first event. init must run before any call that uses context, uris, taskExecutor or
 * sender.
 */
package com.qb.report;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportCore {

    /**
     * The holder class creates the instance on the first getInstance call, made thread-safe by
     * class initialization.
     */
    private static final class InstanceHolder {
        private static final ReportCore instance = new ReportCore();
    }

    public static ReportCore getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Formats last_login_time in login, using the default time zone.
     */
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Created lazily by isFirstDay. installDate caches the install day once it has been computed,
     * so later calls only format the event time.
     */
    private SimpleDateFormat dateFormatter;
    private String installDate;

    private Context context;
    private String appId;
    private String channel;
    private String mainProcessName;
    private ProviderUris uris;
    private EventSender sender;
    private TaskExecutor taskExecutor;
    /**
     * Set as the first step of init, so start skips init on later calls.
     */
    private AtomicBoolean initialized = new AtomicBoolean(false);
    private boolean started = false;
    private boolean mainProcess = false;
    private RemoteConfig remoteConfig = new RemoteConfig();
    /**
     * getAndSet on this flag lets fillDeviceInfo write the static device fields only once.
     */
    private AtomicBoolean commonPropsInited = new AtomicBoolean(false);

    private String serverUrl = "";
    /**
     * Set before loading, so ensureRemoteConfigLoaded triggers at most one load per process; later
     * reloads come only from the observer.
     */
    private boolean remoteConfigLoaded = false;


    /**
     * One shared object that every getCommonProperties call mutates and returns. Its writers lock
     * on it.
     */
    private final JSONObject commonProperties = new JSONObject();

    private ReportCore() {
        this.installDate = "";
    }

    /**
     * Puts the package name, app version and process details into PropertyStore, and decides
     * whether this is the main process. Later steps of init depend on that decision.
     */
    private void collectAppInfo(Context context) {
        String packageName = "";
        try {
            packageName = context.getApplicationContext().getPackageName();
        } catch (Exception e) {
            ReportLog.error(e, "Exception getting app packageName");
        }

        PropertyStore.put("$packageName", packageName);

        String versionName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            ReportLog.error(e, "Exception getting app version name");
        }
        PropertyStore.put("$appVersion", versionName);

        // When ProcessUtils cannot tell the main process name, the manifest meta-data key
        // com.qb.report.android.MainProcessName is used instead.
        this.mainProcessName = ProcessUtils.getMainProcessName(context);
        PropertyStore.put("$mainProcessName", mainProcessName);

        if (TextUtils.isEmpty(mainProcessName)) {
            Bundle metaData = null;
            try {
                metaData = context.getApplicationContext().getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData;
            } catch (PackageManager.NameNotFoundException e) {
                ReportLog.error(e, "");
            }
            // Missing meta-data becomes an empty Bundle, so getString returns null instead of
            // failing on a null Bundle.
            if (null == metaData) {
                metaData = new Bundle();
            }
            mainProcessName = metaData.getString("com.qb.report.android.MainProcessName");
        }
        // The result drives which work init and start do in this process, such as the observer,
        // device IDs and retention.
        this.mainProcess = ProcessUtils.isMainProcess(context, mainProcessName);

        PropertyStore.put("$isMainProcess", String.valueOf(mainProcess));
        // Registered as a provider rather than a value, so the install time is read from
        // PackageManager through InstallTimeStore when it is asked for.
        PropertyStore.register("$createTime", new InstallTimeStore());
    }

    /**
     * Compares the yyyy-MM-dd day string of ts with the install day, both in the default time
     * zone. A matching string gives true. An unknown install time or a formatting error also gives
     * true, so such events count as first-day.
     */
    private boolean isFirstDay(long ts) {
        if (TextUtils.isEmpty(installDate)) {
            String createTime = PropertyStore.get("$createTime", "");
            if (TextUtils.isEmpty(createTime)) {
                return true;
            }

            if (dateFormatter == null) {
                dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            }

            // createTime is the millisecond timestamp string from InstallTimeStore.
            installDate = dateFormatter.format(Long.parseLong(createTime));
            if (TextUtils.isEmpty(installDate)) {
                return true;
            }
        }

        try {
            if (dateFormatter == null) {
                dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            }

            String currentDate = dateFormatter.format(ts);
            return installDate.equals(currentDate);
        } catch (Exception e) {
            ReportLog.error(e, "");
        }
        return true;
    }

    private void ensureRemoteConfigLoaded() {
        if (!remoteConfigLoaded) {
            remoteConfigLoaded = true;
            loadRemoteConfig();
        }
    }

    /**
     * Only non-main processes observe the configs URI. The main process itself writes config
     * through setRemoteConfig. The Handler binds to the calling thread's Looper, so init needs a
     * thread that has one.
     */
    private void registerRemoteConfigObserver() {
        if (!isMainProcess()) {
            Handler handler = new Handler();
            RemoteConfigObserver observer = new RemoteConfigObserver(handler);
            Uri uri = uris.getConfigsUri();
            context.getContentResolver().registerContentObserver(uri, true, observer);
        }
    }

    /**
     * Builds the event inside the executor task, so ts and is_first_day reflect when the task runs
     * rather than when trace was called. The id is a random UUID with its dashes removed, 32 hex
     * characters. The last send argument is true when the event name is in the remote real-time
     * list.
     */
    private void trackEvent(final String eventName, final Map<String, String> props) {
        taskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject property;
                try {
                    long ts = System.currentTimeMillis();
                    property = new JSONObject();

                    property.put("id", UUID.randomUUID().toString().replace("-", ""));

                    property.put("ts", ts);

                    property.put("event", eventName);

                    property.put("type", "event");

                    property.put("event_type", "action");

                    property.put("is_first_day", (isFirstDay(ts) ? "1" : "0"));

                    // Caller properties are nested under extra_props only when the map is non-null
                    // and non-empty.
                    if (null != props && !props.isEmpty()) {
                        property.put("extra_props", new JSONObject(props));
                    }

                    if (ReportLog.isDebug()) {
                        ReportLog.info("onTrace {}", property.toString());
                    }
                    sender.send("", property, getRealtimeEvents().contains(eventName));
                } catch (JSONException e) {
                    ReportLog.error(e, "");
                }
            }
        });
    }

    private void fillDeviceInfo() {
        // Only the first caller fills the object. Later callers return at once, even if the first
        // fill is still running or failed part-way.
        boolean isFill = this.commonPropsInited.getAndSet(true);
        if (isFill) {
            return;
        }
        synchronized (commonProperties) {
            try {
                this.commonProperties.put("$manufacturer", Build.MANUFACTURER == null ? "UNKNOWN" : Build.MANUFACTURER.trim());
                this.commonProperties.put("$model", TextUtils.isEmpty(Build.MODEL) ? "UNKNOWN" : Build.MODEL.trim());
                this.commonProperties.put("$os", "android");
                this.commonProperties.put("$device_id", PropertyStore.get("$deviceId", ""));
                this.commonProperties.put("$os_version", Build.VERSION.RELEASE == null ? "UNKNOWN" : Build.VERSION.RELEASE);
                this.commonProperties.put("$app_version", PropertyStore.get("$appVersion", ""));
                this.commonProperties.put("$channel", PropertyStore.get("$channel", ""));
            } catch (JSONException e) {
                ReportLog.error(e, "");
                // A JSON error ends the fill before screen size is added, and because the flag is
                // already set, the fill is never retried.
                return;
            }

            try {
                // Screen size is chosen by API level: getRealSize, which includes system
                // decorations, from API 17; getWidth and getHeight before API 13; getSize in
                // between.
                Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                int rotation = display.getRotation();
                Point size = new Point();
                int w = 0, h = 0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    display.getRealSize(size);
                    w = size.x;
                    h = size.y;
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
                    w = display.getWidth();
                    h = display.getHeight();
                } else {
                    display.getSize(size);
                    w = size.x;
                    h = size.y;
                }
                // ProcessUtils turns the raw size and rotation into the reported width and height.
                this.commonProperties.put("$screen_width", ProcessUtils.getScreenWidth(rotation, w, h));
                this.commonProperties.put("$screen_height", ProcessUtils.getScreenHeight(rotation, w, h));
            } catch (Exception e2) {
                // Any failure above falls back to the resources' DisplayMetrics pixel sizes.
                try {
                    if (context.getResources() != null) {
                        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                        this.commonProperties.put("$screen_width", displayMetrics.widthPixels);
                        this.commonProperties.put("$screen_height", displayMetrics.heightPixels);
                    }
                } catch (JSONException e3) {
                    ReportLog.error(e3, "");
                }
            }
        }
    }

    /**
     * Runs on every getCommonProperties call, so network type, user id, version tags and location
     * fields reflect the current PropertyStore values.
     */
    private void fillUserInfo() {
        synchronized (commonProperties) {
            try {

                this.commonProperties.put("$network", ProcessUtils.getNetworkType(context));
                this.commonProperties.put("$user_id", PropertyStore.get("$userId", ""));
                this.commonProperties.put("$ad_version", PropertyStore.get("$adVersion", ""));
                this.commonProperties.put("$mon_version", PropertyStore.get("$monVersion", ""));
                this.commonProperties.put("$task_version", PropertyStore.get("$taskVersion", ""));
                this.commonProperties.put("$content_version", PropertyStore.get("$contentVersion", ""));
                this.commonProperties.put("$country", PropertyStore.get("$country", ""));
                this.commonProperties.put("$ip", PropertyStore.get("$ip", ""));
                this.commonProperties.put("$province", PropertyStore.get("$province", ""));
                this.commonProperties.put("$city", PropertyStore.get("$city", ""));
            } catch (JSONException e) {
                ReportLog.error(e, "");
            }
        }
    }

    public int getBatchSize() {
        return remoteConfig.getBatchSize();
    }

    /**
     * Reloads the singleton's config whenever the configs URI or one of its descendants changes.
     * Registration passes true for descendants.
     */
    private static class RemoteConfigObserver extends ContentObserver {
        public RemoteConfigObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            ReportCore.getInstance().loadRemoteConfig();
            ReportLog.info("Core#getRemoteConfig: PersonContentObserer {}", selfChange);
        }
    }

    /**
     * Reports the first install time in milliseconds as a string, or "" when it cannot be read or
     * is 0.
     */
    public static class InstallTimeStore extends PropertyStore.PropertyProvider {

        private long readFirstInstallTime() {
            Context context = ReportCore.getInstance().getContext();
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                return packageInfo.firstInstallTime;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        @Override
        public String getValue() {
            try {
                long firstInstallTime = readFirstInstallTime();
                if (ReportLog.isDebug()) {
                    ReportLog.info("AppInstallTimeStore FirstInstallTime {}", firstInstallTime);
                }

                if (firstInstallTime != 0) {
                    return String.valueOf(firstInstallTime);
                }
            } catch (Exception e) {
            }

            return "";
        }
    }


    /**
     * Each call in the main process sends "$start" with the install time and creates and starts a
     * new RetentionTracker. started is set only after that.
     */
    public void start(final Context context, boolean qa) {
        if (!initialized.get()) {
            init(context, qa);
        }

        if (isMainProcess()) {
            Map<String, String> params = new HashMap<>(1);
            params.put("installTime", PropertyStore.get("$createTime", ""));
            trace("$start", params);
            new RetentionTracker().start(context);
        }
        this.started = true;
    }

    /**
     * An empty userId only logs a warning. The id is stored in PropertyStore synchronously, so
     * common properties built later carry it. The payload is built on the executor and is always
     * sent in real time.
     */
    public void login(final String userId, final Map<String, String> extraProps) {
        if (TextUtils.isEmpty(userId)) {
            ReportLog.warn("QBReport onLogin userId empty.");
            return;
        }

        PropertyStore.put("$userId", userId);

        taskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject params;
                try {
                    long ts = System.currentTimeMillis();

                    params = new JSONObject();

                    params.put("id", UUID.randomUUID().toString().replace("-", ""));

                    params.put("ts", ts);

                    params.put("type", "user");
                    params.put("user_id", userId);

                    JSONObject deviceProps = new JSONObject();

                    // Device identifiers go under extra_props with the keys pId, pId3, pId2, pId1
                    // and ua. pId1 and ua stay empty until DeviceIds.loadDeviceIds has filled
                    // them.
                    deviceProps.put("pId", DeviceIds.getImei(context));
                    deviceProps.put("pId3", DeviceIds.getSecondaryImei(context));
                    deviceProps.put("pId2", DeviceIds.getAndroidId(context));
                    deviceProps.put("pId1", DeviceIds.getOaid());
                    deviceProps.put("ua", DeviceIds.getUserAgent(context));

                    params.put("extra_props", deviceProps);

                    // Caller entries are copied to the top level after the fixed fields, so they
                    // can replace id, ts, type, user_id or extra_props.
                    if (null != extraProps && !extraProps.isEmpty()) {
                        Set<String> keys = extraProps.keySet();
                        for (String k : keys) {
                            params.put(k, extraProps.get(k));
                        }
                    }


                    // action_type defaults to 2. A numeric string is stored as an int, so "3"
                    // becomes 3, and a non-numeric value keeps its original form because the parse
                    // error is swallowed.
                    String actionType = params.optString("action_type", "");
                    if (TextUtils.isEmpty(actionType)) {
                        params.put("action_type", 2);
                    } else {
                        try {
                            params.put("action_type", Integer.valueOf(actionType));
                        } catch (Exception e) {
                        }
                    }

                    // register_time is converted the same way to a long when it is numeric.
                    String registerTime = params.optString("register_time", "");
                    if (!TextUtils.isEmpty(registerTime)) {
                        try {
                            params.put("register_time", Long.valueOf(registerTime));
                        } catch (Exception e) {
                        }
                    }

                    params.put("last_login_time", timeFormat.format(new Date(ts)));

                    if (ReportLog.isDebug()) {
                        ReportLog.info("onLogin {}", params.toString());
                    }

                    // The first send argument is passed as an empty string, as in trackEvent.
                    sender.send("", params, true);

                } catch (JSONException e) {
                    ReportLog.error(e, "");
                }
            }
        });
    }


    /**
     * Returns without writing when all four values match the current config. Otherwise it updates
     * the in-memory config and inserts the JSON into the configs provider, where non-main
     * processes pick it up. The JSON has no secret key, and a null or empty list omits
     * realtime_event, so a process that reloads this row gets an empty secret and an empty list.
     */
    public void setRemoteConfig(boolean open, int internal, int batch, List<String> realtimeEvents) {
        if (remoteConfig.isOpen() != open || remoteConfig.getInternalInterval() != internal
                || remoteConfig.getBatchSize() != batch
                || !ProcessUtils.sameList(remoteConfig.getRealtimeEvents(), realtimeEvents)) {
            remoteConfig.setOpen(open);
            remoteConfig.setInternalInterval(internal);
            remoteConfig.setBatchSize(batch);
            remoteConfig.setRealtimeEvents(realtimeEvents);
        } else {
            ReportLog.info("Core#setRemoteConfig: Not change");
            return;
        }

        JSONObject obj = new JSONObject();
        try {
            obj.put("open", open);
            obj.put("internal", internal);
            obj.put("batch", batch);

            if (realtimeEvents != null && realtimeEvents.size() > 0) {
                JSONArray array = new JSONArray();
                for (int i = 0, size = realtimeEvents.size(); i < size; i++) {
                    array.put(realtimeEvents.get(i));
                }
                obj.put("realtime_event", array);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ReportLog.info("Core#setRemoteConfig: json {}", obj.toString());

        ContentValues values = new ContentValues();
        values.put(ProviderUris.configColumn, obj.toString());
        context.getContentResolver().insert(uris.getConfigsUri(), values);
    }

    /**
     * Returns the shared object itself, so callers see later updates.
     */
    public JSONObject getCommonProperties() {
        fillDeviceInfo();
        fillUserInfo();
        if (ReportLog.isDebug()) {
            ReportLog.info("commonProperties {}", commonProperties.toString());
        }
        return commonProperties;
    }

    /**
     * Throws NullPointerException when the configured appId is empty. qaMode only chooses between
     * the QA endpoint and the production endpoint.
     */
    public void init(Context context, boolean qaMode) {
        initialized.set(true);
        long start = System.currentTimeMillis();
        this.context = context;
        this.appId = PropertyStore.getConfig().getAppId();
        this.channel = PropertyStore.getConfig().getChannel();
        if (TextUtils.isEmpty(appId)) {
            throw new NullPointerException("QBReport appId do not set value.");
        }

        if (qaMode) {
            serverUrl = "https://qa.analytics.example/sdkdata/api/action/post";
        } else {
            serverUrl = "https://events.analytics.example/sdkdata/api/action/post";
        }

        // Must run first: it stores $packageName, which becomes the provider authority, and sets
        // mainProcess, which the steps below read.
        collectAppInfo(context);

        ProcessInit.init(context);
        String authority = PropertyStore.get("$packageName", "");
        uris = new ProviderUris(authority);
        EventStore store = new EventStore(context, uris);
        taskExecutor = new HandlerTaskExecutor(context);
        sender = new EventUploader(context, context.getContentResolver(), store);
        // Device IDs are loaded only in the main process, so login from another process sends an
        // empty OAID and user agent.
        if (isMainProcess()) {
            DeviceIds.loadDeviceIds(context);
        }
        registerRemoteConfigObserver();
        if (ReportLog.isDebug()) {
            long take = System.currentTimeMillis() - start;
            // In debug mode only, an init slower than 40 ms is flagged in the error log.
            if (take > 40) {
                Log.e("DebugTrace", "QBReportSDK init Take Time(" + take + ") > 40ms");
            }

            ReportLog.info("QBReportSDK init time({}ms), appId[{}] channel[{}] qaMode[{}], version[{}] mainProcessName[{}] isMainProcess[{}] ",
                    take, appId, channel, qaMode, "1.2.0", mainProcessName, isMainProcess());
        }
    }

    /**
     * Drops empty event names. After loading the remote config once, it discards the event while
     * the config says reporting is closed.
     */
    public void trace(String event, Map<String, String> props) {
        if (TextUtils.isEmpty(event)) {
            return;
        }
        ensureRemoteConfigLoaded();
        if (!isTraceOpen()) {
            ReportLog.info("QBReport onTrace not open.");
            return;
        }
        trackEvent(event, props);
    }

    public Context getContext() {
        return context;
    }

    /**
     * Unlike trace, ignores the open flag, so retention events are tracked even while reporting is
     * closed.
     */
    public void track(String event, Map<String, String> props) {
        if (TextUtils.isEmpty(event)) {
            return;
        }
        ensureRemoteConfigLoaded();
        trackEvent(event, props);
    }

    public long getInternalInterval() {
        // Converts seconds to milliseconds; the default 10 gives 10000.
        return remoteConfig.getInternalInterval() * 1000L;
    }

    public List<String> getRealtimeEvents() {
        return remoteConfig.getRealtimeEvents();
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isMainProcess() {
        return this.mainProcess;
    }

    public boolean isTraceOpen() {
        return remoteConfig.isOpen();
    }

    /**
     * Applies each row in order, so the last row with parsable JSON sets the values. Errors such
     * as a missing provider or column are logged and leave the current config in place.
     */
    public void loadRemoteConfig() {
        try {
            Cursor cursor = context.getContentResolver().query(uris.getConfigsUri(), null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String json = cursor.getString(cursor.getColumnIndex(ProviderUris.configColumn));
                    ReportLog.info("Core#getRemoteConfig: config {}", json);
                    remoteConfig.setData(json);
                    ReportLog.info("Core#getRemoteConfig: config setData {}", remoteConfig);
                }
                cursor.close();
            }
        } catch (Exception e) {
            ReportLog.error(e, "");
        }
    }

}
