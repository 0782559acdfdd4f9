/*
 * Catches uncaught Java exceptions and accepts explicit reports, turns each into a URL-encoded
 * form body, and POSTs it to a crash server, saving the body to a local log store when sending
 * fails. init must run first: it stores the Context, installs this object as the default
 * uncaught-exception handler, calls NativeCrashHandler.initNative when libbugrpt.so is not yet
 * mapped, and flushes stored logs. Every send path returns false while the Context is null.
 * Reports go through asyncSendReport (a two-thread pool) or sendReportsToServer (a new thread
 * joined for up to the timeout) into CrashHandleThread, which calls buildReportParams and then
 * send. The process-wide state lives in the static singleton and the static UserStrategy.
 */
package com.netease.nis.bugrpt;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static final String SDK_NAME = "bugrpt";
    public static final String SDK_VERSION = "3.6.3";
    private static final String SERVER_URL = "https://crash.reports.example";
    private static CrashHandler instance;
    private static UserStrategy strategy;
    /**
     * Connect and read timeout for each POST, and also the longest time sendReportsToServer waits
     * for its report thread.
     */
    private static int timeoutMillis = 3000;
    /**
     * Number of POST attempts send makes before giving up.
     */
    private static int maxRetries = 3;
    /**
     * Directory under the app's files dir where unsent reports are saved. It is set only during
     * the first init, so it is null before that.
     */
    String crashLogDir;
    private Thread.UncaughtExceptionHandler previousHandler;
    private Context context;
    private long startTime;
    /**
     * Space-separated list of version tags built by setSdkVersion and sent as the "other"
     * parameter.
     */
    private String sdkVersion = null;
    /**
     * Guards the one-time part of init, so later init calls only update the context, the strategy
     * and the version tags.
     */
    private boolean initialized = false;
    /**
     * Runs the reports queued by asyncSendReport, at most two at once.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(2);

    private CrashHandler() {
    }

    private String getSdkVersion() {
        return sdkVersion;
    }

    /**
     * Builds the machineInfo JSON: start and crash times, APK checksum, app id, device
     * identifiers, readable Build fields, memory, CPU usage and root status. A "java":"fail" entry
     * marks that collectBuildInfo had to query native device info. Any exception stops the
     * filling, and the partly built object is returned.
     */
    private String collectMachineInfo(Context context) {
        org.json.JSONObject mInfo = new org.json.JSONObject();

        try {
            mInfo.put("OS", "android");
            mInfo.put("STARTTIME", this.startTime);
            mInfo.put("CRASHTIME", System.currentTimeMillis());
            AppInfoHelper appInfoHelper = new AppInfoHelper();
            mInfo.put("FILEHASH", appInfoHelper.getApkCrc(context));
            mInfo.put("BUGRPT_APPID", appInfoHelper.getBugrptAppId(context));
            DeviceInfo deviceInfo = new DeviceInfo();
            mInfo.put("IMEI", deviceInfo.getImei(context));
            mInfo.put("DEVICEID", deviceInfo.getDeviceId(context));
            boolean buildFail = collectBuildInfo(mInfo, context);
            if (buildFail) {
                mInfo.put("java", "fail");
            }
            mInfo.put("MemoryInfo", deviceInfo.getMemoryInfo(context));
            mInfo.put("CpuUsage", deviceInfo.getCpuUsage());
            mInfo.put("IsRoot", deviceInfo.isRooted());
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return mInfo.toString();
    }

    /**
     * Maps the report tag to the crashinfoExtends JSON. A tag containing "-catched" gives
     * CatchedException, "-userlog" gives UserLog, and anything else, including null, gives
     * Exception; e.g. "java-userlog" yields {"exceptionType":"UserLog"}.
     */
    private static String buildExceptionType(String tag) {
        org.json.JSONObject dInfo = new org.json.JSONObject();

        try {
            if (tag != null && tag.contains("-catched")) {
                dInfo.put("exceptionType", "CatchedException");
            } else if (tag != null && tag.contains("-userlog")) {
                dInfo.put("exceptionType", "UserLog");
            } else {
                dInfo.put("exceptionType", "Exception");
            }
        } catch (Exception e1) {
        } catch (Throwable e1) {
        }

        return dInfo.toString();
    }

    /**
     * Collects the report fields into a map and joins them as key=value pairs in HashMap order,
     * with each value URL-encoded in the given charset and null values sent as empty strings.
     * Returns "" if any step throws, including an unsupported charset name.
     */
    final String buildReportParams(String crashInfo, String tag, String charsetName) {
        Context ctx = this.context;

        String params = "";
        StringBuilder sb = new StringBuilder();
        Map<String, String> crashReportParams = new HashMap<String, String>();
        try {
            AppInfoHelper appInfoHelper = new AppInfoHelper();
            String appName = appInfoHelper.getAppLabel(ctx);
            String version = appInfoHelper.getVersionName(ctx);
            String packageName = ctx.getPackageName();

            crashReportParams.put("crashinfo", crashInfo);
            crashReportParams.put("appname", appName);
            crashReportParams.put("version", version);
            crashReportParams.put("packagename", packageName);
            // Any tag containing "java" is sent as plain "java", so "java-catched" is reduced here
            // while its detail survives in crashinfoExtends.
            if (tag != null && tag.contains("java")) {
                crashReportParams.put("tag", "java");
            } else {
                crashReportParams.put("tag", tag);
            }

            String exceptionTypeStr = buildExceptionType(tag);
            crashReportParams.put("crashinfoExtends", exceptionTypeStr);

            String machineInfo = collectMachineInfo(ctx);
            crashReportParams.put("machineInfo", machineInfo);
            crashReportParams.put("other", sdkVersion);
            String extraInfo = collectExtraInfo(ctx);
            crashReportParams.put("extraInfo", extraInfo);
            // The user-defined parameters are sent as a JSON object string, or null when no
            // strategy has been set.
            String userParam = strategy != null ? strategy.getUserDefineParam() : null;
            crashReportParams.put("userParam", userParam);

            if (!crashReportParams.isEmpty()) {
                for (Map.Entry<String, String> entry : crashReportParams.entrySet()) {
                    sb.append(entry.getKey());
                    sb.append("=");
                    String value = entry.getValue();
                    if (value == null)
                        value = "";
                    sb.append(URLEncoder.encode(value, charsetName));
                    sb.append("&");//the last one still has a "&"
                }
                // Drops the trailing "&" left by the loop; e.g. a=1&b=2& becomes a=1&b=2. The
                // isEmpty check keeps this from running on an empty builder.
                sb.deleteCharAt(sb.length() - 1);
            }
            params = sb.toString();
        } catch (Exception e1) {
        }
        return params;
    }

    /**
     * Queues the report on the executor and returns at once. A true result means the report was
     * handed off, not that it was delivered.
     */
    private boolean asyncSendReport(String crashInfo, String tag) {
        if (this.context == null) {
            return false;
        }

        try {
            CrashHandleThread handleThread = new CrashHandleThread(this, crashInfo, tag);
            executor.execute(handleThread);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return true;
    }

    /**
     * Prints the throwable's trace, followed by the trace of each cause in turn, and sends it
     * through sendReportsToServer tagged "java". Returns false only for a null throwable.
     */
    private boolean reportJavaException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        StringWriter stackTrace = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stackTrace);
        ex.printStackTrace(printWriter);
        Throwable ec = ex.getCause();
        while (ec != null) {
            ec.printStackTrace(printWriter);
            ec = ec.getCause();
        }
        printWriter.close();

        this.sendReportsToServer(stackTrace.toString(), "java");
        return true;
    }

    /* Returns true once the native device info had to be queried (or querying it failed). */
    private static boolean collectBuildInfo(org.json.JSONObject mInfo, Context context) {
        // jniInit records whether native device info was fetched, so the native call is made at
        // most once per report even when several Build fields are missing.
        boolean jniInit = false;
        String jniDeviceInfo = null;
        try {

            mInfo.put("OSVERSION", Build.VERSION.RELEASE);

            // Reads every declared field of android.os.Build by reflection and copies its string
            // form into mInfo under the field's own name.
            Field[] fields = Build.class.getDeclaredFields();
            if (fields != null) {
                for (Field field : fields) {
                    field.setAccessible(true);
                    String fName = field.getName();
                    // A field whose value is null throws here; the outer catch then ends the loop
                    // and keeps the fields already added.
                    String fValue = field.get(null).toString();

                    // The ABI list fields hold arrays, whose toString shows no contents, so they
                    // are converted with DeviceInfo.arrayToString.
                    if (fName.equalsIgnoreCase("SUPPORTED_32_BIT_ABIS") || fName.equalsIgnoreCase("SUPPORTED_64_BIT_ABIS") || fName.equalsIgnoreCase("SUPPORTED_ABIS"))
                        fValue = DeviceInfo.arrayToString(field.get(null));

                    // A null or "null" value is filled from native device info instead. The JSON
                    // from collectJniDeviceInfo is parsed and used only when it has a key matching
                    // the field name.
                    if (fValue == null || fValue.equalsIgnoreCase("null")) {
                        if (!jniInit) {
                            try {
                                jniDeviceInfo = NativeCrashHandler.collectJniDeviceInfo(context, null);
                                jniInit = true;
                            } catch (Exception e2) {
                                // If the native query throws, collection stops and true is
                                // returned, so the caller marks the report with "java":"fail".
                                return true;
                            }
                        }
                        if (jniDeviceInfo != null) {
                            org.json.JSONObject jniInfo = new org.json.JSONObject(jniDeviceInfo);
                            if (jniInfo.has(fName)) {
                                mInfo.put(fName, jniInfo.getString(fName));
                            }
                        }
                    } else {
                        mInfo.put(fName, fValue);
                    }
                }
            }
        } catch (Exception e1) {
        }
        return jniInit;
    }

    /**
     * Returns the strategy's user-defined parameters as JSON, or null when no strategy is set.
     */
    private static String getUserParamJson() {
        String userParam = "";
        if (strategy != null) {
            userParam = strategy.getUserDefineParam();
        } else {
            userParam = null;
        }

        return userParam;
    }

    /**
     * Builds the extraInfo JSON from the strategy's channel, user id, user tag, scene and
     * breadcrumb log. Without a strategy every one of these is null.
     */
    private static String collectExtraInfo(Context context) {
        String channel_name = "";
        org.json.JSONObject optionInfo = new org.json.JSONObject();
        String user_tag;
        String userId;
        String scene;
        String userLog;

        if (strategy != null) {
            channel_name = strategy.getChannel();
            userId = strategy.getUserId();
            user_tag = strategy.getUserTag();
            scene = strategy.getScene();
            userLog = strategy.getTrackLog();
        } else {
            channel_name = null;
            userId = null;
            user_tag = null;
            scene = null;
            userLog = null;
        }


        // A channel not set on the strategy falls back to the CHANNEL meta-data value from the
        // manifest.
        if (channel_name == null) {
            channel_name = AppInfoHelper.getChannelName(context);
        }

        try {
            // org.json removes a key when it is put with a null value, so unset fields are absent
            // from the JSON rather than written as null.
            optionInfo.put("Channel", channel_name);
            optionInfo.put("UserId", userId);
            optionInfo.put("UserTag", user_tag);
            optionInfo.put("Scene", scene);
            optionInfo.put("UserLog", userLog);
        } catch (Exception e) {
        } catch (Throwable e) {
        }

        return optionInfo.toString();
    }

    /**
     * Returns the throwable's printed trace followed by the printed trace of each cause down the
     * chain.
     */
    private static String getFullStackTrace(Throwable throwable) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        throwable.printStackTrace(pw);
        Throwable ec = throwable.getCause();
        while (ec != null) {
            ec.printStackTrace(pw);
            ec = ec.getCause();
        }
        pw.close();

        return sw.toString();
    }

    /**
     * Only when this object is exactly CrashHandler, not a subclass, it looks up
     * com.netease.nis.wrapper.MyApplication by reflection and calls its static getVersion. Returns
     * "" if the class or method cannot be found or the call throws.
     */
    private String getWrapperVersion() {
        String wrapVersion = "";
        try {
            if (this.getClass().getName().equals("com.netease.nis.bugrpt.CrashHandler")) {
                Class myAppClass = Class.forName("com.netease.nis.wrapper.MyApplication");
                if (myAppClass != null) {
                    wrapVersion = (String) myAppClass.getMethod("getVersion").invoke(null);
                }
            }
        } catch (Exception e1) {
        }
        return wrapVersion;
    }

    private static String getStackTraceText(Throwable t) {
        StringWriter stackTrace = new StringWriter();
        t.printStackTrace(new PrintWriter(stackTrace));
        return stackTrace.toString();
    }

    /* Checks whether libbugrpt.so is already mapped into this process. */
    private boolean isNativeLibLoaded() {
        // Only the exact CrashHandler class scans the memory map; a subclass always gets false.
        // Each line of /proc/self/maps names a mapped file, so a line containing libbugrpt.so
        // means the library is loaded, and an unreadable file gives false.
        if (this.getClass().getName().equals("com.netease.nis.bugrpt.CrashHandler")) {
            boolean isLoaded = false;
            BufferedReader br = null;
            try {
                br = new BufferedReader(new FileReader("/proc/self/maps"));
                String line;
                while ((line = br.readLine()) != null) {
                    if (line.contains("libbugrpt.so")) {
                        isLoaded = true;
                        break;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                    }
                }
            }
            return isLoaded;
        } else {
            return false;
        }

    }

    /**
     * Creates the shared instance on the first call and returns the same one afterwards.
     */
    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public static void init(Context context) {
        CrashHandler crashHandler = CrashHandler.getInstance();
        if (crashHandler != null) {
            crashHandler.init(context, null, "");
        }
    }

    public static void init(Context context, UserStrategy tralalala) {
        CrashHandler crashHandler = CrashHandler.getInstance();
        if (crashHandler != null) {
            crashHandler.init(context, tralalala, "");
        }
    }

    public static void leaveBreadcrumb(String crumb) {
        CrashHandler crashHandler = CrashHandler.getInstance();
        if (crashHandler != null) {
            crashHandler.trackBreadcrumb(crumb);
        }
    }

    /**
     * Takes a report whose tag may carry an extra version after "&"; e.g. the tag "native&1.2"
     * sends the tag "native" and adds "native1.2" to the SDK version list. A tag without "&" is
     * used as is, and tag must not be null.
     */
    public static boolean sendReportsBridge(String crashInfo, String tag) {
        boolean retVal = false;
        CrashHandler crashHandler = CrashHandler.getInstance();
        if (crashHandler != null) {
            int cutIndex = tag.indexOf("&");
            if (cutIndex != -1) {
                String partTag = tag.substring(0, cutIndex);
                crashHandler.setSdkVersion(partTag + tag.substring(cutIndex + 1));
                tag = partTag;
            }
            retVal = crashHandler.asyncSendReport(crashInfo, tag);
        }
        return retVal;
    }

    /**
     * Appends the text plus a newline to the strategy's breadcrumb log, without the length limits
     * of trackBreadcrumb. It does nothing until init has set a strategy.
     */
    public static void setUserTrackLog(String userLog) {
        if (strategy != null) {
            strategy.setTrackLog(userLog);
        }
    }

    /**
     * Does the same as init(context) but stores the application context.
     */
    public static void u3dInit(Context context, String initString) {
        CrashHandler crashHandler = CrashHandler.getInstance();
        if (crashHandler != null) {
            crashHandler.init(context.getApplicationContext(), null, "");
        }
    }

    /**
     * Sends a caught throwable's stack trace in the background, tagged "java-catched"; an empty
     * trace is not sent, and e must not be null.
     */
    public static void uploadCatchedException(Throwable e) {
        CrashHandler crashHandler = CrashHandler.getInstance();
        if (crashHandler != null) {
            StringWriter stackTrace = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stackTrace);
            e.printStackTrace(printWriter);
            String stackTraceStr = stackTrace.toString();

            if (stackTraceStr != null && stackTraceStr.compareTo("") != 0)
                crashHandler.asyncSendReport(stackTraceStr, "java-catched");
        }
    }

    /**
     * Sends a user log plus the current thread's stack trace as a UserLog report, and sends
     * nothing for a null log. The log is cut to 1024 characters; e.g. a 1500-character log keeps
     * its first 1024 after the "User Track Record:" heading.
     */
    public static void uploadTrackRecord(String trackLogStr) {
        CrashHandler crashHandler = CrashHandler.getInstance();
        if (crashHandler == null) {
            return;
        }

        if (trackLogStr == null) {
            return;
        }

        String trackLog = "";
        String currentStack = "";

        trackLog = "User Track Record:\n\t";
        if (trackLogStr.length() > 1024) {
            trackLog += trackLogStr.substring(0, 1024);
        } else {
            trackLog += trackLogStr;
        }

        currentStack = "\nCurrent stack trace:\n";

        final Thread thread = Thread.currentThread();
        StackTraceElement[] elements = thread.getStackTrace();
        for (int i = 0; i < elements.length; i++) {
            currentStack += "\t";
            currentStack += elements[i].toString();
            currentStack += "\n";
        }

        String crashInfo = trackLog + currentStack;
        crashHandler.asyncSendReport(crashInfo, "java-userlog");
    }

    /**
     * Sends a named user-defined error. A null argument or a name over 50 characters drops the
     * report entirely, while a callstack over 1024 characters is cut to 1024. The body is
     * name=..., a fixed comment line, a blank line, then callstack= and the stack.
     */
    public static void uploadUserDefineLog(String errorName, String callstack) {
        CrashHandler crashHandler = CrashHandler.getInstance();
        if (crashHandler == null) {
            return;
        }

        if (errorName == null || callstack == null) {
            return;
        }

        if (errorName.length() > 50) {
            return;
        }

        if (callstack.length() > 1024) {
            callstack = callstack.substring(0, 1024);
        }

        String crashInfo = "";
        crashInfo += "name=" + errorName;
        crashInfo += "\n";
        crashInfo += "comment=this is a user-defined exception\n";
        crashInfo += "\n";
        crashInfo += "callstack=\n";
        crashInfo += callstack;

        crashHandler.asyncSendReport(crashInfo, "java-userlog");
    }

    /**
     * Stores the context and the strategy on every call, so a null strgy replaces any earlier
     * strategy with an empty one. The version tag and the wrapper user tag are added each time,
     * but setSdkVersion and setUserTag skip values already present.
     */
    public void init(Context context, UserStrategy strgy, String initString) {
        this.context = context;
        if (strgy != null) {
            strategy = strgy;
        } else {
            strategy = new UserStrategy(this.context);
        }
        String version = "bugrpt3.6.3";
        this.setSdkVersion(version);

        String wrapVersion = getWrapperVersion();
        strategy.setUserTag(wrapVersion);

        // The first call saves the existing default handler so uncaughtException can pass crashes
        // on to it, then installs this object.
        if (!initialized) {
            previousHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);

            // Native init runs only if libbugrpt.so is not already mapped. A non-null returned
            // version is added as "native" followed by that version.
            if (!isNativeLibLoaded()) {
                String nativeVersion = NativeCrashHandler.initNative(context);
                if (nativeVersion != null) {
                    this.setSdkVersion("native" + nativeVersion);
                }
            }

            this.startTime = System.currentTimeMillis();
            crashLogDir = this.context.getFilesDir().getAbsolutePath() + "/crashlog";

            // Reports saved after earlier failed sends are handed to CrashLogStore.flushLogs, but
            // only when CrashLogStore reports that it is ready.
            if (CrashLogStore.isReady(this.context))
                CrashLogStore.getInstance().flushLogs(crashLogDir);
            initialized = true;
        }
    }

    /**
     * Tries sendPostReq up to maxRetries times with no pause between attempts and stops at the
     * first success. E.g. with 3 retries and a server that fails twice and then answers 200, the
     * third attempt returns true.
     */
    public boolean send(String content) {
        if (context == null) {
            return false;
        }
        boolean sendSuccess = false;
        try {
            int i = 0;
            while (i < maxRetries) {
                sendSuccess = sendPostReq(content);
                if (sendSuccess) {
                    break;
                }
                ++i;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sendSuccess;
    }

    /**
     * POSTs the form body to the upload endpoint with timeoutMillis on both connect and read. Only
     * HTTP 200 counts as success; any other code or any exception gives false.
     */
    public boolean sendPostReq(String content) {
        boolean sendSuccess = false;
        HttpURLConnection con = null;
        try {
            byte[] bodyData = content.getBytes();
            URL crashUrl = new URL(SERVER_URL + "/uploadCrashLogInfo.do");
            con = (HttpURLConnection) crashUrl.openConnection();
            con.setConnectTimeout(timeoutMillis);
            con.setReadTimeout(timeoutMillis);
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            con.setRequestProperty("Content-Length", String.valueOf(bodyData.length));
            con.getOutputStream().write(bodyData);
            if (con.getResponseCode() == HttpURLConnection.HTTP_OK)
                sendSuccess = true;
            else {
                StringBuilder errmsg = new StringBuilder().append("sendPostReq failed,return code:").append(con.getResponseCode());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sendSuccess;
    }

    /*给服务器发消息*/
    public boolean sendReportsToServer(String crashInfo) {
        return sendReportsToServer(crashInfo, null);
    }

    /**
     * Sends on a new thread and waits at most timeoutMillis (3000 ms as set here) for it. The
     * thread keeps running after the wait ends, and true is returned whatever its outcome.
     */
    public boolean sendReportsToServer(String crashInfo, String tag) {
        if (this.context == null) {
            return false;
        }

        try {
            Thread t = new CrashHandleThread(this, crashInfo, tag);
            t.start();
            t.join(timeoutMillis);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }

        return true;
    }

    /**
     * Builds a space-separated list and skips a value already contained in it. E.g. "bugrpt3.6.3"
     * then "native2.0" gives "bugrpt3.6.3 native2.0", and a repeated "bugrpt3.6.3" leaves the list
     * unchanged. Because contains checks substrings, a value found inside an existing entry is
     * also skipped.
     */
    public void setSdkVersion(String sdkVersion) {
        if (sdkVersion == null || sdkVersion == "")
            return;

        if (this.sdkVersion == null) {
            this.sdkVersion = sdkVersion;
        } else if (!this.sdkVersion.contains(sdkVersion)) {
            this.sdkVersion += " " + sdkVersion;
        }
    }

    /*记录用户行为*/
    public void trackBreadcrumb(String crumb) {
        // Locks on this so concurrent breadcrumbs do not interleave their read and append. A crumb
        // is kept only if its full length plus the current log stays within 102400 characters,
        // then only its first 200 characters are stored, each followed by a newline.
        synchronized (this) {
            if (crumb != null) {
                if (strategy != null) {
                    int sizeSum = crumb.length();
                    String userLog = strategy.getTrackLog();
                    if (userLog != null)
                        sizeSum += userLog.length();

                    /**限制总长度100k
                     */
                    if (sizeSum <= 102400) {
                        String mycrumb = null;
                        if (crumb.length() > 200)
                            mycrumb = crumb.substring(0, 200);
                        else
                            mycrumb = crumb;
                        strategy.setTrackLog(mycrumb);
                    }
                }
            }
        }
    }

    /**
     * Sends the crash through sendReportsToServer, which waits up to timeoutMillis, before passing
     * it on to the previous default handler. With no previous handler it starts the home screen
     * and kills its own process.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (ex != null) {
            StringWriter stackTrace = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stackTrace);
            ex.printStackTrace(printWriter);
            Throwable ec = ex.getCause();
            while (ec != null) {
                ec.printStackTrace(printWriter);
                ec = ec.getCause();
            }
            printWriter.close();

            this.sendReportsToServer(stackTrace.toString(), "java");
        }

        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, ex);
        } else {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            this.context.startActivity(intent);
            Process.killProcess(Process.myPid());
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            am.killBackgroundProcesses(context.getPackageName());
        }
    }

    /**
     * Builds one report and sends it; when every attempt fails, the encoded body is handed to
     * CrashLogStore to save under crashLogDir. Being a Thread lets sendReportsToServer start and
     * join it, and the executor runs it as a Runnable.
     */
    static class CrashHandleThread extends Thread implements Runnable {
        final CrashHandler handler;
        private String crashInfo = "";
        private String tag = "";

        public CrashHandleThread(CrashHandler crashHandler, String crashInfo) {
            this.handler = crashHandler;
            this.crashInfo = crashInfo;
        }

        public CrashHandleThread(CrashHandler crashHandler, String crashInfo, String tag) {
            this.handler = crashHandler;
            this.crashInfo = crashInfo;
            this.tag = tag;
        }

        @Override
        public void run() {
            String reportParams = this.handler.buildReportParams(this.crashInfo, this.tag, "UTF-8");
            if (!this.handler.send(reportParams)) {
                CrashLogStore.getInstance().saveLog(reportParams, this.handler.crashLogDir);
            }
        }
    }
}
