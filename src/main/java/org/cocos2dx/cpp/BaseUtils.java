/*
 * Static helpers that native game code calls for device and build facts: notch and screen sizes
 * packed into a safe-area string, fixed build values and a certificate digest, immersive mode,
 * runtime permission checks and clipboard writes. init must run once with the main activity before
 * anything else. It stores the activity that the dp conversion, UI-thread posts, permission
 * requests and clipboard writes use, and it reads the digest that getBuildConfig("CER") returns.
 * PreGetSafeAreaNew fills the two float fields that GetSafeArea later formats. setNeedPermission
 * must come before either permission method, since both read its array.
 */
package org.cocos2dx.cpp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.smarx.notchlib.INotchScreen;
import com.smarx.notchlib.NotchScreenManager;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class BaseUtils {
    protected static final String TAG = "BaseUtils";

    /**
     * Stored by init and kept static, so that static entry points called from native code can
     * reach it.
     */
    protected static Activity sActivity;

    // 只调用过一次，不初始化完成不能使用，存放MD5_CER
    protected static boolean sInited = false;

    // 证书
    private static CertManager sCertManager;

    // 保存md5证书
    protected static String sMD5Cer;

    /**
     * Right edge of the last notch rectangle reported, after Tran_dpTo_px. It stays 0 when the
     * screen reports no notch.
     */
    private static float m_rightMargin = 0;
    /**
     * Screen width in pixels, recorded by showScreenSize; it is 0 until that has run.
     */
    private static float m_widthPixels = 0;

    // 打包时设置接触动态权限申请
    private static String[] permissionArray;
    /**
     * Permissions that were still denied at the last request; it starts empty.
     */
    private static String[] toaddPermission = new String[0];

    /**
     * The notch size arrives through a callback, so m_rightMargin may be set only after this
     * method returns, whereas the width from showScreenSize is set at once. With several notch
     * rectangles the loop overwrites the margin each time, so the last rectangle wins.
     */
    public static void PreGetSafeAreaNew(Activity activity) {

        NotchScreenManager.getInstance().setDisplayInNotch(activity);
        showScreenSize(activity);
        NotchScreenManager.getInstance().getNotchInfo(activity, new INotchScreen.NotchScreenCallback() {
            @Override
            public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
                Log.d(TAG, "Is this screen notch? " + notchScreenInfo.hasNotch);
                if (notchScreenInfo.hasNotch) {
                    Log.d(TAG, "notchScreenInfo.notchRects.size():" + notchScreenInfo.notchRects.size());
                    for (Rect rect : notchScreenInfo.notchRects) {
                        Log.i(TAG,"notch screen Rect =  " + rect.toShortString());
                        int lp = rect.left;
                        int rp = rect.right;
                        int bp = rect.bottom;
                        int tp = rect.top;

                        // The right edge is scaled by the display density; for example, an edge of
                        // 100 at density 2.75 becomes (int)275.0, which is 275.
                        m_rightMargin = BaseUtils.Tran_dpTo_px(rp);
                        Log.d(TAG, "GetSafeAreaNew dp: left:" + lp + " bottom:" + bp + " right:" + rp + " top:" + tp);
                        Log.d(TAG, "GetSafeAreaNew px: left:" + BaseUtils.Tran_dpTo_px(lp) +  " bottom:" + BaseUtils.Tran_dpTo_px(bp) + " right:" + BaseUtils.Tran_dpTo_px(rp) + " top:" +BaseUtils.Tran_dpTo_px(tp));

                    }
                }
            }
        });
    }

    /**
     * Reads the default display's metrics at call time, so the width recorded depends on the
     * orientation at that moment.
     */
    public static void showScreenSize(Activity activity) {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // 屏幕高度（像素）
        int height = dm.heightPixels;
        //屏幕宽度（像素）
        int width = dm.widthPixels;
        m_widthPixels = width;
        Log.d(TAG, "heightPixels:" + height + " widthPixels:" + width);
    }

    /**
     * Multiplies by the display density and truncates toward zero; for example, 3 at density 2.625
     * gives (int)7.875, which is 7. If no activity is stored, the input is returned unchanged.
     */
    public static int Tran_dpTo_px(int dip) {
        int px = dip ;
        Activity activity = getActivity();
        if (activity != null) {
            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            // 从默认显示器中获取显示参数保存到metrics对象中
            wm.getDefaultDisplay().getMetrics(metrics);
            float density = metrics.density;
            px = (int) (dip * density);
        }
        return px;
    }


    /**
     * The sInited guard means only the first call stores the activity and reads the certificate;
     * later calls, even with another activity, do nothing.
     */
    public void init(Activity context) {
        if (sInited == false) {
            Log.i(TAG, "init()");
            BaseUtils.sActivity = context;
            sInited = true;
            sCertManager = new CertManager();
            sCertManager.init(context);

            // The fingerprint is only logged; only the value from getCer is kept.
            String fingerprint = sCertManager.getCertFingerprint();
            String md5Cer = sCertManager.getCer();

            Log.d(TAG, "fingerprint: " + fingerprint);
            Log.d(TAG, "md5Cer: " + md5Cer);

            sMD5Cer = md5Cer;
        }
    }

    public static Activity getActivity() {
        return sActivity;
    }

    /**
     * BUILD_TYPE and FLAVOR have fixed answers. CER returns null until init has stored the digest.
     * Any unknown key is logged and gets an empty string.
     */
    public static String getBuildConfig(String key) {
        if (key.equals("BUILD_TYPE")) {
            return "release";
        }

        if (key.equals("FLAVOR")) {
            return "google";
        }

        if (key.equals("CER")) {
            return sMD5Cer;
        }

        if(key.equals("GetSafeArea")){
            // This key is answered by dg2System.GetSafeArea, not by this class's GetSafeArea.
            return dg2System.GetSafeArea();
        }

        Log.e(TAG, "getBuildConfig unhandle case " + key);

        return "";
    }

    public static void hideBottomNav() {
        BaseUtils.sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View decorView = BaseUtils.getActivity().getWindow().getDecorView();
                // Clearing the flags to 0 first drops any earlier combination before the immersive
                // set is applied. Sticky immersive mode lets a swipe bring the bars back briefly
                // before they hide again.
                decorView.setSystemUiVisibility(0);
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        // 隐藏导航栏
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        // 隐藏状态栏
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                        // 可以他自动再次隐藏
            }
        });
    }

    /**
     * Formats the result as "margin:width" with Float.toString, for example "275.0:1080.0". Before
     * any measurement it gives "0.0:0.0".
     */
    public static String GetSafeArea() {
        String strRet = "";
        strRet += Float.toString(m_rightMargin);
        strRet += ":";
        strRet += Float.toString(m_widthPixels);
        return strRet;
    }

    /**
     * Returns true only when a request dialog was launched for at least one permission not yet
     * granted. It returns false when every permission is already granted or when the check throws.
     * The answer comes back through the activity's permission-result callback with request code 1.
     */
    public static boolean requestPermissionIfNecessary() {
        Log.d(TAG, "requestPermissionIfNecessary permissionArray " + permissionArray.length);
        try {
            // 动态请求权限
            List<String> toAddList = new ArrayList<>();
            for (int i = 0; i < permissionArray.length; i++) {
                String permission = permissionArray[i];
                Log.d(TAG, "requestPermissionIfNecessary:" + permission);
                if (ContextCompat.checkSelfPermission(sActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                    toAddList.add(permission);
                }
            }

            if (!toAddList.isEmpty()) {
                toaddPermission = toAddList.toArray(new String[toAddList.size()]);
                Log.d(TAG, "to add Permission:" + toAddList.get(0));
                ActivityCompat.requestPermissions(sActivity, toaddPermission, 1);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void setNeedPermission(String[] needPermission) {
        // Cloning the array means later changes to the caller's array do not change the list that
        // is checked.
        permissionArray = needPermission.clone();
    }

    /**
     * Runs the same check as requestPermissionIfNecessary but asks for nothing. It is true when
     * every permission is granted, including when the list is empty.
     */
    public static boolean isPermissionOK(Activity activity) {
        Log.d(TAG, "isPermissionOK:");
        List<String> toAddList = new ArrayList<>();
        for (int i = 0; i < permissionArray.length; i++) {
            String permission = permissionArray[i];
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                toAddList.add(permission);
            }
        }
        if (!toAddList.isEmpty()) {
            Log.d(TAG, "isPermissionOK: false");
            return false;
        } else {
            Log.d(TAG, "isPermissionOK: true");
            return true;
        }
    }

    /**
     * Strings that are empty or only whitespace are ignored. The write is posted to the UI thread,
     * and "label" is only the clip's description.
     */
    public static void setClipBord(final String str) {
        Log.d(TAG, "setClipBord" + str);
        // 空内容不写入剪贴板
        if (str.trim().equals("")) {
            return;
        }
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //调用系统剪贴板添加内容
                ClipboardManager clipboardManager = (ClipboardManager) sActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", str);
                clipboardManager.setPrimaryClip(clip);
            }
        });
    }

    /**
     * Returns a fixed string; the clipboard is never read.
     */
    public static String getClipBord() {
        return "unhandle case getClipBord";
    }

}
