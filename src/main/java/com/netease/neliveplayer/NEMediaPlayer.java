/*
 * Drives a native playback engine through NEPlayerEngine and adapts it to the
 * NEAbstractMediaPlayer API. Construction loads the native libraries once and hands the engine a
 * weak reference to the player. setDataSource classifies the address. For live addresses,
 * prepareAsync asks a GSLB manager for a pull URL and buffer parameters, range-checks them, pushes
 * them to the engine, and then starts native preparation. Native events enter through
 * postEventFromNative and are re-posted to EventHandler on a Looper thread, which notifies
 * listeners and, for service URLs, starts once-a-second timers that sample engine statistics into
 * 60-slot batches for NEStatisticsLog. Much of the state is static and shared by every instance,
 * including the context, URL flags, buffer parameters and load flags, and release() resets most of
 * it.
 */
package com.netease.neliveplayer;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.netease.neliveplayer.annotations.AccessedByNative;
import com.netease.neliveplayer.annotations.CalledByNative;
import com.netease.neliveplayer.pragma.DebugLog;
import com.netease.neliveplayer.proxy.NEDownTacticsManager;
import com.netease.neliveplayer.proxy.NEGslbManager;
import com.netease.neliveplayer.proxy.NEGslbOutParam;
import com.netease.neliveplayer.proxy.NEServer2SDKParam;
import com.netease.neliveplayer.util.string.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.security.InvalidParameterException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NEMediaPlayer extends NEAbstractMediaPlayer
{
    /**
     * Holds the context from the latest prepareAsync call. It is static, so every instance shares
     * it. initPlayer passes it to NEUtils.loadLibrary, and the release broadcast in
     * sendNoRecordPermissionEvent uses it. release() clears it back to null.
     */
    static private Context              mContext;

    private final static String TAG                       = NEMediaPlayer.class.getName();

    /**
     * Tells the statistics log whether the hardware decoder is in use. setHardwareDecoder sets it,
     * and so does a MEDIA_INFO 1001 message for service URLs. setStatisticsLog and
     * setStatisticLogCodecType forward it to NEStatisticsLog.
     */
    private static boolean              mMediaCodecOn             = false;

    public final static String          VERSION                   = "v1.2.1";
    public final static String          SDK_VERSION               = "v1.2.1-and";

    /**
     * Toggled by onVideoRelease to decide whether the release broadcast goes out. prepareAsync
     * resets it to false, so the first onVideoRelease after a prepare always broadcasts.
     */
    private static boolean              mReleaseSuccess           = false;
    public static final String          NELP_RELEASE_SUCCESS      = "NELP_RELEASE_SUCCESS";


    private TelephonyManager            mTelephoneManager;
    private ConnectivityManager         mConnectivityManager;

    /**
     * Java-side logging threshold, compared against android.util.Log priorities. A call guarded by
     * mLogLevel<=4 logs at INFO (4) and below. The default of 3 lets DEBUG, INFO and ERROR calls
     * through, and a level of 7 silences even the ERROR calls guarded by <=6.
     */
    private static int                  mLogLevel                 = 3;
    private String                      mCreateTime;

    /**
     * The launch delay, buffer time and the video jitter and flush parameters below are written
     * only by onDownTacticsFinished from the GSLB response. prepareAsync applies them only when
     * mUseDownTactics is true and each value lies in its range.
     */
    private static int                  mLaunchDelay;

    private static int                  mBufferTime;

    private static int                  mJitterBufferSize;
    private static int                  mJitterBufferMin;
    private static int                  mJitterBufferMax;
    private static int                  mJitterBufferUpDuration;
    private static int                  mJitterBufferDownDuration;
    private static int                  mJitterBufferUpH;
    private static int                  mJitterBufferUpL;
    private static int                  mJitterBufferDown;

    private static int                  mFlushBufferSize;
    private static int                  mFlushBufferDurationH;
    private static int                  mFlushBufferDurationM;
    private static int                  mFlushBufferDurationL;

    /**
     * The A-prefixed set fills the second half of the _setBufferParam arguments. prepareAsync
     * forwards these values without range checks, but only when the non-prefixed set has passed
     * its own checks.
     */
    private static int                  mABufferTime;
    private static int                  mAJitterBufferSize;
    private static int                  mAJitterBufferMin;
    private static int                  mAJitterBufferMax;
    private static int                  mAJitterBufferUpDuration;
    private static int                  mAJitterBufferDownDuration;
    private static int                  mAJitterBufferUpH;
    private static int                  mAJitterBufferUpL;
    private static int                  mAJitterBufferDown;

    private static int                  mAFlushBufferSize;
    private static int                  mAFlushBufferDurationH;
    private static int                  mAFlushBufferDurationM;
    private static int                  mAFlushBufferDurationL;

    /**
     * Becomes true in release() and false again in prepareAsync. Timer tasks test it before
     * calling into the engine, so a tick that fires after release does nothing.
     */
    private static boolean              mRelease                  = false;
    private boolean                     mStatisticsTimerOn        = false;
    private boolean                     mSendLogTaskOn            = false;

    /**
     * Results of the GSLB buffer-parameter request. onDownTacticsFinished sets success and
     * finished, and onDownTacticsError sets finished without success. release() clears these three
     * flags but leaves mUseDownTactics as it is.
     */
    private static boolean              mtGetDownTacticsSuccess   = false;
    private static boolean              mtGetDownTacticsFinished  = false;
    private static boolean              mUseDownTactics           = false;
    private static boolean              bGetDownTacticsStart      = false;

    /**
     * Next slot in the per-sample statistics arrays. sendLog advances it and resets it to 0 once
     * SEND_STATISTICS_LOG_INTERVAL / mStatisticsInterval samples have been sent.
     */
    private int                         mNum;
    /**
     * Set by MEDIA_PREPARED and cleared by release(). A MEDIA_ERROR that arrives while it is still
     * false is reported as connection status 2, meaning the stream never prepared.
     */
    private static boolean              mPrepared                 = false;
    private boolean                     mAdjustJitterBufferTimerOn;
    private boolean                     mAdjustBufferSizeTimerOn;
    private boolean                     mConnStatusTimerOn        = false;
    private static boolean				mBCenterSchedule;
	
    /**
     * Status code handed to the one-shot ConnStatusTask. It is 1 after MEDIA_PREPARED and 2 after
     * an error that came before preparation, and release() resets it to 0.
     */
    private static int                  mConnection               = 0;           

    /**
     * Static guards for initPlayer, so the three libraries load and native_init runs once across
     * instances. release() clears both flags, so the next constructor loads and initialises again.
     */
    private static boolean              libload_flag              = false;
    private static boolean              nativeInit_flag           = false;
	private NEStatisticsLog             mNeStatisticsLog;
	private NELogUtils                  mNELogUtil;

	private Timer mtStatisticsTask;
	private Timer mtSendLogTask;
	private Timer mtAdjustJitterBufferTask;
	private Timer mtAdjustBufferSizeTask;
	private Timer mtConnStatusTask;

   	/**
   	 * URL flags set only by setDataSource, when the address contains the live or VOD host suffix
   	 * (the second flag needs the live suffix). Only release() clears them. The first flag gates
   	 * every statistics and connection-status step in this class.
   	 */
   	private static boolean isNeteaseURL=false;    
    private static boolean isNeteaseLiveURL=false;
   	/**
   	 * Number of pull URLs in the last GSLB response, set by parsePullUrls. release() resets it to
   	 * 1.
   	 */
   	private static int cdnCount=1;
   	private static boolean urlSwitched=false;
   	private static String mHostPullUrl;
	private static final int CDN_NUM=2;
	/**
	 * Samples per statistics batch. With mStatisticsInterval at 1 the arrays hold 60 entries, and
	 * SendLogTask ticks once per second, so a batch is sent roughly every 60 seconds.
	 */
	public static final int SEND_STATISTICS_LOG_INTERVAL=60;

   	/**
   	 * Eight values filled by the engine through _GetStatisticsData. getStatisticsData documents
   	 * the index layout, and sendLog copies entries 0 to 5 from here.
   	 */
   	private int[] mStatisticsArray;
	private  Statistics mStatistics;
	/**
	 * Statistics period in seconds. It serves as the SendLogTask period (×1000 ms) and as the
	 * divisor for the batch size, so it must not be zero.
	 */
	private int mStatisticsInterval = 1;
	private boolean mSendStatisticsLog = false;

	/**
	 * Parallel batch arrays indexed by mNum, one entry per SendLogTask tick. setStatisticsLog
	 * allocates them only when the statistics log is first created.
	 */
	private int[] mStatisticsVideoReceiveFrameRateArray;
	private int[] mStatisticsVideoReceiveBitRateArray;
	private int[] mStatisticsVideoPlayFrameRateArray;
	private int[] mStatisticsAudioReceiveBitRateArray;
	private int[] mStatisticsBlockNumberArray;
	private int[] mStatisticsFlushBufferNumberArray;
	private long[] mStatisticsPrintTimeArray;

	/**
	 * GSLB result for the current live address. getDownTactics replaces it, prepareAsync and
	 * dealGslbResponse read it, and parsePullUrls overwrites its cdnType.
	 */
	NEGslbOutParam mOutParam;
	
	private String       mDataSource;
	@AccessedByNative
   	private int          mListenerContext;
	/**
	 * Two-slot arrays filled by parsePullUrls. switchUrl reads slot 1 when it moves playback to
	 * the alternate pull URL.
	 */
	private String GSLBPullUrl[];
	private String GSLBCdnType[];
	NEServer2SDKParam mSDKParams;
    private boolean	  GSLBResolved[];
           
        /**
         * Short CDN code reported to the statistics log. It defaults to "ws", and prepareAsync
         * replaces it with "ws", "dnlive" or "unknown" according to the GSLB cdnType.
         */
        private String mCdnType="ws";

        private String 				 mRequestID;

        /**
         * Location of the device ID file used by getRandomDevice. mAppFileDirectory is set only by
         * the no-argument constructor, to the external storage root.
         */
        private String               mTxtFilePath;
        private File                 mAppFileDirectory;

        private String               mMediaFileName;
	
        /**
         * Derived in setLogPath as the base path plus "java/" and "jni/". The Java path also goes
         * to NEStatisticsLog.setInfo.
         */
        private String               mLogJavaPath;
        private String               mLogJNIPath;
   	  private String               mLogPath  = null;
        /**
         * Builds the timestamp in native log file names as hyphen-separated year-to-second fields.
         * It is created per instance because SimpleDateFormat is not thread-safe.
         */
        private DateFormat           formatter_file_name = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss",Locale.CHINA);
        
        //缓冲时间
        private ArrayList<String>    mBufferingDurationArray;

    public static int mBufferingDuration;

    /**
     * Possible results of getVideoDecoder. FFP_PROPV_DECODER_UNKNOWN is also the default when the
     * engine has no value.
     */
    public static final int FFP_PROPV_DECODER_UNKNOWN     = 0;

    public static final int FFP_PROPV_DECODER_AVCODEC     = 1;

    public static final int FFP_PROPV_DECODER_MEDIACODEC  = 2;

    public static final int FFP_PROPV_DECODER_VIDEOTOOLBOX= 3;

    /**
     * Message codes in the `what` argument of postEventFromNative, dispatched by
     * EventHandler.handleMessage. MEDIA_NOP and MEDIA_TIMED_TEXT are ignored, and an unlisted code
     * is only logged.
     */
    private static final int MEDIA_NOP                  = 0; // interface test message

    private static final int MEDIA_PREPARED             = 1;

    private static final int MEDIA_PLAYBACK_COMPLETE    = 2;

    private static final int MEDIA_BUFFERING_UPDATE     = 3;

    private static final int MEDIA_SEEK_COMPLETE        = 4;

    private static final int MEDIA_SET_VIDEO_SIZE       = 5;

    private static final int MEDIA_BUFFERING_DURATION   = 6; 
    
    private static final int MEDIA_TIMED_TEXT           = 99;

    private static final int MEDIA_ERROR                = 100;

    private static final int MEDIA_INFO                 = 200;

    protected static final int MEDIA_SET_VIDEO_SAR        = 10001;

    private static final int MEDIA_VIDEO_PARSE_ERROR    = 800;

    /**
     * Categories for setOption. prepareAsync uses FORMAT for network options, PLAYER for frame
     * dropping, hardware decoding, autoplay and looping, and CODEC for the loop filter.
     */
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC  = 2;
    public static final int OPT_CATEGORY_SWS    = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;

    /**
     * Property IDs for the engine's typed getters and setters. The 1000x IDs go through the float
     * accessors and the 2000x IDs through the long accessors.
     */
    public static final int PROP_FLOAT_VIDEO_DECODE_FRAMES_PER_SECOND   = 10001;

    public static final int PROP_FLOAT_VIDEO_OUTPUT_FRAMES_PER_SECOND   = 10002;

    public static final int FFP_PROP_FLOAT_PLAYBACK_RATE                = 10003;

    public static final int FFP_PROP_INT64_SELECTED_VIDEO_STREAM        = 20001;
    public static final int FFP_PROP_INT64_SELECTED_AUDIO_STREAM        = 20002;
    public final static int FFP_PROP_INT64_VIDEO_DECODER                = 20003;
    public final static int FFP_PROP_INT64_AUDIO_DECODER                = 20004;
    public final static int FFP_PROP_INT64_VIDEO_CACHED_DURATION        = 20005;
    public final static int FFP_PROP_INT64_AUDIO_CACHED_DURATION        = 20006;
    public final static int FFP_PROP_INT64_VIDEO_CACHED_BYTES           = 20007;
    public final static int FFP_PROP_INT64_AUDIO_CACHED_BYTES           = 20008;
    public final static int FFP_PROP_INT64_VIDEO_CACHED_PACKETS         = 20009;
    public final static int FFP_PROP_INT64_AUDIO_CACHED_PACKETS         = 20010;

    public final static int SDL_FCC_RV32 = 0x32335652; // RV32
    public final static int SDL_FCC_RV16 = 0x36315652; // RV16
    public final static int SDL_FCC_YV12 = 0x32315659; // YV12

    /**
     * A MEDIA_INFO message with this arg1 makes postEventFromNative call start() directly on the
     * native calling thread before the event is queued.
     */
    private static final int NELP_STARTED_AS_NEXT      = 2;

    /**
     * When done with the NEMediaPlayer, you should call {@link #release()}, to
     * free the resources.
     */

    public NEMediaPlayer(NELibLoader libLoader) {
        // Runs initPlayer, which loads the native libraries through NEUtils on first use and
        // registers this player with the engine.
        initPlayer();
    }

    /**
     * Load flags for loadLibrariesOnce and initNativeOnce. They are volatile and are read and
     * written under the class lock. They are separate from the libload_flag and nativeInit_flag
     * pair that initPlayer checks.
     */
    private static volatile boolean mIsLibLoaded          = false;

    private static volatile boolean mIsNativeInitialized  = false;

    /**
     * Fallback loader that delegates to System.loadLibrary. loadLibrariesOnce uses it when the
     * caller passes null, and the no-argument constructor passes it explicitly.
     */
    private static final NELibLoader sLocalLibLoader = new NELibLoader() {
        @Override
        public void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException {
            System.loadLibrary(libName);
        }
    };

    /**
     * Holds the class lock, so concurrent callers load the three libraries at most once. If a
     * loadLibrary call throws, mIsLibLoaded stays false and the next call tries again from the
     * first library.
     */
    public static void loadLibrariesOnce(NELibLoader libLoader) {
        synchronized (NEMediaPlayer.class) {
            if (!mIsLibLoaded) {
                if (libLoader == null)
                    libLoader = sLocalLibLoader;

                libLoader.loadLibrary("nelpengine");
                libLoader.loadLibrary("nelprender");
                libLoader.loadLibrary("neliveplayer");

                mIsLibLoaded = true;
            }
        }
    }

    /**
     * Same once-only pattern for native_init. If native_init throws, the flag stays false and a
     * later call retries.
     */
    private static void initNativeOnce() {
        synchronized (NEMediaPlayer.class) {
            if (!mIsNativeInitialized) {
                native_init();
                mIsNativeInitialized = true;
            }
        }
    }

    /**
     * Chains to the loader constructor and then records the external storage root. getRandomDevice
     * later keeps its device ID file there.
     */
    public NEMediaPlayer() {

        this(sLocalLibLoader);
        mAppFileDirectory=Environment.getExternalStorageDirectory();

    }
    
    /**
     * Bound to the constructing thread's Looper, or to the main Looper if that thread has none, so
     * listener callbacks run on that thread. It is null only if neither Looper exists, and
     * postEventFromNative then drops every event.
     */
    private EventHandler   mEventHandler;

    /**
     * stayAwake acquires or releases this lock only when it is non-null. release() sets it back to
     * null.
     */
    private PowerManager.WakeLock mWakeLock = null;

    /**
     * Combined with mStayAwake in updateSurfaceScreenOn. The screen is kept on only while both are
     * true.
     */
    private boolean        mScreenOnWhilePlaying;

    private boolean        mStayAwake;

    /**
     * Native player handle. EventHandler discards every queued message once it reads 0 here.
     */
    @AccessedByNative
    private long           mNativeMediaPlayer;

    @AccessedByNative
    private long           mNativeMediaDataSource;

    @AccessedByNative
    private int            mNativeSurfaceTexture;

    /**
     * Updated from MEDIA_SET_VIDEO_SIZE and MEDIA_SET_VIDEO_SAR. reset() zeroes width and height
     * but keeps the aspect ratio values, and sendLog reports width and height as the "WxH"
     * resolution.
     */
    private int            mVideoWidth;

    private int            mVideoHeight;

    private int            mVideoSarNum;

    private int            mVideoSarDen;

    
    private void initPlayer() {

    	// Construction time in epoch milliseconds as a decimal string. setStatisticsLog reports it
    	// to NEStatisticsLog as the creation time.
    	mCreateTime= Long.toString(System.currentTimeMillis());

 
        // The library-load guard is static, so only the first instance after start-up, or after a
        // release(), loads the libraries.
        if(libload_flag==false){
    
        NEUtils.loadLibrary(mContext,
                "nelpengine");

        NEUtils.loadLibrary(mContext,
                "nelprender");
        NEUtils.loadLibrary(mContext,
                "neliveplayer");

	 	 libload_flag = true;
	
        }
        if(nativeInit_flag == false){
	  native_init();
	  nativeInit_flag = true;	
    	}

        // Picks the Looper that will run listener callbacks. The current thread's Looper comes
        // first, then the main Looper.
        Looper looper;
        if ((looper = Looper.myLooper()) != null)
        {
            mEventHandler = new EventHandler(this, looper);
        }
        else if ((looper = Looper.getMainLooper()) != null)
        {
            mEventHandler = new EventHandler(this, looper);
        }
        else
        {
            mEventHandler = null;
        }

        /*
         * Native setup requires a weak reference to our object. It's easier to
         * create it here than in C++.
         */
        native_setup(new WeakReference<NEMediaPlayer>(this));

    }

    /**
     * Set only by setDisplay. setSurface clears it, so keep-screen-on no longer applies after a
     * plain Surface is set.
     */
    private SurfaceHolder mSurfaceHolder;

    /**
     * Sets the {@link SurfaceHolder} to use for displaying the video portion of
     * the media.
     * <p>
     * Either a surface holder or surface must be set if a display or video sink
     * is needed. Not calling this method or {@link #setSurface(Surface)} when
     * playing back a video will result in only the audio track being played. A
     * null surface holder or surface will result in only the audio track being
     * played.
     * 
     * @param sh the SurfaceHolder to use for video display
     */
    @Override
    public void setDisplay(SurfaceHolder sh)
    {
        mSurfaceHolder = sh;
        Surface surface;
        if (sh != null)
        {
            surface = sh.getSurface();
        }
        else
        {
            surface = null;
        }

        // The engine gets the new surface, or null for audio only, and then the keep-screen-on
        // flag is reapplied to the new holder.
        _setVideoSurface(surface);
        updateSurfaceScreenOn();
    }

    /**
     * Sets the {@link Surface} to be used as the sink for the video portion of
     * the media. This is similar to {@link #setDisplay(SurfaceHolder)}, but
     * does not support {@link #setScreenOnWhilePlaying(boolean)}. Setting a
     * Surface will un-set any Surface or SurfaceHolder that was previously set.
     * A null surface will result in only the audio track being played.
     * 
     * @param surface The {@link Surface} to be used for the video portion of
     * the media.
     */
    @Override
    public void setSurface(Surface surface)
    {
        // A plain Surface cannot keep the screen on, so the flag is only warned about here and
        // otherwise left as it is.
        if (mScreenOnWhilePlaying && surface != null)
        {
            DebugLog.w(TAG, "setScreenOnWhilePlaying(true) is ineffective for Surface");
        }
        mSurfaceHolder = null;
        _setVideoSurface(surface);
        updateSurfaceScreenOn();
    }

    /**
     * Sets the data source (file-path or http URL) to use.
     * 
     * @param path the path of the file, or the http URL
     * @return 0 on success, -1 if the address is empty or is a push address
     */
    
    @Override
    public int setDataSource(String path) throws IOException, IllegalArgumentException,
            SecurityException, IllegalStateException
    {
       // Starts at -1, so a null path or a push address returns -1 and leaves mDataSource
       // unchanged.
       int result = -1;

      // A null path only produces a log line, and only when setLogPath has already created
      // mNELogUtil.
      if(path == null){
		  if (mNELogUtil != null){
			  mNELogUtil.logUtil(Log.ERROR, "输入的地址为空啦！！！请重新输入", "error");
		  }
      }
      else if(path.contains(".live.streamcdn.example")
    		  &&(path.startsWith("rtmp"))){
   	   String ch = path.substring(7, 8);
   	   if(ch!=null&& ch.equals("p")){
   		if (mNELogUtil != null){
			  mNELogUtil.logUtil(Log.ERROR, "请使用正确的拉流地址拉流，不要用推流地址拉流！", "error");
		}
   	   }
   	   else{

             // The URL flags are static and only ever set to true here. A later call with an
             // ordinary address does not clear them; release() does.
             if((path.contains(".live.streamcdn.example")
        	   ||path.contains(".vod.streamcdn.example")))
                isNeteaseURL=true;

             if(path.contains(".live.streamcdn.example")){
        	   isNeteaseLiveURL=true;
             }

  		// mDataSource keeps the address exactly as given. mMediaFileName is the one prepareAsync
  		// opens, and it may be swapped for a GSLB pull URL.
  		mDataSource = path;
  		mMediaFileName = path;
  		result = 0;
   	   }
       }
       else{

          if((path.contains(".live.streamcdn.example")
        	||path.contains(".vod.streamcdn.example")))
              isNeteaseURL=true;

          if(path.contains(".live.streamcdn.example")){
        	isNeteaseLiveURL=true;
          }

  		// Every address that is not an rtmp live address is accepted here without further checks.
  		mDataSource = path;
  		mMediaFileName = path;
  		result = 0;
      }
     return result;
    }
    
    @Override
    public String getDataSource()
    {
   	 // Returns the caller's address, even when prepareAsync has switched playback to a GSLB pull
   	 // URL.
   	 return mDataSource;
    }
	
    /**
     * Prepares the player for playback, asynchronously. After setting the
     * datasource and the display surface, call prepareAsync(), which
     * returns immediately, rather than blocking until enough data has been
     * buffered.
     * 
     * @throws IllegalStateException if it is called in an invalid state
     */

    @Override
    public void prepareAsync(Context context) throws IllegalStateException
    {

       // Re-arms the timer tasks, which skip their work while mRelease is true, and lets the next
       // onVideoRelease broadcast again.
       mRelease = false;
       mReleaseSuccess = false;

      mContext=context;
      // For live addresses the GSLB lookup happens first, so its pull URL can replace
      // mMediaFileName before _setDataSource runs below.
      if (mMediaFileName.contains(".live.streamcdn.example")) {
	   mOutParam = getDownTactics(mMediaFileName, mContext);
	   if(mOutParam!=null){
        	mRequestID=mOutParam.requestID;
			// mMediaFileName is replaced only when the response carries SDK parameters with a
			// non-null pull URL. Otherwise the original address is opened.
			if(mOutParam.retSDKParam!=null&&mOutParam.retSDKParam.pullUrl!=null)
				mMediaFileName = mOutParam.retSDKParam.pullUrl;

        	// Maps the GSLB CDN type to the short code reported in statistics. The two named types
        	// become "ws" and "dnlive", and any other type becomes "unknown".
        	if(mOutParam.cdnType!=null){
        		if (NEGslbOutParam.CND_TYPE.WANGSU.equals(mOutParam.cdnType)) {
        			mCdnType="ws";
        		} else if (NEGslbOutParam.CND_TYPE.DILIAN.equals(mOutParam.cdnType)) {
        			mCdnType="dnlive";
        		} else {
        			mCdnType="unknown";
        		}
        	}
        }

      }

        // These services must be set before setStatisticsLog runs below. It calls getNetWorkType,
        // getOperators and getDeviceID, and getNetWorkType reads mConnectivityManager without a
        // null check.
        mTelephoneManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        mConnectivityManager=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);


    // Network options are set before _setDataSource and _prepareAsync, so the engine sees them
    // when it opens the stream.
    setOption(OPT_CATEGORY_FORMAT, "reconnect", 1);

    // The timeout value passed is 30 × 1000 × 1000 = 30,000,000.
    setOption(OPT_CATEGORY_FORMAT, "timeout", 30*1000*1000);

    // set player option
    setOption(OPT_CATEGORY_PLAYER, "framedrop", 0);

    setOption(OPT_CATEGORY_CODEC, "skip_loop_filter", 0);

    // This tests mDataSource, but mOutParam was filled above when mMediaFileName matched. The two
    // names were equal until that block replaced mMediaFileName.
    if (mDataSource.contains(".live.streamcdn.example")) {
	dealGslbResponse(mOutParam);
	}


    // Creates the statistics arrays and session metadata now. MEDIA_PREPARED later starts the
    // timers that fill them.
    if (isNeteaseURL) {
         setStatisticsLog(context, true);
    }

    if(mLogLevel<=4&&mNELogUtil!=null){
    	mNELogUtil.logUtil(Log.INFO, "mUseDownTactics = "+mUseDownTactics, "info");
	}
    
    // Parameters are applied only after dealGslbResponse reported success through
    // onDownTacticsFinished.
    if (mUseDownTactics) {
        // Launch delay and buffer time are considered only when the delay is shorter, and each is
        // then range-checked on its own. For example, delay 500 with buffer 3000 applies both,
        // while delay 3000 with buffer 2000 applies neither.
        if (mLaunchDelay < mBufferTime) {
        	if(mLaunchDelay >= 100 && mLaunchDelay <= 10000) {
        		_setLaunchDelay(mLaunchDelay);
            }
            if (mBufferTime >= 1000 && mBufferTime < 20000) {
	    		_setBufferTime(mBufferTime);
        	}
        }
        // The whole jitter and flush set is applied or skipped together, and one value out of
        // range skips all of it. A flush buffer size of 0 is accepted as a special case.
        if (mJitterBufferSize >= 1000 && mJitterBufferSize <= 10000 && mJitterBufferMin >= 1000
                && mJitterBufferMin <= 4000 && mJitterBufferMax >= 4000 && mJitterBufferMax <= 10000
                && mJitterBufferUpDuration >= 3000 && mJitterBufferUpDuration <= 10000
                && mJitterBufferDownDuration >= 5000 && mJitterBufferDownDuration <= 15000
                && mJitterBufferUpH >= 5 && mJitterBufferUpH <= 50
                && mJitterBufferUpL >= 5 && mJitterBufferUpL <= 30
                && mJitterBufferDown >= 5 && mJitterBufferDown <= 30
                && (mFlushBufferSize == 0 || mFlushBufferSize >= 1000 && mFlushBufferSize <= 10000)
                && mFlushBufferDurationH >= 10000 && mFlushBufferDurationH <= 60000
                && mFlushBufferDurationM >= 8000 && mFlushBufferDurationM <= 30000
                && mFlushBufferDurationL >= 5000 && mFlushBufferDurationL <= 20000
                && (mJitterBufferMin < mJitterBufferMax)) {
            // The starting size must also lie between min and max. For example, min 2000, max 6000
            // and size 1500 send nothing.
            if (mJitterBufferSize >= mJitterBufferMin && mJitterBufferSize <= mJitterBufferMax) {
                _setBufferParam(mJitterBufferSize, mJitterBufferMin, mJitterBufferMax,
                        mJitterBufferUpDuration, mJitterBufferDownDuration,
                        mJitterBufferUpH, mJitterBufferUpL, mJitterBufferDown,
                        mFlushBufferSize, mFlushBufferDurationH, mFlushBufferDurationM, mFlushBufferDurationL,
                        mABufferTime,
                        mAJitterBufferSize, mAJitterBufferMin, mAJitterBufferMax,
                        mAJitterBufferUpDuration, mAJitterBufferDownDuration,
                        mAJitterBufferUpH, mAJitterBufferUpL, mAJitterBufferDown,
                        mAFlushBufferSize, mAFlushBufferDurationH, mAFlushBufferDurationM, mAFlushBufferDurationL);
            }
        }
    }

      // An IOException here is only printed, and preparation still starts with whatever source the
      // engine holds.
      try {
		_setDataSource(mMediaFileName, null, null);
	} catch (IOException e) {
		e.printStackTrace();
	}
      _prepareAsync();
    }

    private void _setDataSource(String path, String[] keys, String[] values)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException { NEPlayerEngine._setDataSource(this, path, keys, values); }

    /**
     * Forwards 25 ints in a fixed order: 12 video values, the A buffer time, 8 A jitter values and
     * 4 A flush values. The order must match the NEPlayerEngine signature.
     */
    public void _setBufferParam(int jitterBufferSize, int jitterBufferMin, int jitterBufferMax,
            int jitterBufferUpDuration, int jitterBufferDownDuration,
            int jitterBufferUpH, int jitterBufferUpL, int jitterBufferDown,
            int flushBufferSize, int flushBufferDurationH, int flushBufferDurationM, int flushBufferDurationL,
            int aBufferTime,
            int aJitterBufferSize, int aJitterBufferMin, int aJitterBufferMax,
            int aJitterBufferUpDuration, int aJitterBufferDownDuration,
            int aJitterBufferUpH, int aJitterBufferUpL, int aJitterBufferDown,
            int aFlushBufferSize, int aFlushBufferDurationH, int aFlushBufferDurationM, int aFlushBufferDurationL) { NEPlayerEngine._setBufferParam(this, jitterBufferSize, jitterBufferMin, jitterBufferMax, jitterBufferUpDuration, jitterBufferDownDuration, jitterBufferUpH, jitterBufferUpL, jitterBufferDown, flushBufferSize, flushBufferDurationH, flushBufferDurationM, flushBufferDurationL, aBufferTime, aJitterBufferSize, aJitterBufferMin, aJitterBufferMax, aJitterBufferUpDuration, aJitterBufferDownDuration, aJitterBufferUpH, aJitterBufferUpL, aJitterBufferDown, aFlushBufferSize, aFlushBufferDurationH, aFlushBufferDurationM, aFlushBufferDurationL); }

    /**
     * Each of these one-line wrappers passes this player to the matching static NEPlayerEngine
     * call, which works on this instance's native state.
     */
    public void _AdjustJitterBuffer() { NEPlayerEngine._AdjustJitterBuffer(this); }

    public void _AdjustBufferSize() { NEPlayerEngine._AdjustBufferSize(this); }

    public void _GetStatisticsData(int[] data) { NEPlayerEngine._GetStatisticsData(this, data); }

    private void native_setup(Object nelivemedia_this) { NEPlayerEngine.native_setup(this, nelivemedia_this); }

    private void native_finalize() { NEPlayerEngine.native_finalize(this); }

    private static void native_init() { NEPlayerEngine.native_init(); }

    private void native_message_loop(Object nelivemedia_this) { NEPlayerEngine.native_message_loop(this, nelivemedia_this); }

    public void _prepareAsync() throws IllegalStateException { NEPlayerEngine._prepareAsync(this); }

    /**
     * Starts or resumes playback. If playback had previously been paused,
     * playback will continue from where it was paused. If playback had been
     * stopped, or never started before, playback will start at the beginning.
     * 
     * @throws IllegalStateException if it is called in an invalid state
     */

    @Override
    public void start() throws IllegalStateException
    {
        // The wake lock and screen flag are raised before the engine starts. stop and pause lower
        // them before calling the engine.
        stayAwake(true);
        _start();
    }

    private void _start() throws IllegalStateException { NEPlayerEngine._start(this); }

    /**
     * Stops playback after playback has been stopped or paused.
     * 
     * @throws IllegalStateException if the internal player engine has not been
     * initialized.
     */

    @Override
    public void stop() throws IllegalStateException
    {
        stayAwake(false);
        _stop();
    }

    private void _stop() throws IllegalStateException { NEPlayerEngine._stop(this); }

    /**
     * Pauses playback. Call start() to resume.
     * 
     * @throws IllegalStateException if the internal player engine has not been
     * initialized.
     */

    @Override
    public void pause() throws IllegalStateException
    {
        stayAwake(false);
        _pause();
    }

    private void _pause() throws IllegalStateException { NEPlayerEngine._pause(this); }

    /**
     * Acquires only when the lock is not held and releases only when it is, so repeated start or
     * pause calls stay balanced. mStayAwake is updated even without a wake lock, so the screen
     * flag still follows playback.
     */
    @SuppressLint("Wakelock")
    private void stayAwake(boolean awake)
    {
        if (mWakeLock != null)
        {
            if (awake && !mWakeLock.isHeld())
            {
                mWakeLock.acquire();
            }
            else if (!awake && mWakeLock.isHeld())
            {
                mWakeLock.release();
            }
        }
        mStayAwake = awake;
        updateSurfaceScreenOn();
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn)
    {
        // Acts only on a change. Without a SurfaceHolder it warns but still stores the value,
        // which takes effect if setDisplay is called later.
        if (mScreenOnWhilePlaying != screenOn)
        {
            if (screenOn && mSurfaceHolder == null)
            {
                DebugLog.w(TAG,
                        "setScreenOnWhilePlaying(true) is ineffective without a SurfaceHolder");
            }
            mScreenOnWhilePlaying = screenOn;
            updateSurfaceScreenOn();
        }
    }

    /**
     * The screen stays on only while both flags are true. For example, a paused player with
     * mScreenOnWhilePlaying true sets keep-screen-on to false.
     */
    private void updateSurfaceScreenOn()
    {
        if (mSurfaceHolder != null)
        {
            mSurfaceHolder.setKeepScreenOn(mScreenOnWhilePlaying && mStayAwake);
        }
    }

    @Override
    public int getVideoWidth()
    {
        return mVideoWidth;
    }

    @Override
    public int getVideoHeight()
    {
        return mVideoHeight;
    }

    // <-------------------------------------------------------->
	
    /**
     * Gets the current playback position.
     * 
     * @return the current position in milliseconds
     */

    @Override
    public long getCurrentPosition() { return NEPlayerEngine.getCurrentPosition(this); }

    /**
     * Gets the duration of the file.
     * 
     * @return the duration in milliseconds
     */

    @Override
    public long getDuration() { return NEPlayerEngine.getDuration(this); }
    
    /**
     * 
     * return the bufferTimePosition
     */

    @Override
    public long getPlayableDuration() { return NEPlayerEngine.getPlayableDuration(this); }

    /**
     * Checks whether the Player is playing.
     *
     * @return true if currently playing, false otherwise.
     */

    @Override
    public boolean isPlaying() { return NEPlayerEngine.isPlaying(this); }

    /**
     * Seeks to specified time position.
     *
     * @param msec the offset in milliseconds from the start to seek to
     * @throws IllegalStateException if the internal player engine has not been
     * initialized
     */

    @Override
    public void seekTo(long msec) throws IllegalStateException { NEPlayerEngine.seekTo(this, msec); }

    /**
     * Sets a single volume value through the engine.
     */
    @Override
    public void setVolume(float volume) { NEPlayerEngine.setVolume(this, volume); }

    public int getAudioSessionId() { return NEPlayerEngine.getAudioSessionId(this); }

    // <-------------------------------------------------------->

    /**
     * Releases resources associated with this NEMediaPlayer object.
     * It is considered good practice to call this method when you're done using
     * the NEMediaPlayer.
     */

    @Override
    public void release()
    {

        // Listeners are dropped first, so no user callback runs during teardown. Then each timer
        // whose on-flag is set is cancelled.
        stayAwake(false);
        updateSurfaceScreenOn();
        resetListeners();

	if(mStatisticsTimerOn){

		mtStatisticsTask.cancel();
		mStatisticsTimerOn = false;
	}

	if(mSendLogTaskOn){

		mtSendLogTask.cancel();
		mSendLogTaskOn = false;
	}

	if(mAdjustJitterBufferTimerOn){

		mtAdjustJitterBufferTask.cancel();
		mAdjustJitterBufferTimerOn = false;
	}

	if(mAdjustBufferSizeTimerOn){

		mtAdjustBufferSizeTask.cancel();
	    mAdjustBufferSizeTimerOn = false;
	}

	if(mConnStatusTimerOn){

		mtConnStatusTask.cancel();
	    mConnStatusTimerOn = false;
	}

        // The engine is released only after the timers are cancelled. The remaining steps then
        // clear the shared static state, so a new player starts from scratch.
        _release();
        // Every timer task checks this flag, so a tick that was already queued does not reach the
        // released engine.
        mRelease = true;
        mTelephoneManager = null;
        mConnectivityManager = null;
        mWakeLock = null;
        mSurfaceHolder = null;
    	mContext=null;	

	// Clears the GSLB flags, except mUseDownTactics, which keeps its last value.
	bGetDownTacticsStart = false;
	mtGetDownTacticsFinished = false;
	mtGetDownTacticsSuccess = false;
    
    	// With these flags cleared, the next constructor loads the libraries and calls native_init
    	// again.
    	libload_flag = false;
    	nativeInit_flag = false;
    	
        mPrepared = false;

	// Restores the connection status, URL flags, switch flag and CDN count to their initial
	// values.
	mConnection = 0;
	isNeteaseURL = false;
	isNeteaseLiveURL = false;
	urlSwitched = false;
   	cdnCount = 1;

    }

    private void _release() { NEPlayerEngine._release(this); }
    
    /*
     * drop all config and output buffers,but it is still prepared state, permit
     * you setDataSource
     */

    @Override
    public void reset()
    {
        // The engine is reset before pending handler messages are removed, so no event already
        // queued reaches a listener.
        stayAwake(false);
        _reset();
        // make sure none of the listeners get called anymore
       mEventHandler.removeCallbacksAndMessages(null);

       // Width and height read 0 until the next MEDIA_SET_VIDEO_SIZE. The aspect ratio values are
       // kept.
       mVideoWidth=0;
       mVideoHeight=0;
    }

    private void _reset() { NEPlayerEngine._reset(this); }

    /*---------------------------------
     * set rate for play
     */
    public void setSpeed(float rate) {
        // Writes the playback-rate float property. setPlaybackSpeed goes through a separate engine
        // call.
        _setPropertyFloat(FFP_PROP_FLOAT_PLAYBACK_RATE, rate);
    }

	public float getSpeed(float rate) {
        // Reads the playback-rate property, with 0.0 if the engine has none.
        return _getPropertyFloat(FFP_PROP_FLOAT_PLAYBACK_RATE, 0.0f);
    }

	/*
	 * get the video decoder in use (one of FFP_PROPV_DECODER_*)
	 */

    public int getVideoDecoder() {
    	// The engine returns a long, narrowed here to int. Compare the result with the
    	// FFP_PROPV_DECODER_* constants.
    	return (int) _getPropertyLong(FFP_PROP_INT64_VIDEO_DECODER, FFP_PROPV_DECODER_UNKNOWN);
    }
	
    /*
     * get the render frames, update by second
     */

    public float getVideoOutputFramesPerSecond() {
        return _getPropertyFloat(PROP_FLOAT_VIDEO_OUTPUT_FRAMES_PER_SECOND, 0.0f);
    }

    /*
     * get the current decode frames, update by second
     */

    public float getVideoDecodeFramesPerSecond() {
        return _getPropertyFloat(PROP_FLOAT_VIDEO_DECODE_FRAMES_PER_SECOND, 0.0f);
    }

    /*
     * get cache videoduration , return current playable video duration 
     */

    public long getVideoCachedDuration() {
        // Each cache getter reads one engine property and returns 0 when the engine has no value.
        return _getPropertyLong(FFP_PROP_INT64_VIDEO_CACHED_DURATION, 0);
    }
	
    /*
     * get cache audioduration , return current playable audio duration 
     */

    public long getAudioCachedDuration() {
        return _getPropertyLong(FFP_PROP_INT64_AUDIO_CACHED_DURATION, 0);
    }

    /*
     * get current video cache size
     */

    public long getVideoCachedBytes() {
        return _getPropertyLong(FFP_PROP_INT64_VIDEO_CACHED_BYTES, 0);
    }

    /*
     * get current audiocache size
     */

    public long getAudioCachedBytes() {
        return _getPropertyLong(FFP_PROP_INT64_AUDIO_CACHED_BYTES, 0);
    }

    /*
     * get current video cache packets
     */

    public long getVideoCachedPackets() {
        return _getPropertyLong(FFP_PROP_INT64_VIDEO_CACHED_PACKETS, 0);
    }
    
    /*
     * get current audio cache packets
     */

    public long getAudioCachedPackets() {
        return _getPropertyLong(FFP_PROP_INT64_AUDIO_CACHED_PACKETS, 0);
    }

    /*
     *  NEMediaInfo holds the player name and the video/audio decoder mode and stream type
     */
    
    @Override
    public NEMediaInfo getMediaInfo() {
            // Each codec string is split on commas into a decoder mode and a stream type. For
            // example, "A,B" gives mode A and type B, and "A" gives mode A with an empty type. An
            // empty or null string leaves both fields at their defaults.
            NEMediaInfo mediaInfo = new NEMediaInfo();

            mediaInfo.mMediaPlayerName = "NELivePlayer";

            String videoInfo = _getVideoCodecInfo();
            if (!TextUtils.isEmpty(videoInfo)) {
                String[] infos = videoInfo.split(",");
                if (infos.length >= 2) {
                    mediaInfo.mVideoDecoderMode = infos[0];
                    mediaInfo.mVideoStreamType = infos[1];
                } else if (infos.length >= 1) {
                    mediaInfo.mVideoDecoderMode = infos[0];
                    mediaInfo.mVideoStreamType = "";
                }
            }

            String audioInfo = _getAudioCodecInfo();
            if (!TextUtils.isEmpty(audioInfo)) {
                String[] infos = audioInfo.split(",");
                if (infos.length >= 2) {
                    mediaInfo.mAudioDecoderMode = infos[0];
                    mediaInfo.mAudioStreamType = infos[1];
                } else if (infos.length >= 1) {
                    mediaInfo.mAudioDecoderMode = infos[0];
                    mediaInfo.mAudioStreamType = "";
                }
            }

            return mediaInfo;
    }

    /*-----------
     * set option
     */

    /**
    * category: format/codec/sws/player  :: name: "skip_loop_filter" "framedrop" "skip_frame"
    */

    public void setOption(int category, String name, String value) {
        // Both overloads forward to the engine. Options take effect when the engine opens the
        // stream, as prepareAsync's ordering shows.
        _setOption(category, name, value);
    }

    public void setOption(int category, String name, long value) {
        _setOption(category, name, value);
    }

    public String _getVersion() { return NEPlayerEngine._getVersion(this); }

    /*
     * get media meta infomations include origin data
     */

    public Bundle getMediaMeta() {
        return _getMediaMeta();
    }

    /*
     * get color format name by number
     */

    public static String getColorFormatName(int mediaCodecColorFormat) {
        return _getColorFormatName(mediaCodecColorFormat);
    }

    /**
     * Has an empty body, so native resources are freed only through release().
     */
    @Override
    protected void finalize() throws Throwable {
    }

    /*----------------------
     * nativeMethed
     */

    private String _getVideoCodecInfo() { return NEPlayerEngine._getVideoCodecInfo(this); }

    private String _getAudioCodecInfo() { return NEPlayerEngine._getAudioCodecInfo(this); }

    private void _setPropertyFloat(int property, float value) { NEPlayerEngine._setPropertyFloat(this, property, value); }

    private void _setPropertyLong(int property, long value) { NEPlayerEngine._setPropertyLong(this, property, value); }

    private float _getPropertyFloat(int property, float defaultValue) { return NEPlayerEngine._getPropertyFloat(this, property, defaultValue); }

    private long _getPropertyLong(int property, long defaultValue) { return NEPlayerEngine._getPropertyLong(this, property, defaultValue); }

    private void _setStreamSelected(int stream, boolean select) { NEPlayerEngine._setStreamSelected(this, stream, select); }

    private void _setOption(int category, String name, String value) { NEPlayerEngine._setOption(this, category, name, value); }

    private void _setOption(int category, String name, long value) { NEPlayerEngine._setOption(this, category, name, value); }

    private Bundle _getMediaMeta() { return NEPlayerEngine._getMediaMeta(this); }

    private static String _getColorFormatName(int mediaCodecColorFormat) { return NEPlayerEngine._getColorFormatName(mediaCodecColorFormat); }

    private void _setVideoSurface(Surface surface) { NEPlayerEngine._setVideoSurface(this, surface); }

    private void _setLaunchDelay(int launchDelay) { NEPlayerEngine._setLaunchDelay(this, launchDelay); }

    private int _getLoopCount() { return NEPlayerEngine._getLoopCount(this); }

    private void _setLoopCount(int loopCount) { NEPlayerEngine._setLoopCount(this, loopCount); }

    public static void native_setLogLevel(int level) { NEPlayerEngine.native_setLogLevel(level); }

    public static void native_profileBegin(String libName) { NEPlayerEngine.native_profileBegin(libName); }

    public static void native_profileEnd() { NEPlayerEngine.native_profileEnd(); }

    /**
     * Keeps only a weak reference, so messages waiting in the queue do not keep a discarded player
     * alive.
     */
    private static class EventHandler extends Handler {
        private final WeakReference<NEMediaPlayer> mWeakPlayer;

        public EventHandler(NEMediaPlayer mp, Looper looper) {
            super(looper);
            mWeakPlayer = new WeakReference<NEMediaPlayer>(mp);
        }

        /*---------------------
         * handle player message
         */
        @Override
        public void handleMessage(Message msg) {
            NEMediaPlayer player = mWeakPlayer.get();
            // Drops the event when the player has been collected or its native handle is already
            // 0.
            if (player == null || player.mNativeMediaPlayer == 0) {
                DebugLog.w(TAG,
                        "NEMediaPlayer went away with unhandled events");
                return;
            }
            switch (msg.what) {
            case MEDIA_PREPARED:
                // The static flag is set before listeners run, so an error during or after
                // onPrepared no longer counts as a failure to prepare.
                mPrepared = true;
                player.notifyOnPrepared();

		// For service URLs, sends connection status 1 and starts the per-second statistics and
		// buffer-adjust timers.
		if (isNeteaseURL) {
			player.sendConnectionStatusThread(1);
                    player.startStatisticsThread();
		}
                return;
        		
            case MEDIA_PLAYBACK_COMPLETE:
                player.stayAwake(false);
        	
		// Playback has ended, so the statistics and adjust timers are stopped before listeners
		// hear about completion.
		if (isNeteaseURL) {
                    player.cancelStatics();
                }
        	
                player.notifyOnCompletion();
                return;

            case MEDIA_BUFFERING_UPDATE: {
                // Converts the buffered position into a percent of the duration, clamped to 0 to
                // 100. For example, arg1 30000 with duration 120000 gives 25. A duration of 0
                // gives 0, and a negative arg1 counts as 0.
                long bufferPosition = msg.arg1;
                if (bufferPosition < 0)
                {
                    bufferPosition = 0;
                }
                long percent = 0;
                long duration = player.getDuration();
                if (duration > 0)
                {
                    percent = bufferPosition * 100 / duration;
                }
                if (percent >= 100)
                {
                    percent = 100;
                }
                player.notifyOnBufferingUpdate((int) percent); //buffer to this duration
                
                return;
            }

            case MEDIA_SEEK_COMPLETE:
                player.notifyOnSeekComplete();
                return;

            case MEDIA_SET_VIDEO_SIZE:
                player.mVideoWidth = msg.arg1;
                player.mVideoHeight = msg.arg2;
                player.notifyOnVideoSizeChanged(player.mVideoWidth, player.mVideoHeight,
                        player.mVideoSarNum, player.mVideoSarDen);
                return;
             
            case MEDIA_BUFFERING_DURATION:        
                // Static, so it holds the latest value from any instance. The duration is also
                // queued for the next statistics batch once setStatisticsLog has created the list.
                mBufferingDuration = msg.arg1;
				
		player.setBufferingDuration(mBufferingDuration);
                return;

                    
            case MEDIA_ERROR:

                DebugLog.e(TAG,
                        "Error (" + msg.arg1 + "," + msg.arg2 + ")");
                // When no error listener handles the error, the completion listener is notified
                // instead.
                if (!player.notifyOnError(msg.arg1, msg.arg2))
                {
                    player.notifyOnCompletion();
                }
		
		// An error before MEDIA_PREPARED is sent as connection status 2. After preparation no
		// status is sent.
		if(!mPrepared){
                    if(isNeteaseURL){
        			player.sendConnectionStatusThread(2);
                    }
		}
		
		if (isNeteaseURL) {
                    player.cancelStatics();

                    }
                player.stayAwake(false);
                return;
                
            case MEDIA_INFO:
                switch (msg.arg1)
                {
                case 3: // video rendering start
                    DebugLog.i(TAG,
                            "Info: MEDIA_INFO_VIDEO_RENDERING_START\n");
                    break;
                case 10002: // audio rendering start
                    DebugLog.i(TAG,
                            "Info: MEDIA_INFO_AUDIO_RENDERING_START\n");
		    break;		
                default:
                    break;
                }
                // 1001 reports whether the hardware decoder is in use
                if(msg.arg1==1001){

		  if(isNeteaseURL){
	 	mMediaCodecOn=(msg.arg2==1);
		    player.setStatisticLogCodecType();
		  }
                }
                // Every MEDIA_INFO message reaches the info listener, including the
                // rendering-start and decoder codes logged above.
                player.notifyOnInfo(msg.arg1, msg.arg2);
                return;

            case MEDIA_VIDEO_PARSE_ERROR:
                DebugLog.e(TAG,"Error: MEDIA_VIDEO_PARSE_ERROR\n");
                player.notifyOnVideoParseError();
                return;

            case MEDIA_SET_VIDEO_SAR:
                player.mVideoSarNum = msg.arg1;
                player.mVideoSarDen = msg.arg2;
                player.notifyOnVideoSizeChanged(player.mVideoWidth, player.mVideoHeight,
                                player.mVideoSarNum, player.mVideoSarDen);
                return;
            case MEDIA_NOP: // interface test message - ignore
            case MEDIA_TIMED_TEXT:
            	break;
            default:
                DebugLog.e(TAG, "Unknown message type " + msg.what);
            }
        }
    }

    /*
     * Called from native code when an interesting event happens. This method just
     * uses the EventHandler system to post the event back to the main app thread.
     * We use a WeakReference to the original NEMediaPlayer object so that the native 
     * code is safe from the object disappearing from underneath it.
     * (This is the cookie passed to native_setup().)
     */
        
    @CalledByNative
    private static void postEventFromNative(Object weakThiz, int what, int arg1, int arg2, Object obj)
    {

       // Runs on the engine's thread. weakThiz is the WeakReference passed to native_setup, and a
       // null or collected reference drops the event.
       if (weakThiz == null)
            return;

        NEMediaPlayer player = (NEMediaPlayer) ((WeakReference) weakThiz).get();
        if (player == null)
        {
            return;
        }

        // This event starts playback right away on the calling thread. The message is still queued
        // afterwards, so the info listener also sees it.
        if (what == MEDIA_INFO && arg1 == NELP_STARTED_AS_NEXT)
        {
             player.start();
        }

        if (player.mEventHandler != null)
        {
            Message m = player.mEventHandler.obtainMessage(what, arg1, arg2, obj);
            player.mEventHandler.sendMessage(m);
        }

        return;
    }

    /**
     * Used only by onNativeInvoke, to resolve segment URLs when the native-invoke listener does
     * not handle the request.
     */
    public void setOnControlMessageListener(OnControlMessageListener listener) {
	mOnControlMessageListener = listener;

    }

    public void setOnNativeInvokeListener(OnNativeInvokeListener listener) {
	mOnNativeInvokeListener = listener;
    }

    private OnNativeInvokeListener mOnNativeInvokeListener;
    private OnControlMessageListener mOnControlMessageListener;

    /**
     * A user listener gets the first chance, and returning true consumes the request. An invalid
     * or collected weak reference throws instead of returning false.
     */
    @CalledByNative
    private static boolean onNativeInvoke(Object weakThiz, int what, Bundle args) {
	DebugLog.ifmt(TAG, "onNativeInvoke %d", what);
	if (weakThiz == null || !(weakThiz instanceof WeakReference<?>))
	    throw new IllegalStateException("<null weakThiz>.onNativeInvoke()");

	@SuppressWarnings("unchecked")
	WeakReference<NEMediaPlayer> weakPlayer = (WeakReference<NEMediaPlayer>) weakThiz;
	NEMediaPlayer player = weakPlayer.get();
	if (player == null)
	    throw new IllegalStateException("<null weakPlayer>.onNativeInvoke()");

	OnNativeInvokeListener listener = player.mOnNativeInvokeListener;
	if (listener != null && listener.onNativeInvoke(what, args))
	    return true;

	switch (what) {
	case OnNativeInvokeListener.ON_CONCAT_RESOLVE_SEGMENT: {
        	OnControlMessageListener onControlMessageListener = player.mOnControlMessageListener;
        	if (onControlMessageListener == null)
        	    return false;

        	// A missing index reads as -1 and is rejected along with every other negative index.
        	int segmentIndex = args.getInt(OnNativeInvokeListener.ARG_SEGMENT_INDEX, -1);
        	if (segmentIndex < 0)
        	    throw new InvalidParameterException("onNativeInvoke(invalid segment index)");

        	String newUrl = onControlMessageListener.onControlResolveSegmentUrl(segmentIndex);
        	if (newUrl == null)
        	    throw new RuntimeException(new IOException("onNativeInvoke() = <NULL newUrl>"));

       		// The engine reads the resolved URL back from the same Bundle under ARG_URL.
       		args.putString(OnNativeInvokeListener.ARG_URL, newUrl);
        	return true;
    	   }
    	default:
    	  return false;
	    }
    }
    
    // MediaCodec select

    public interface OnMediaCodecSelectListener {
	String onMediaCodecSelect(NELivePlayer mp, String mimeType, int profile, int level);
    }

    public interface OnControlMessageListener {
	String onControlResolveSegmentUrl(int segment);
    }

    public interface OnNativeInvokeListener {

	final static int ON_CONCAT_RESOLVE_SEGMENT = 0x10000;
	final static int ON_TCP_OPEN = 0x10001; // Open
	final static int ON_HTTP_OPEN = 0x10002; // Open

	final static int ON_LIVE_RETRY = 0x10004; // Retry
	
	final static String ARG_URL = "url";
	 final static String ARG_RETRY_COUNTER = "retry_counter";

	
	final static String ARG_SEGMENT_INDEX = "segment_index";

	boolean onNativeInvoke(int what, Bundle args);
    }

    /**
     * Chooses a hardware decoder by rank, used by onSelectCodec when no selector is set. It
     * returns null below Jelly Bean or for an empty MIME type.
     */
    public static class DefaultMediaCodecSelector implements OnMediaCodecSelectListener {
	public static final DefaultMediaCodecSelector sInstance = new DefaultMediaCodecSelector();

	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public String onMediaCodecSelect(NELivePlayer mp, String mimeType, int profile, int level) {
	    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
		return null;

	    if (TextUtils.isEmpty(mimeType))
		return null;

	    Log.i(TAG,
		    String.format(Locale.US, "onSelectCodec: mime=%s, profile=%d, level=%d", mimeType,
			    profile, level));

	    ArrayList<NEMediaCodecInfo> candidateCodecList = new ArrayList<NEMediaCodecInfo>();
	    // Scans every codec on the device, skips encoders, and keeps each decoder whose supported
	    // type matches the MIME type, ignoring case, and for which NEMediaCodecInfo.setupCandidate
	    // returns a ranked candidate.
	    int numCodecs = MediaCodecList.getCodecCount();
	    for (int i = 0; i < numCodecs; i++) {
		MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
		Log.d(TAG, String.format(Locale.US, "  found codec: %s", codecInfo.getName()));
		if (codecInfo.isEncoder())
		    continue;

		String[] types = codecInfo.getSupportedTypes();
		if (types == null)
		    continue;

		for (String type : types) {
		    if (TextUtils.isEmpty(type))
			continue;

		    Log.d(TAG, String.format(Locale.US, "    mime: %s", type));

		    if (!type.equalsIgnoreCase(mimeType))
			continue;

		    NEMediaCodecInfo candidate = NEMediaCodecInfo.setupCandidate(codecInfo, mimeType);
		    if (candidate == null)
			continue;

		    candidateCodecList.add(candidate);
		    Log.i(TAG,
			    String.format(Locale.US, "candidate codec: %s rank=%d", codecInfo.getName(),
				    candidate.mRank));
		    candidate.dumpProfileLevels(mimeType);
		}
	    }

	    if (candidateCodecList.isEmpty()) {
		// not found!
		return null;
	    }

	    NEMediaCodecInfo bestCodec = candidateCodecList.get(0);

	    // Keeps the highest rank, and a tie keeps the earlier codec. For example, candidates
	    // ranked 500 and 700 select the 700 one.
	    for (NEMediaCodecInfo codec : candidateCodecList) {
		if (codec.mRank > bestCodec.mRank) {
		    bestCodec = codec;
		}
	    }

	    // A best rank under 600 is refused and null is returned. For example, a single candidate
	    // ranked 500 yields null.
	    if (bestCodec.mRank < 600) {
		// not found!
		Log.w(TAG, String.format(Locale.US, "unaccetable codec: %s", bestCodec.mCodecInfo.getName()));
		return null;
	    }

	    Log.i(TAG, String.format(Locale.US, "selected codec: %s rank=%d",
		    bestCodec.mCodecInfo.getName(), bestCodec.mRank));
	    return bestCodec.mCodecInfo.getName();
	}
    }

    public void setOnMediaCodecSelectListener(OnMediaCodecSelectListener listener) {
	mOnMediaCodecSelectListener = listener;
    }

    private OnMediaCodecSelectListener mOnMediaCodecSelectListener;

    /**
     * Also clears the codec selector, so onSelectCodec falls back to DefaultMediaCodecSelector
     * afterwards.
     */
    @Override
    public void resetListeners() {
	super.resetListeners();
	mOnMediaCodecSelectListener = null;
    }

    @CalledByNative
    private static String onSelectCodec(Object weakThiz, String mimeType, int profile, int level) {
	if (weakThiz == null || !(weakThiz instanceof WeakReference<?>))
	    return null;

	@SuppressWarnings("unchecked")
	WeakReference<NEMediaPlayer> weakPlayer = (WeakReference<NEMediaPlayer>) weakThiz;
	NEMediaPlayer player = weakPlayer.get();
	if (player == null)
	    return null;

	// With no custom selector set, the shared DefaultMediaCodecSelector instance decides.
	OnMediaCodecSelectListener listener = player.mOnMediaCodecSelectListener;
	if (listener == null)
	    listener = DefaultMediaCodecSelector.sInstance;

	return listener.onMediaCodecSelect(player, mimeType, profile, level);
    }

    @Override
    public void setBufferStrategy(int type) {
    	_setBufferStrategy(type);
    		
    }

    private void _setBufferStrategy(int type) { NEPlayerEngine._setBufferStrategy(this, type); }

    @Override
    public void setHardwareDecoder(boolean isOpenHardware) {
    	// Sets the engine option and the static flag together, so the codec type reported in
    	// statistics matches the request.
    	if (isOpenHardware){
    	    setOption(OPT_CATEGORY_PLAYER, "mediacodec", 1);
	    mMediaCodecOn = true;
    	}else{
    	    setOption(OPT_CATEGORY_PLAYER, "mediacodec", 0);
	    mMediaCodecOn = false;
    	}
    }

    @Override
    public void setShouldAutoplay(boolean shouldAutoplay) {
        Log.i(TAG, "start-on-prepared: " + shouldAutoplay);
        // The engine option takes 1 for autoplay and 0 for not.
        setOption(OPT_CATEGORY_PLAYER, "start-on-prepared", shouldAutoplay ? 1 : 0);
    }

    @Override
    public void setMute(boolean needMute) {
    	_setMute(needMute);

    }
    //截取当前画面
    @Override
    public boolean getSnapshot (Bitmap bitmap){
      return  _getSnapshot(bitmap);
    }

    @Override
    public String getVersion() {
    	return VERSION;
    }

    private void _setBufferTime(int bufTime) { NEPlayerEngine._setBufferTime(this, bufTime); }
    public void _setMute(boolean needMute) { NEPlayerEngine._setMute(this, needMute); }
    public boolean _getSnapshot(Bitmap bitmap) { return NEPlayerEngine._getSnapshot(this, bitmap); }

    @Override
    public void setLogLevel(int level) {
    // Stores the static Java threshold used by every log guard and passes the same level to the
    // engine.
    mLogLevel = level;
    	_setLogLevel(level);
    }
    private void _setLogLevel(int level) { NEPlayerEngine._setLogLevel(this, level); }
    private void _setLogPath(String path) { NEPlayerEngine._setLogPath(this, path); }
    
    /**
     * @param level 日志等级
     * @param path 日志路径
     */
    @Override
    public void setLogPath(int level,String path) {
        // The folder names are appended without a separator, so the path should end with "/". For
        // example, "logs/" gives "logs/java/" and "logs/jni/". Java log calls are skipped until
        // this method has created mNELogUtil.
        mLogLevel = level;
        mLogPath = path;
        mLogJavaPath =  mLogPath + "java/";
        mLogJNIPath = mLogPath + "jni/";
        mNELogUtil = new NELogUtils();
        mNELogUtil.setLogUtilPara(mLogLevel, mLogJavaPath, mLogJNIPath);
        mNELogUtil.initLogUtil();

        long timesteamp_rand = System.currentTimeMillis();
        // The native log file is named "log-jni-", then the formatted time, then "-" and the epoch
        // milliseconds, then ".log". The milliseconds keep two files created in the same second
        // apart.
        String str_log_jni = "log-jni-" + formatter_file_name.format(new Date()) + "-" + timesteamp_rand + ".log";
        _setLogPath(mLogJNIPath + str_log_jni);
    }
    @Override
    public void setPlaybackSpeed(float speed){
        // speeds outside 0.5..2.0 fall back to normal speed
        float tempSpeed = (speed < 0.5f || speed > 2.0f) ? 1.0f : speed ;
        // For example, 3.0 becomes 1.0, and 0.5 and 2.0 pass through unchanged.
        _setPlaybackSpeed(tempSpeed);
    }

    private void _setPlaybackSpeed(float speed) { NEPlayerEngine._setPlaybackSpeed(this, speed); }

