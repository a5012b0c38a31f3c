/*
 * Loads SDK implementation classes from a downloaded or bundled dex jar, and hands the two
 * resulting instances to callers through SDKInitListener. The process-wide singleton reads version
 * configs from private SharedPreferences and records the CPU ABI and files directory in static
 * fields. On first request, prepareSdk tries the "latest" config, then the "stable" config, then
 * the bundled first-version jar copied from assets. Each attempt goes through loadDexClasses,
 * which fills both instance fields from one DexClassLoader.
 */
package com.priderex.caesar.sdk.dload;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.priderex.caesar.sdk.common.NativeStoreStrategy;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * 本类用于加载dex
 */
@NBSInstrumented
public class PriderexDloadController {
    /**
     * Created lazily by getInstance; later calls reuse it and ignore their Context argument.
     */
    public static PriderexDloadController instance = null;

    public PriderexSdkInter priderexSdkInterInstance;
    public PriderexServiceInter serviceInstance;

    private SharedPreferences prefs = null;
    private Context context = null;
    public static final String PRIDEREX_DLOAD_PREF = "priderex_dload";
    public static final String KEY_LATEST = "ver_latest";
    public static final String KEY_STABLE = "ver_stable";

    public static final String ABI_X64 = "x64";
    public static final String ABI_X32 = "x32";
    public static final String ABI_ARM64 = "arm64";
    public static final String ABI_ARM32 = "arm32";

    /**
     * Version of the jar bundled in assets, used when neither stored config loads.
     */
    public static final String DEX_FIRST_VERSION = "5.6.4.22";
    /**
     * Set by whichever load path ran last, taken from the config's dynamic_version or from
     * DEX_FIRST_VERSION.
     */
    private static String currentVersion;

    public static String getCurrentVersion() {
        return currentVersion;
    }

    /**
     * True only when a config-driven load succeeded with an so_version that differs from
     * NativeStoreStrategy.SECURITY_SO_VERSION.
     */
    private static boolean dynamicSoLoaded = false;

    public static boolean getLoadDynamicSo() {
        return dynamicSoLoaded;
    }

    public static String mCurrentAbi;
    /**
     * Absolute path of the app's private files directory, where the dex jars are looked for and
     * copied to.
     */
    public static String mSdkFloder;

    public static String getDexFileName(String version) {
        return "priderex-did-dex-v" + version + ".jar";
    }

    public static String getSoFileName(String version) {
        return "priderex-did-v" + version + ".so";
    }

    public static final String DEX_FILE_REGEX = "^payegis-did-dex-v{1}(\\d{1})\\.{1}(\\d*)\\.{1}(\\d*)\\.jar$";
    public static final String SO_NAME = "libegis_security.so";

    /**
     * Private so that getInstance is the only way to construct it. Sets the static ABI and folder
     * fields as a side effect, so they stay null until the first getInstance call.
     */
    private PriderexDloadController(Context ctx) {
        // read config file
        context = ctx;
        prefs = context.getSharedPreferences(PRIDEREX_DLOAD_PREF
                , Context.MODE_PRIVATE);

        mSdkFloder = context.getFilesDir().getAbsolutePath();

        // check cpu abi
        boolean is64 = false;
        // isAbiSupported uses substring matching, so a primary ABI of "x86_64" also matches "x86".
        // That is why this branch then checks "x86_64" to split the 64-bit and 32-bit cases.
        if (isAbiSupported("x86")) {
            if (isAbiSupported("x86_64")) {
                mCurrentAbi = ABI_X64;
            } else {
                mCurrentAbi = ABI_X32;
            }
        } else {
            // Below Lollipop, is64 stays false, so every non-x86 device there is reported as
            // arm32.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                if (Build.VERSION.SDK_INT >= 23) {
                    is64 = Process.is64Bit();
                } else {
                    is64 = is64BitRuntime(ctx);
                }
            }