/*--------------------
 * getaudio queue infomations
 */
    @Override
    public void getAudioQueue(NEAudioQueue audioQueue){
         if(audioQueue ==null)
           audioQueue = new NEAudioQueue();
       // The engine returns three floats: first pts, last pts and packet count. The count is
       // truncated to int.
       float queue[]= _getAudioQueue();
       audioQueue.first_pts=queue[0];
       audioQueue.last_pts=queue[1];
       audioQueue.nb_packets=(int)queue[2];
    }
    private float[] _getAudioQueue() { return NEPlayerEngine._getAudioQueue(this); }


    /**
     * Copies every GSLB buffer parameter into the shared static fields. Finishing with
     * mUseDownTactics true lets prepareAsync apply them after its range checks.
     */
    public void onDownTacticsFinished(boolean bCenterSchedule,int launchDelay,int bufferTime,
    		int jitterBufferSize,int jitterBufferMin,int jitterBufferMax,int jitterBufferUpDuration,int jitterBufferDownDuration,
    		int jitterBufferUpH,int jitterBufferUpL,int jitterBufferDown,
    		int flushBufferSize,int flushBufferDurationH,int flushBufferDurationM,int flushBufferDurationL,
    		int aBufferTime,int aJitterBufferSize,int aJitterBufferMin,int aJitterBufferMax,int aJitterBufferUpDuration,int aJitterBufferDownDuration,
    		int aJitterBufferUpH,int aJitterBufferUpL,int aJitterBufferDown,
    		int aFlushBufferSize,int aFlushBufferDurationH,int aFlushBufferDurationM,int aFlushBufferDurationL,
    		boolean fromCdn
            ){

	    mtGetDownTacticsSuccess = true;
	    mBCenterSchedule=bCenterSchedule;
	    
        mLaunchDelay = launchDelay;
        mBufferTime = bufferTime;
        mJitterBufferSize = jitterBufferSize;
        mJitterBufferMin = jitterBufferMin;
        mJitterBufferMax = jitterBufferMax;
        mJitterBufferUpDuration = jitterBufferUpDuration;
        mJitterBufferDownDuration = jitterBufferDownDuration;
        mJitterBufferUpH = jitterBufferUpH;
        mJitterBufferUpL = jitterBufferUpL;
        mJitterBufferDown = jitterBufferDown;

        mFlushBufferSize = flushBufferSize;
        mFlushBufferDurationH = flushBufferDurationH;
        mFlushBufferDurationM = flushBufferDurationM;
        mFlushBufferDurationL = flushBufferDurationL;

        mABufferTime = aBufferTime;
        mAJitterBufferSize = aJitterBufferSize;
        mAJitterBufferMin = aJitterBufferMin;
        mAJitterBufferMax = aJitterBufferMax;
        mAJitterBufferUpDuration = aJitterBufferUpDuration;
        mAJitterBufferDownDuration = aJitterBufferDownDuration;
        mAJitterBufferUpH = aJitterBufferUpH;
        mAJitterBufferUpL = aJitterBufferUpL;
        mAJitterBufferDown = aJitterBufferDown;

        mAFlushBufferSize = aFlushBufferSize;
        mAFlushBufferDurationH = aFlushBufferDurationH;
        mAFlushBufferDurationM = aFlushBufferDurationM;
        mAFlushBufferDurationL = aFlushBufferDurationL;
        mtGetDownTacticsFinished = true;

	    mUseDownTactics = true;
    }
    /**
     * Marks the request finished without success, so prepareAsync skips every buffer parameter.
     * The message is logged when the level is 6 (ERROR) or lower.
     */
    public void onDownTacticsError(){

        mtGetDownTacticsSuccess = false;
        mtGetDownTacticsFinished = true;
        mUseDownTactics = false;

        if(mLogLevel<=6&&mNELogUtil!=null){
                mNELogUtil.logUtil(Log.ERROR,  "DownTactics error!", "error");
        	}
    }
    
    /**
     * Cancels first, so a repeated MEDIA_PREPARED does not stack timers. The statistics and send
     * timers start only for service URLs, while the jitter and buffer-size adjust timers always
     * start and tick every second.
     */
    private void startStatisticsThread(){

        if(mLogLevel<=3&&mNELogUtil!=null){
                mNELogUtil.logUtil(Log.DEBUG, "start statistics thread", "debug");
        }

        cancelStatics();
        mStatisticsArray = new int[8];
	if(isNeteaseURL){
        	mtStatisticsTask = new Timer();
        	mtStatisticsTask.schedule(new StatisticsTask(mtStatisticsTask), 0, 1000);
        	mStatisticsTimerOn = true;
        	mtSendLogTask = new Timer();
        	// The first send comes one second after the statistics task's first tick, which runs
        	// at once and fills mStatisticsArray.
        	mtSendLogTask.schedule(new SendLogTask(mtSendLogTask), 1000, (mStatisticsInterval * 1000));
        	mSendLogTaskOn = true;
    	}
        mtAdjustJitterBufferTask = new Timer();
        mtAdjustJitterBufferTask.schedule(new AdjustJitterBufferTask(mtAdjustJitterBufferTask), 0, 1000);
        mAdjustJitterBufferTimerOn = true;
        mtAdjustBufferSizeTask = new Timer();
        mtAdjustBufferSizeTask.schedule(new AdjustBufferSizeTask(mtAdjustBufferSizeTask), 0, 1000);
        mAdjustBufferSizeTimerOn = true;

    }

    /**
     * Stops the four periodic timers. The one-shot connection-status timer is left alone and ends
     * through its finished or error callbacks, or through release().
     */
    private void cancelStatics(){

        if(mLogLevel<=3&&mNELogUtil!=null){
                mNELogUtil.logUtil(Log.DEBUG, "cancel statistics", "debug");
        }

	if(mStatisticsTimerOn){

		mtStatisticsTask.cancel();
		mStatisticsTimerOn = false;
	}

	if(mSendLogTaskOn){

		mtSendLogTask.cancel();
		mSendLogTaskOn = false;
	}

	if(mAdjustJitterBufferTimerOn){

		mtAdjustJitterBufferTask.cancel();
		mAdjustJitterBufferTimerOn = false;
	}

	if(mAdjustBufferSizeTimerOn){

		mtAdjustBufferSizeTask.cancel();
	    mAdjustBufferSizeTimerOn = false;
	}
    }

    private void setStatisticLogCodecType(){
	// Needs mNeStatisticsLog, which setStatisticsLog creates in prepareAsync for service URLs. The
	// handler calls this only under that same flag.
	mNeStatisticsLog.setCodecType(mMediaCodecOn);
    }

    public void onStatisticsLogFinished(){

        if(mLogLevel<=4&&mNELogUtil!=null){
                mNELogUtil.logUtil(Log.INFO, "send statistic log finished!", "info");
        }
    }

    public void onStatisticsLogError(){

        if(mLogLevel<=6&&mNELogUtil!=null){
                mNELogUtil.logUtil(Log.ERROR, "send statistic log error!", "error");
        }
    }

    /**
     * Stores the status in the shared mConnection field and runs ConnStatusTask once, at once, on
     * a new Timer thread.
     */
    private void sendConnectionStatusThread(int nConnection){

        if(mLogLevel<=3&&mNELogUtil!=null){
                mNELogUtil.logUtil(Log.DEBUG, "start send connection status thread", "debug");
        }
        mConnection=nConnection;
        mtConnStatusTask = new Timer();
        mtConnStatusTask.schedule(new ConnStatusTask(mtConnStatusTask), 0);
        mConnStatusTimerOn = true;

    }

    /**
     * The Timer constructor stores its timer in the outer field, which cancelStatics and release
     * later cancel. Each run fills a fresh Statistics object and, as a side effect, refreshes
     * mStatisticsArray for sendLog.
     */
    class StatisticsTask extends TimerTask{
    	
        public StatisticsTask(){
        	
        }
        
        public StatisticsTask(Timer timer){
            mtStatisticsTask = timer;
        }
        
        @Override
        public void run(){
	    mStatistics = new Statistics();
    	if (mRelease == false)
        	getStatisticsData(mStatistics);
        }
       
    }

    /**
     * Sends whatever mConnection holds when it runs. The timer is cancelled from
     * sendConnectionStatusFinished or sendConnectionStatusError.
     */
    class ConnStatusTask extends TimerTask{
    	
        public ConnStatusTask(){
        }
        
        public ConnStatusTask(Timer timer){

            mtConnStatusTask = timer;
            
        }
        
        @Override
        public void run(){
        	
	    sendConnectionStatus(mConnection);
            
        }
       
    }

    class SendLogTask extends TimerTask{
    	
        public SendLogTask(){
        	
        }
        
        public SendLogTask(Timer timer){
        	
            mtSendLogTask = timer;
            
        }
        
        @Override
        public void run(){
        	if (!mRelease) {
        	sendLog();
        	}
            
        }
        
    }

    /**
     * The jitter and buffer-size tasks each call the engine's adjust step once a second until they
     * are cancelled or mRelease is true.
     */
    class AdjustJitterBufferTask extends TimerTask{
    	
        public AdjustJitterBufferTask(){
        	
    	}
        public AdjustJitterBufferTask(Timer timer){
        	
            mtAdjustJitterBufferTask = timer;
            
        }
        
        @Override
        public void run(){
        	if (!mRelease) {

        	_AdjustJitterBuffer();
        	}
            
        }
        
    }

    class AdjustBufferSizeTask extends TimerTask{
    	
        public AdjustBufferSizeTask(){
        	
    	}
        public AdjustBufferSizeTask(Timer timer){
        	
            mtAdjustBufferSizeTask = timer;
            
        }

        @Override
        public void run(){
        	if (!mRelease) {

        	_AdjustBufferSize();
        	}
            
        }

    }
    
   /**
    * One sample of engine statistics. getStatisticsData fills the fields from mStatisticsArray
    * indexes 0 to 7 in declaration order.
    */
   public class Statistics{
    	
         public int videoReceiveBitRate;
   	     public int videoReceiveFrameRate;
   	     public int videoPlayFrameRate;
   	     public int audioReceiveBitrate;
   	     public int blockNum;
   	     public int flushBufferNum;
   	     public int  videoWidth;
   	     public int  videoHeight;

    	
    }

    /**
     * Creates the statistics log if setStatisticsLog has not. Logging info is refreshed before
     * each send, and the current epoch milliseconds are attached.
     */
    private void sendConnectionStatus(int connection){

	if(mNeStatisticsLog == null){

            mNeStatisticsLog = new NEStatisticsLog();

            }

            if(mNeStatisticsLog!=null){

                mNeStatisticsLog.setInfo(mLogJavaPath, mLogLevel, mNELogUtil);
                mNeStatisticsLog.sendConnStatus(this, System.currentTimeMillis(), connection);
	
		}

    }

    /**
     * Called back from NEStatisticsLog. It cancels the one-shot timer so its thread ends.
     */
    public void sendConnectionStatusFinished(){

        if(mLogLevel<=3&&mNELogUtil!=null){
                mNELogUtil.logUtil(Log.DEBUG, "send connection status finished", "debug");
        }

        if(mConnStatusTimerOn){

		mtConnStatusTask.cancel();
	    	mConnStatusTimerOn = false;
		}

        
    }

    public void sendConnectionStatusError(){

        if(mLogLevel<=3&&mNELogUtil!=null){
                // Despite the "error" tag, this message is gated by the DEBUG level, 3.
                mNELogUtil.logUtil(Log.DEBUG, "send connection status error", "error");
        }

 	if(mConnStatusTimerOn){

		mtConnStatusTask.cancel();
	    mConnStatusTimerOn = false;
		}

              
    }

    /**
     * The result goes into mSDKParams, which dealDownTacticsResponse checks for
     * m_down_tactics_success.
     */
    private NEServer2SDKParam getDownTacticsParams(String url,Context context) 
    {
        mSDKParams = new NEServer2SDKParam();    
        NEDownTacticsManager downTacticsManager = new NEDownTacticsManager();
        downTacticsManager.setInfo(mLogLevel, mNELogUtil);
        mSDKParams = downTacticsManager.makeRequest(url,context);
	
        return mSDKParams;
    }