            if (is64) {
                mCurrentAbi = ABI_ARM64;
            } else {
                mCurrentAbi = ABI_ARM32;
            }
        }

        Log.e("payegislog"
                , "current abi is " + mCurrentAbi);

    }

    /**
     * Synchronized so that concurrent first calls cannot build two controllers.
     */
    public synchronized static PriderexDloadController getInstance(Context ctx) {
        if (instance == null) {
            instance = new PriderexDloadController(ctx);
        }

        return instance;
    }

    /**
     * Asks the app class loader where the "art" native library resolves. A path containing "lib64"
     * means the process runs 64-bit.
     */
    private static boolean is64BitRuntime(Context ctx) {
        try {
            ClassLoader cl = ctx.getClassLoader();
            // findLibrary is protected, so it is looked up reflectively and made accessible before
            // being invoked.
            Method method = ClassLoader.class.getDeclaredMethod("findLibrary"
                    , String.class);
            method.setAccessible(true);
            Object path = method.invoke(cl
                    , "art");

            if (path != null) {
                return ((String) path).contains("lib64");
            }
            return false;

        } catch (Exception e) {
            // reflection failed, fall back to the reported abi
            return isAbiSupported("arm64");
        }
    }

    /**
     * Checks only the device's primary ABI (the first SUPPORTED_ABIS entry, or CPU_ABI before
     * Lollipop), not every ABI the device supports.
     */
    private static boolean isAbiSupported(String abi) {
        String cpuAbi;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String[] abis = Build.SUPPORTED_ABIS;
            if (abis.length > 0) {
                cpuAbi = abis[0];
            } else {
                cpuAbi = null;
            }
        } else {
            cpuAbi = Build.CPU_ABI;
        }

        return cpuAbi != null && cpuAbi.contains(abi);
    }

    public static void markVersion(String version
            , boolean fromAsset) {
    }

    /**
     * A null listener returns without loading anything. An already-loaded instance is reported
     * without reloading.
     */
    public void loadSdkInstance(final SDKInitListener listener) {
        if (null == listener) {
            return;
        }
        if (null == priderexSdkInterInstance) {
            // prepareSdk can return true while this field is still null, so both conditions are
            // checked before reporting success.
            if (!prepareSdk(context) || priderexSdkInterInstance == null) {
                listener.onFail("SDK加载失败");
                return;
            }
        }
        listener.onLoadSdkSuccess(priderexSdkInterInstance);
    }

    /**
     * Same flow as loadSdkInstance, but reports serviceInstance. Both share one prepareSdk run,
     * because each successful load fills both fields.
     */
    public void loadServiceInstance(final SDKInitListener listener) {
        if (null == listener) {
            return;
        }
        if (null == serviceInstance) {
            if (!prepareSdk(context) || serviceInstance == null) {
                listener.onFail("SDK加载失败");
                return;
            }
        }
        listener.onLoadServiceSuccess(serviceInstance);
    }

    private boolean prepareSdk(Context context) {
        boolean success = false;

        // Each stored config is a JSON string. A missing key gives "", which loadFromConfig
        // rejects at once.
        String latest = prefs.getString(KEY_LATEST
                , "");
        //版本号
        success = loadFromConfig(latest
                , mSdkFloder
                , mCurrentAbi);

        // Falls back to the stable config only if the latest one failed to load.
        if (!success) {
            String stable = prefs.getString(KEY_STABLE
                    , "");
            success = loadFromConfig(stable
                    , mSdkFloder
                    , mCurrentAbi);
        }

        // Last resort is the bundled jar. It is copied from assets only when it is not already in
        // the files folder; if the copy fails, nothing is loaded and false is returned.
        if (!success) {
            String destPath = mSdkFloder;
            String dexFileName = getDexFileName(DEX_FIRST_VERSION);
            String dexFile = destPath + File.separator + dexFileName;
            File f = new File(dexFile);

            // if file not exists, try copy dex from assets
            if (f.exists() || (success = DloadUtils.copyAssetsFile(context
                    , dexFileName
                    , dexFile))) {
                // try load dex
                success = loadDexClasses(destPath
                        , dexFileName);
                // These are set whenever the bundled jar exists or was copied, even if loading its
                // classes then fails.
                dynamicSoLoaded = false;
                currentVersion = DEX_FIRST_VERSION;
            }


        }

        return success;
    }

    /**
     * Parses one stored config, checks its dex and so versions and MD5s through
     * DloadUtils.checkVersion, and loads the dex only when that check returns true. Any parse or
     * load exception is printed and yields false.
     */
    private boolean loadFromConfig(String cfg
            , String basePath
            , String abi) {
        if (TextUtils.isEmpty(cfg)) {
            return false;
        }

        boolean lr = false;
        try {
            JSONObject json = NBSJSONObjectInstrumentation.init(cfg);
            String dynamicVer = json.optString("dynamic_version");
            String dexVer = json.optString("dex_version");
            String dexMd5 = json.optString("dex_md5");
            String soVer = json.optString("so_version");
            String soMd5 = json.optString("so_md5");

            boolean dexModified = DloadUtils.checkVersion(basePath
                    , abi
                    , dexVer
                    , dexMd5
                    , soVer
                    , soMd5);

            // When checkVersion returns false, nothing is loaded and currentVersion is left
            // untouched.
            if (dexModified) {
                String dexFileName = getDexFileName(dexVer);
                lr = loadDexClasses(basePath
                        , dexFileName);// path ; dex name
                // Marks the dynamic .so as in use only when the load succeeded and the config
                // names an so_version other than the built-in one.
                if (lr && !TextUtils.isEmpty(soVer) && soVer.equals(NativeStoreStrategy.SECURITY_SO_VERSION) == false) {
                    dynamicSoLoaded = true;
                }
                // Set from the config even when loadDexClasses failed.
                currentVersion = dynamicVer;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return lr;
    }

    /**
     * Both implementation classes must instantiate for success. A partial failure still overwrites
     * both fields, one with null.
     */
    private boolean loadDexClasses(String dexPath
            , String dexFileName) {
        boolean ret = false;
        try {
            // The jar's own folder is reused as the optimized-output directory. The app's class
            // loader is the parent, so the shared interfaces resolve to the same types on both
            // sides.
            DexClassLoader cl = new DexClassLoader(dexPath + File.separator + dexFileName
                    , dexPath
                    , null
                    , context.getClassLoader());

            serviceInstance = (PriderexServiceInter) instantiate(cl
                    , "com.priderex.caesar.sdk.impl.PriderexServiceInterImpl");
            priderexSdkInterInstance = (PriderexSdkInter) instantiate(cl
                    , "com.priderex.caesar.sdk.impl.PriderexSdkInterImpl");
            ret = (priderexSdkInterInstance != null && serviceInstance != null);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Uses the public no-argument constructor. Missing classes and instantiation or access
     * failures become null instead of throwing.
     */
    private static Object instantiate(DexClassLoader cl
            , String className) {
        Object obj = null;
        try {
            Class<?> mAaiCls = cl.loadClass(className);
            obj = mAaiCls.newInstance();
        } catch (ClassNotFoundException e) {
            obj = null;
        } catch (InstantiationException e) {
            obj = null;
        } catch (IllegalAccessException e) {
            obj = null;
        }
        return obj;
    }

    /**
     * 初始化sdk的回调
     */
    public interface SDKInitListener {
        /**
         * 反欺诈SDK初始化成功回调
         */
        void onLoadSdkSuccess(PriderexSdkInter param);

        /**
         * Called with the loaded service implementation. In the shown code this runs synchronously
         * inside loadServiceInstance.
         */
        void onLoadServiceSuccess(PriderexServiceInter param);

        /**
         * 初始化失败回调
         *
         * @param error 失败信息
         */
        void onFail(String error);
    }
}