/**
 * Reads each GSLB pull entry into two-slot arrays, mapping the server's cdnType text to an enum
 * and a short code. When the text is not recognised, cdnType keeps the previous entry's value.
 * mOutParam.cdnType ends up holding the value for the last entry.
 */
private void parsePullUrls(NEGslbOutParam outParam)
{
  	GSLBPullUrl=new String[2];
	GSLBCdnType = new String[2];
  	GSLBResolved=new boolean[2];
  	String url=null;
  	String cdn_type=null;
  	JSONArray pullUrls=null;
  	JSONObject jo = null;
  	NEGslbOutParam.CND_TYPE cdnType = NEGslbOutParam.CND_TYPE.NULL;

        pullUrls=outParam.pullUrls;
        if(pullUrls!=null){
	     cdnCount=pullUrls.length();
             for(int i=0;i<cdnCount;i++){
                    try {
                            jo=pullUrls.getJSONObject(i);
			} catch (JSONException e) {
				e.printStackTrace();
			}
                    if(jo!=null){
                    url=jo.optString("url");
                    cdn_type=jo.optString("cdnType");
                    jo.optBoolean("resolved");
                    // With an empty URL, only the two named cdnType strings are mapped, so
                    // "Unknown" becomes SERVER_AUTO only when a URL is present.
                    if(StringUtil.isEmpty(url)){
                        if("CNC".equals(cdn_type))
                            cdnType= NEGslbOutParam.CND_TYPE.WANGSU;
                        else if("dnion".equals(cdn_type))
                            cdnType= NEGslbOutParam.CND_TYPE.DILIAN;
                    }
                    else{
                        if("CNC".equals(cdn_type)){
                            cdnType= NEGslbOutParam.CND_TYPE.WANGSU;

                        }else if("dnion".equals(cdn_type)){
                            cdnType= NEGslbOutParam.CND_TYPE.DILIAN;
                        }else if("Unknown".equals(cdn_type)){
                            cdnType= NEGslbOutParam.CND_TYPE.SERVER_AUTO;
                        }
                    }
		    if(url!=null)
	            GSLBPullUrl[i]=url;
                    // The short code uses the same mapping as prepareAsync: "ws", "dnlive", or
                    // "unknown" for anything else, SERVER_AUTO included.
                    if (NEGslbOutParam.CND_TYPE.WANGSU.equals(cdnType)) {
                                
				GSLBCdnType[i]="ws";
			} else if (NEGslbOutParam.CND_TYPE.DILIAN.equals(cdnType)) {
				GSLBCdnType[i]="dnlive";
			} else {
                                GSLBCdnType[i]="unknown";
			}

		    mOutParam.cdnType=cdnType;

                }
                    
            }
        }

}

    /**
     * Each call replaces mOutParam with a new object that the NEGslbManager request fills.
     */
    private NEGslbOutParam getDownTactics(String url,Context context)
    {
        mOutParam = new NEGslbOutParam();
        NEGslbManager downTacticsManager = new NEGslbManager();
        downTacticsManager.setInfo(mLogLevel, mNELogUtil);
        downTacticsManager.makeRequest(url, mOutParam,context);
        return mOutParam;
    }

  /**
   * A response without SDK parameters, or with cdnType NULL, counts as an error. The two named CDN
   * types pass true as bCenterSchedule and SERVER_AUTO passes false. Only the first named type
   * passes true for the last argument.
   */
  private void dealGslbResponse(NEGslbOutParam outParam)
  {
      NEServer2SDKParam retSDKParam = outParam.retSDKParam;
      if(retSDKParam==null){
          onDownTacticsError();
          return;
      }

      switch (outParam.cdnType) {
      case NULL:
          onDownTacticsError();
          break;
      case WANGSU:
          onDownTacticsFinished(true,retSDKParam.m_launch_delay, retSDKParam.m_buffer_time,
                  retSDKParam.m_jitter_buffer_size, retSDKParam.m_jitter_buffer_min,retSDKParam.m_jitter_buffer_max,
                  retSDKParam.m_jitter_buffer_up_duration,retSDKParam.m_jitter_buffer_down_duration,retSDKParam.m_jitter_buffer_up_h,
                  retSDKParam.m_jitter_buffer_up_l,retSDKParam.m_jitter_buffer_down,
                  retSDKParam.m_flush_buffer_size,retSDKParam.m_flush_buffer_duration_h,retSDKParam.m_flush_buffer_duration_m,retSDKParam.m_flush_buffer_duration_l,
                  retSDKParam.m_a_buffer_time, retSDKParam.m_a_jitter_buffer_size, retSDKParam.m_a_jitter_buffer_min,retSDKParam.m_a_jitter_buffer_max,
                  retSDKParam.m_a_jitter_buffer_up_duration,retSDKParam.m_a_jitter_buffer_down_duration,retSDKParam.m_a_jitter_buffer_up_h,
                  retSDKParam.m_a_jitter_buffer_up_l,retSDKParam.m_a_jitter_buffer_down,
                  retSDKParam.m_a_flush_buffer_size,retSDKParam.m_a_flush_buffer_duration_h,retSDKParam.m_a_flush_buffer_duration_m,retSDKParam.m_a_flush_buffer_duration_l,
                  true);
          break;
      case DILIAN:
          onDownTacticsFinished(true,retSDKParam.m_launch_delay, retSDKParam.m_buffer_time,
                  retSDKParam.m_jitter_buffer_size, retSDKParam.m_jitter_buffer_min,retSDKParam.m_jitter_buffer_max,
                  retSDKParam.m_jitter_buffer_up_duration,retSDKParam.m_jitter_buffer_down_duration,retSDKParam.m_jitter_buffer_up_h,
                  retSDKParam.m_jitter_buffer_up_l,retSDKParam.m_jitter_buffer_down,
                  retSDKParam.m_flush_buffer_size,retSDKParam.m_flush_buffer_duration_h,retSDKParam.m_flush_buffer_duration_m,retSDKParam.m_flush_buffer_duration_l,
                  retSDKParam.m_a_buffer_time, retSDKParam.m_a_jitter_buffer_size, retSDKParam.m_a_jitter_buffer_min,retSDKParam.m_a_jitter_buffer_max,
                  retSDKParam.m_a_jitter_buffer_up_duration,retSDKParam.m_a_jitter_buffer_down_duration,retSDKParam.m_a_jitter_buffer_up_h,
                  retSDKParam.m_a_jitter_buffer_up_l,retSDKParam.m_a_jitter_buffer_down,
                  retSDKParam.m_a_flush_buffer_size,retSDKParam.m_a_flush_buffer_duration_h,retSDKParam.m_a_flush_buffer_duration_m,retSDKParam.m_a_flush_buffer_duration_l,
                  false);
          break;
      case SERVER_AUTO:
          onDownTacticsFinished(false,retSDKParam.m_launch_delay, retSDKParam.m_buffer_time,
                  retSDKParam.m_jitter_buffer_size, retSDKParam.m_jitter_buffer_min,retSDKParam.m_jitter_buffer_max,
                  retSDKParam.m_jitter_buffer_up_duration,retSDKParam.m_jitter_buffer_down_duration,retSDKParam.m_jitter_buffer_up_h,
                  retSDKParam.m_jitter_buffer_up_l,retSDKParam.m_jitter_buffer_down,
                  retSDKParam.m_flush_buffer_size,retSDKParam.m_flush_buffer_duration_h,retSDKParam.m_flush_buffer_duration_m,retSDKParam.m_flush_buffer_duration_l,
                  retSDKParam.m_a_buffer_time, retSDKParam.m_a_jitter_buffer_size, retSDKParam.m_a_jitter_buffer_min,retSDKParam.m_a_jitter_buffer_max,
                  retSDKParam.m_a_jitter_buffer_up_duration,retSDKParam.m_a_jitter_buffer_down_duration,retSDKParam.m_a_jitter_buffer_up_h,
                  retSDKParam.m_a_jitter_buffer_up_l,retSDKParam.m_a_jitter_buffer_down,
                  retSDKParam.m_a_flush_buffer_size,retSDKParam.m_a_flush_buffer_duration_h,retSDKParam.m_a_flush_buffer_duration_m,retSDKParam.m_a_flush_buffer_duration_l,
                  false);
          break;
      default:
          break;
      }
  }


/**
 * Runs only when mSDKParams exists and reports success. The values are then taken from the
 * sdkParam argument.
 */
private void dealDownTacticsResponse(NEServer2SDKParam sdkParam)
{
  	if (mSDKParams == null) {

  		        return;
  	} else {
  		  
		  if (mSDKParams.m_down_tactics_success == true)
		  {
			  onDownTacticsFinished(false,sdkParam.m_launch_delay, sdkParam.m_buffer_time,
                                          sdkParam.m_jitter_buffer_size, sdkParam.m_jitter_buffer_min,sdkParam.m_jitter_buffer_max,
                                          sdkParam.m_jitter_buffer_up_duration,sdkParam.m_jitter_buffer_down_duration,sdkParam.m_jitter_buffer_up_h,
                                          sdkParam.m_jitter_buffer_up_l,sdkParam.m_jitter_buffer_down,
                                          sdkParam.m_flush_buffer_size,sdkParam.m_flush_buffer_duration_h,sdkParam.m_flush_buffer_duration_m,
                                          sdkParam.m_flush_buffer_duration_l,
                                          sdkParam.m_a_buffer_time, sdkParam.m_a_jitter_buffer_size, sdkParam.m_a_jitter_buffer_min,sdkParam.m_a_jitter_buffer_max,
                                          sdkParam.m_a_jitter_buffer_up_duration,sdkParam.m_a_jitter_buffer_down_duration,sdkParam.m_a_jitter_buffer_up_h,
                                          sdkParam.m_a_jitter_buffer_up_l,sdkParam.m_a_jitter_buffer_down,
                                          sdkParam.m_a_flush_buffer_size,sdkParam.m_a_flush_buffer_duration_h,sdkParam.m_a_flush_buffer_duration_m,
                                          sdkParam.m_a_flush_buffer_duration_l,
                                          true);
		  }
  	 }
  }

/**
 * Re-opens playback from pull URL slot 1 and tells the statistics log about the new CDN code and
 * URL first. It needs parsePullUrls to have filled the arrays and mNeStatisticsLog to exist.
 */
private void switchUrl(){

	                
	mNeStatisticsLog.setCDNType(GSLBCdnType[1]);
	mNeStatisticsLog.setMediaFileName(GSLBPullUrl[1]);
    try {
		_setDataSource(GSLBPullUrl[1], null, null);
	} catch (IOException e) {
		e.printStackTrace();
	}
	_prepareAsync();
}

    /**
     * Values that arrive before setStatisticsLog has created the list are dropped.
     */
    private void setBufferingDuration(int duration){

	if (mBufferingDurationArray != null)
		mBufferingDurationArray.add(Integer.toString(duration));

	}

/**
 * Broadcasts on alternate calls. The first call sends and sets the flag, the second only clears
 * it, and the third sends again.
 */
private static void onVideoRelease() {
    if (!mReleaseSuccess) {
        sendNoRecordPermissionEvent();
        mReleaseSuccess= true;
    } else {
        mReleaseSuccess = false;
    }
}

/**
 * Broadcasts NELP_RELEASE_SUCCESS with the shared context. Any exception is caught and logged,
 * including the NullPointerException raised once release() has cleared mContext.
 */
private static void sendNoRecordPermissionEvent() {
    try {
        mContext.sendBroadcast(new Intent(
                NELP_RELEASE_SUCCESS));
    } catch (Exception e) {
        Log.e(TAG, "send release source success notification failed: " + e.getMessage());
    }
}

/**
 * The engine fills mStatisticsArray in place. Indexes 0 to 3 are video bitrate, video receive and
 * play frame rates, and audio bitrate, then block count, flush count, width and height. It always
 * returns true.
 */
public boolean getStatisticsData(Statistics statistics) {
	_GetStatisticsData(mStatisticsArray);

    statistics.videoReceiveBitRate = mStatisticsArray[0];
    statistics.videoReceiveFrameRate = mStatisticsArray[1];
    statistics.videoPlayFrameRate = mStatisticsArray[2];
    statistics.audioReceiveBitrate = mStatisticsArray[3];
    
    statistics.blockNum = mStatisticsArray[4];
    statistics.flushBufferNum = mStatisticsArray[5];
  
    statistics.videoWidth=mStatisticsArray[6];
    statistics.videoHeight=mStatisticsArray[7];

    return true;
}

public boolean sendLog() {

	
	if (mSendStatisticsLog == true) {

	// Copies the latest per-second sample into slot mNum. Width and height come from the player
	// fields rather than from indexes 6 and 7.
	mStatisticsPrintTimeArray[mNum] = System.currentTimeMillis();
		mStatisticsVideoReceiveBitRateArray[mNum] = mStatisticsArray[0];
		mStatisticsVideoReceiveFrameRateArray[mNum] = mStatisticsArray[1];
		mStatisticsVideoPlayFrameRateArray[mNum] = mStatisticsArray[2];
		mStatisticsAudioReceiveBitRateArray[mNum] = mStatisticsArray[3];
		mStatisticsBlockNumberArray[mNum] = mStatisticsArray[4];
		mStatisticsFlushBufferNumberArray[mNum] = mStatisticsArray[5];
		mNum++;
		
		// With an interval of 1, the sixtieth call sends the batch along with the buffering
		// durations, then resets mNum to 0 and empties the duration list for the next batch.
		if (mNum == (SEND_STATISTICS_LOG_INTERVAL / mStatisticsInterval)) {
		mNeStatisticsLog.sendLog(mStatisticsPrintTimeArray, mVideoWidth + "x" + mVideoHeight,
			mStatisticsVideoReceiveFrameRateArray, mStatisticsVideoPlayFrameRateArray,
			mStatisticsVideoReceiveBitRateArray, mStatisticsAudioReceiveBitRateArray,
			mStatisticsBlockNumberArray, mStatisticsFlushBufferNumberArray,
                        mBufferingDurationArray);

		mNum = 0;
		mBufferingDurationArray.clear();
		}
	}

    return true;
}



 /**
  * Sets the flag on every call, but allocates the arrays and the log only when enabled and no log
  * exists yet. Each array holds 60 / mStatisticsInterval entries, and the session metadata is
  * gathered once here.
  */
 public void setStatisticsLog(Context context, boolean statisticsLog) {

        if(mLogLevel<=3&&mNELogUtil!=null){
                mNELogUtil.logUtil(Log.DEBUG, "set statistics log", "debug");
        }

        mSendStatisticsLog = statisticsLog;
        if (mSendStatisticsLog == true && mNeStatisticsLog == null)
        {
        mNeStatisticsLog = new NEStatisticsLog();

        mStatisticsPrintTimeArray = new long[SEND_STATISTICS_LOG_INTERVAL / mStatisticsInterval];
        mStatisticsVideoReceiveFrameRateArray = new int[SEND_STATISTICS_LOG_INTERVAL / mStatisticsInterval];
        mStatisticsVideoReceiveBitRateArray = new int[SEND_STATISTICS_LOG_INTERVAL / mStatisticsInterval];
        mStatisticsVideoPlayFrameRateArray = new int[SEND_STATISTICS_LOG_INTERVAL / mStatisticsInterval];
        mStatisticsAudioReceiveBitRateArray = new int[SEND_STATISTICS_LOG_INTERVAL / mStatisticsInterval];

        mStatisticsBlockNumberArray = new int[SEND_STATISTICS_LOG_INTERVAL / mStatisticsInterval];
        mStatisticsFlushBufferNumberArray = new int[SEND_STATISTICS_LOG_INTERVAL / mStatisticsInterval];
  	 mBufferingDurationArray=new ArrayList<String>();
        mNum = 0;

                if(mNeStatisticsLog!=null){
     		mNeStatisticsLog.setStaticsInfo(mCreateTime, SDK_VERSION,mMediaFileName,mCdnType,mRequestID,
						getOperators(),getDeviceID(),getNetWorkType(), getSessionID(),mMediaCodecOn);
                }
        }
    
}

/**
 * Classifies the current mobile subtype as fast or slow. Any exception, including a null telephony
 * manager, counts as fast.
 */
private boolean isFastMobileNetwork() {
	

		TelephonyManager telephonyManager = mTelephoneManager;
	try {

		switch (telephonyManager.getNetworkType()) {
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			return false; // ~ 50-100 kbps
		case TelephonyManager.NETWORK_TYPE_CDMA:
			return false; // ~ 14-64 kbps
		case TelephonyManager.NETWORK_TYPE_EDGE:
			return false; // ~ 50-100 kbps
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			return true; // ~ 400-1000 kbps
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			return true; // ~ 600-1400 kbps
		case TelephonyManager.NETWORK_TYPE_GPRS:
			return false; // ~ 100 kbps
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			return true; // ~ 2-14 Mbps
		case TelephonyManager.NETWORK_TYPE_HSPA:
			return true; // ~ 700-1700 kbps
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			return true; // ~ 1-23 Mbps
		case TelephonyManager.NETWORK_TYPE_UMTS:
			return true; // ~ 400-7000 kbps
		case TelephonyManager.NETWORK_TYPE_EHRPD:
			return true;
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			return true;
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			return true;
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return false;
		case TelephonyManager.NETWORK_TYPE_LTE:
			return true;
		default:
			return false;
		}

	} catch (Exception e) {

		return true;
	}
}

/**
 * Returns "no" without an available network and "WIFI" for Wi-Fi. Mobile subtypes map to "2G",
 * "3G" or "4G", and any other network type gives "unknown".
 */
public String getNetWorkType() {

        String type = null;
        NetworkInfo activeNetInfo = mConnectivityManager.getActiveNetworkInfo();
	if (activeNetInfo != null && activeNetInfo.isAvailable()) {
            if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                type = "WIFI";
            }
            else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE)
            {
            switch (activeNetInfo.getSubtype()) {

              // An unknown subtype falls back to the type name. A mobile link with a default proxy
              // host is reported as "wap", otherwise as 3G or 2G according to isFastMobileNetwork.
              case TelephonyManager.NETWORK_TYPE_UNKNOWN: {
                    String typeName = activeNetInfo.getTypeName();
                    if (typeName.equalsIgnoreCase("WIFI")) {
                        type = "WIFI";
                    } else if (typeName.equalsIgnoreCase("MOBILE")) {
		          	String proxyHost = Proxy.getDefaultHost();
		            /**
		             * 1.判读有没有在使用cmwap
		             * 2.手机网络类型
		             */
		            type = TextUtils.isEmpty(proxyHost)
		                        ? (isFastMobileNetwork() ? "3G" : "2G")
		                        : "wap";
                    }
                    break;
              }
              case TelephonyManager.NETWORK_TYPE_GPRS:
              case TelephonyManager.NETWORK_TYPE_EDGE:
              case TelephonyManager.NETWORK_TYPE_CDMA:
              case TelephonyManager.NETWORK_TYPE_1xRTT:
              case TelephonyManager.NETWORK_TYPE_IDEN:
			type = "2G";
			break;
              case TelephonyManager.NETWORK_TYPE_UMTS:
              case TelephonyManager.NETWORK_TYPE_EVDO_A:
              case TelephonyManager.NETWORK_TYPE_HSDPA:
              case TelephonyManager.NETWORK_TYPE_HSUPA:
              case TelephonyManager.NETWORK_TYPE_HSPA:
              case TelephonyManager.NETWORK_TYPE_EVDO_B:
              case TelephonyManager.NETWORK_TYPE_EHRPD:
              case TelephonyManager.NETWORK_TYPE_HSPAP:
			type = "3G";
			break;
              case TelephonyManager.NETWORK_TYPE_LTE:
			type = "4G";
			break;
             default:
       		// Other subtypes report their raw subtype name, except three names that are folded
       		// into "3G".
       		if (activeNetInfo != null) {
       			type = activeNetInfo.getSubtypeName();
       		}
                if(type!=null && (type.equalsIgnoreCase("TD-SCDMA")||type.equalsIgnoreCase("WCDMA")||type.equalsIgnoreCase("CDMA2000"))){
              type="3G";
          }   
                      break;
              }
       }
       else{
                type = "unknown";
      }
   }
        else{

                type = "no";
        }   

    return type;

}

/**
 * Maps the subscriber ID prefix to one of three fixed labels. A null or empty ID, a missing
 * manager, or an exception gives the string "null", and an ID with no matching prefix returns a
 * null reference.
 */
public String getOperators() {

		
		String strOperators = null;
		if (mTelephoneManager != null) {

		try {
			String sSubscriberId = mTelephoneManager.getSubscriberId();
			if (sSubscriberId == null || sSubscriberId.equals("")) {
				strOperators = "null";
			}
			else if (sSubscriberId.startsWith("46000")
					|| sSubscriberId.startsWith("46002")) {
				strOperators = "中国移动";
			} else if (sSubscriberId.startsWith("46001")) {
				strOperators = "中国联通";

			} else if (sSubscriberId.startsWith("46003")
					|| (sSubscriberId.startsWith("46011"))) {
				strOperators = "中国电信";
			}
		} catch (Exception e) {
			strOperators = "null";
			if (mNELogUtil != null)
				mNELogUtil.logUtil(Log.ERROR,
						"getOperators error", "error");
		}

		} 
		else {

		strOperators = "null";

		}

		return strOperators;

}

public int getRandomNum(int imin,int imax)
{
          Random rand = new  Random();
        // For (0, 9999), nextInt(9999) yields 0 to 9998, % 10000 leaves it unchanged, and + 0
        // keeps it there. For (0, 999), the range is 0 to 998. imax must be positive or nextInt
        // throws.
        return rand.nextInt(imax)%(imax-imin+1)+imin;
}

/**
 * Returns the text "null" when the file is missing, a value getRandomDevice treats as "no stored
 * ID". The bytes are read in one read of available() length and decoded as GB2312.
 */
public String readSDFile(String fileName) throws IOException{

 	File file = new File(fileName);
	if(file.exists()){
	FileInputStream fis = new FileInputStream(file);
	int length = fis.available();
	byte [] buffer = new byte[length];
	fis.read(buffer); 
	String res =  new String(buffer,"GB2312");
	fis.close();
	return res;
   }
   else{
	return "null";
   }

}

/**
 * Overwrites the file with the string encoded in the platform default charset.
 */
public void writeSDFile(String fileName,String write_str) throws IOException{

	File file = new File(fileName);
	FileOutputStream fos = new FileOutputStream(file);
	byte [] bytes = write_str.getBytes();
	fos.write(bytes);
	fos.close();

}

/**
 * Reuses the stored ID when the file exists. Otherwise four unpadded numbers are joined and saved,
 * so the length varies; for example, 12, 305, 7 and 44 give "12305744". If reading throws,
 * deviceID stays null and is returned as null.
 */
private String getRandomDevice(){

       int n1,n2,n3,n4;
       String deviceID=null;

       mTxtFilePath = mAppFileDirectory + "/deviceId.txt";
          try {
      deviceID=readSDFile(mTxtFilePath);
     } catch (IOException e2) {
      e2.printStackTrace();
     }

       if("null".equals(deviceID)){

           n1 = getRandomNum(0,9999);
           n2 = getRandomNum(0,9999);
           n3 = getRandomNum(0,9999);
           n4 = getRandomNum(0,999);

           deviceID = Integer.toString(n1)+Integer.toString(n2)+Integer.toString(n3)+Integer.toString(n4);

                try {
                writeSDFile(mTxtFilePath, deviceID);
             } catch (IOException e1) {
             e1.printStackTrace();
             }

       }

       return deviceID;

}

    /**
     * Prefers the telephony device ID. A missing manager, a null ID or any exception falls back to
     * the file-backed random ID.
     */
    public String getDeviceID(){

	String deviceID = null;

	if(mTelephoneManager!=null){

                try {

			deviceID = mTelephoneManager.getDeviceId();

                        if (deviceID == null) {

				deviceID = getRandomDevice();

                      }
                } 
		catch (Exception e) {

				deviceID = getRandomDevice();
                        }

	}
        else{

	deviceID = getRandomDevice();

        }


       return deviceID;
    }

/**
 * Joins eight unpadded numbers, each from 0 to 9998, so the ID is 8 to 32 digits long. A new one
 * is generated on each call.
 */
public String getSessionID() {

	int n1;
	int n2;
	int n3;
	int n4;
	int n5;
        int n6;
	int n7;
	int n8;
        String sessionID;

          n1 = getRandomNum(0,9999);
          n2 = getRandomNum(0,9999);
          n3 = getRandomNum(0,9999);
          n4 = getRandomNum(0,9999);
          n5 = getRandomNum(0,9999);
          n6 = getRandomNum(0,9999);
          n7 = getRandomNum(0,9999);
          n8 = getRandomNum(0,9999);
        sessionID = Integer.toString(n1)+Integer.toString(n2)+Integer.toString(n3)+Integer.toString(n4)
        +Integer.toString(n5)+Integer.toString(n6)+Integer.toString(n7)+Integer.toString(n8);

        return sessionID;

}

    public void setLooping(boolean looping) {
        int loopCount;
        // Looping maps to a loop count of 0 and single play to 1. The count is written both as an
        // engine option and directly.
        if (looping) {
            loopCount = 0;
        } else {
            loopCount = 1;
        }
        setOption(OPT_CATEGORY_PLAYER, "loop", loopCount);
        _setLoopCount(loopCount);
    }

    public boolean isLooping() {
        // Every count other than 1 is reported as looping.
        return _getLoopCount() != 1;
    }

}
