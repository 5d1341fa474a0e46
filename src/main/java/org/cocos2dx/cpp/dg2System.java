/*
 * Works out how far the screen's cutout and system bars reach into the display and reports it to
 * callers as strings. PreGetSafeAreaNew has to run first. It records the long screen edge, then
 * fills the shared static inset fields from the display cutout, from window-inset callbacks, or
 * (on older APIs) from the notch library. GetSafeArea then reads those fields to return
 * "margin:longEdge". The older GetS* helpers build "left:bottom:right:top" strings from
 * DisplayCutout, vendor reflection or the navigation bar height. They find their activity through
 * getActivity, which reflects into the framework's activity records.
 */
package org.cocos2dx.cpp;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.smarx.notchlib.INotchScreen;
import com.smarx.notchlib.NotchScreenManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * All members are static. The m_safe* fields, m_rightMargin and m_widthPixels are the state that
 * PreGetSafeAreaNew and its callbacks write and GetSafeArea reads, so GetSafeArea reports 0 until
 * those writers have run.
 */
public class dg2System {
	private static String TAG = "dg2System";
	static private String m_safeStr = "";
	// 安全区四边（px）
	static private int m_safeLeft = 0;
	static private int m_safeTop = 0;
	static private int m_safeRight = 0;
	static private int m_safeBottom = 0;
	// 屏幕长边像素（物理宽度）
	static private float m_widthPixels = 0;
	// 左右安全区中较大者（px）
	static private float m_rightMargin = 0;
	// cutout 是否已被反馈到。
	static private boolean m_cutoutApplied = false;
	// insets 回调次数（诊断用）
	static private int m_insetsCbCount = 0;

	static public final int VIVO_NOTCH = 0x00000020;// 是否有刘海
	static public final int VIVO_FILLET = 0x00000008;// 是否有圆角
	
	// 获取Android机型
	static public String GetModel() {
		String model = "";
		// If reading Build.MODEL throws, the result falls back to the "unkown" flag string.
		try {
			model = Build.MODEL;
		} catch (Exception e) {
			Log.e("debug", "find model fails!:" + e.getMessage());
			model = GetDefSafeFlag();
		}
		return model;
	}
	
	// 获取Android品牌
	static public String GetBrand() {
		return "";
	}
	
	// 获取Android版本号
	static public int GetAndroidNumder() {
		return Build.VERSION.SDK_INT;
	}
	
	/**
	 * Marker string that GetSafeStr returns for status -1 and GetModel returns on failure.
	 */
	static public String GetDefSafeFlag() {
		return "unkown";
	}
	
	/**
	 * Chooses a vendor lookup by brand string. Any other brand, including samsung, gets only the
	 * right side set to the navigation bar height when the bar flag is on, e.g. "0:0:126:0" for a
	 * 126 px bar.
	 */
	static protected String GetSpecialSafeArea() {
		String brand = GetBrand();
		Log.e("debug", "call GetSpecialSafeArea brand:" + brand);
		if (brand.equals("huawei") || brand.equals("honor")) {
			return GetSAHuawei();
		}

		if (brand.equals("oppo")) {
			return GetSAOppo();
		}

		if (brand.equals("vivo")) {
			return GetSAVivo();
		}

		if (brand.equals("xiaomi")) {
			return GetSAXiaomi();
		}

		if (brand.equals("samsung")) {
			Activity activity = getActivity();
			int margin = 0;
			if (getHasNavigationBar())
				margin = getNavigationBarHeight(activity);
			return GetSafeStr(1, 0, 0, margin, 0);
		}

		Activity activity = getActivity();
		int margin = 0;
		if (getHasNavigationBar())
			margin = getNavigationBarHeight(activity);
		return GetSafeStr(1, 0, 0, margin, 0);
	}

	/**
	 * Builds "left:bottom:right:top" in that order, but only when bOK is 1; -1 gives the default
	 * flag and any other value an empty string. Example: (1, 80, 0, 126, 0) gives "80:0:126:0".
	 */
	static protected String GetSafeStr(int bOK, int left, int bottom, int right, int top) {
		String str0 = "";
		if (bOK == 1) {
			String str = left + ":";
			str += bottom + ":";
			str += right + ":";
			str += top;
			str0 = str;
		} else if (bOK == -1) {
			str0 = GetDefSafeFlag();
		}
		return str0;
	}

	/**
	 * Reads the current activity's root window insets. With a cutout it returns its four safe
	 * insets, otherwise the bar-only string. An exception such as a null activity or null insets
	 * leaves str empty, and the final check then returns the bar-only string.
	 */
	static protected String GetSTDSafeArea() {
		String str = "";
		try {
			Activity a = getActivity();
			Window w = a.getWindow();
			View decorView = w.getDecorView();
			WindowInsets windowInsets = decorView.getRootWindowInsets();
			DisplayCutout di = windowInsets.getDisplayCutout();
			if (di != null) {
				Log.e("debug", "call dg2System::GetSafeAera display:" + di);
				str = GetSafeStr(1, di.getSafeInsetLeft(), di.getSafeInsetBottom(), di.getSafeInsetRight(), di.getSafeInsetTop());
			} else {
				int margin = 0;
				if (getHasNavigationBar())
					margin = getNavigationBarHeight(a);
				str = GetSafeStr(1, 0, 0, margin, 0);
			}
		} catch (Exception e) {
			Log.e("debug", "call dg2System::GetSafeAera " + e.getMessage());
		}
		if (str == "") {
			Activity activity = getActivity();
			int margin = 0;
			if (getHasNavigationBar())
				margin = getNavigationBarHeight(activity);
			return GetSafeStr(1, 0, 0, margin, 0);
		}
		return str;
	}

	/**
	 * Call this before GetSafeArea. On API 28+ it seeds the insets once from the display, installs
	 * a listener that rewrites them on each insets dispatch, and posts one more read after layout.
	 * Each later source replaces the earlier values through setSafeSides. Below API 28 the notch
	 * library's callback fills the same fields instead.
	 */
	@TargetApi(Build.VERSION_CODES.P)
	static public void PreGetSafeAreaNew(Activity _activity) {
        NotchScreenManager.getInstance().setDisplayInNotch(_activity);
        // This has to come before the notch branch, because that branch uses m_widthPixels to
        // recognise a notch on the right edge.
        showScreenSize(_activity);

		int sdk = Build.VERSION.SDK_INT;
		if (sdk >= Build.VERSION_CODES.P) {
			// 9.0+：用 OnApplyWindowInsetsListener + getRootWindowInsets 双保险直接拿 cutout。
			final View decorView = _activity.getWindow().getDecorView();
			Log.i(TAG, "PreGetSafeAreaNew sdk=" + sdk
					+ " cutoutMode=" + _activity.getWindow().getAttributes().layoutInDisplayCutoutMode
					+ " decorAttached=" + decorView.isAttachedToWindow());

			// 显示级兜底：通过 Display.getCutout() 同步取一次安全区。
			boolean gotFromDisplay = applyDisplayCutoutFallback(_activity);
			Log.i(TAG, "显示级打底 " + (gotFromDisplay ? "成功" : "失败/无挖孔"));

			// A dispatch after rotation, for example, recomputes all four sides from the new
			// cutout. A dispatch with no cutout keeps the previous values.
			decorView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
				@Override
				public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
					applyCutoutSafeInsets(insets, "listener");
					// The decor view still applies the insets as it would without this listener.
					return v.onApplyWindowInsets(insets);
				}
			});
			// 布局完成后再 post 取一次。
			decorView.post(new Runnable() {
				@Override
				public void run() {
					// The root insets can still be null if the view is not attached;
					// applyCutoutSafeInsets then only logs and returns false.
					applyCutoutSafeInsets(decorView.getRootWindowInsets(), "post");
				}
			});
			// Returning here keeps the notch-library path below for pre-28 devices only.
			return;
		}

		NotchScreenManager.getInstance().getNotchInfo(_activity, new INotchScreen.NotchScreenCallback() {
            @Override
			public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
                Log.d(TAG, "Is this screen notch? " + notchScreenInfo.hasNotch);

				if (notchScreenInfo.hasNotch) {
					List<Rect> rects = notchScreenInfo.notchRects;
                    if (rects != null) {
						// 按异形区包围盒推算安全区。
                        for (Rect rect : rects) {
                            Log.i(TAG, "notch screen Rect = " + rect.toShortString());
							// A rect touching the top edge sets the top to its bottom. Otherwise
							// one touching the left edge sets the left to its right. Otherwise one
							// reaching the long edge sets the right to that edge minus its left,
							// e.g. left 2300 on a 2400 px edge gives 100. Fields are not reset
							// first, so max keeps the largest over all rects and earlier values.
							// This path never sets the bottom.
							if (rect.top <= 0 && rect.bottom > 0) {
								m_safeTop = Math.max(m_safeTop, rect.bottom);
							} else if (rect.left <= 0 && rect.right > 0) {
								m_safeLeft = Math.max(m_safeLeft, rect.right);
							} else if (m_widthPixels > 0 && rect.right >= (int)m_widthPixels) {
								m_safeRight = Math.max(m_safeRight, (int)m_widthPixels - rect.left);
                            }
                        }
						m_rightMargin = Math.max(m_safeLeft, m_safeRight);
						// True when any of the four sides is nonzero.
						m_cutoutApplied = (m_safeLeft | m_safeTop | m_safeRight | m_safeBottom) != 0;
						Log.i(TAG, "legacy safeInset px L/T/R/B = "
								+ m_safeLeft + "/" + m_safeTop + "/" + m_safeRight + "/" + m_safeBottom
								+ " cutoutApplied:" + m_cutoutApplied);
					}
                }
            }
        });
	}

	/** 从 insets 抽取刘海安全区（px）。 */
	static private boolean applyCutoutSafeInsets(WindowInsets insets, String from) {
		if (insets == null) {
			Log.w(TAG, "insets[" + from + "] = null（窗口还没 attach？）");
			return false;
		}
		DisplayCutout cutout = insets.getDisplayCutout();
		m_insetsCbCount++;
		Log.i(TAG, "insets[" + from + "] #" + m_insetsCbCount
				+ " cutout=" + describeCutout(cutout)
				+ " systemInsets=" + insets.getSystemWindowInsetLeft() + "/" + insets.getSystemWindowInsetTop()
				+ "/" + insets.getSystemWindowInsetRight() + "/" + insets.getSystemWindowInsetBottom());
		if (cutout == null) {
			return false;
		}
		setSafeSides(cutout.getSafeInsetLeft(), cutout.getSafeInsetTop(),
				cutout.getSafeInsetRight(), cutout.getSafeInsetBottom(), from);
		return true;
	}

	/**
	 * Calls Display.getCutout reflectively on API 32+ and maps its raw insets onto logical sides.
	 * Any failure, including a missing method, is caught as Throwable and reported as false.
	 */
	static private boolean applyDisplayCutoutFallback(Activity activity) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S_V2 || activity == null) {
			return false;
		}
		try {
			WindowManager wm = activity.getWindowManager();
			Display display = wm.getDefaultDisplay();
			if (display == null) {
				Log.w(TAG, "display fallback: display = null");
				return false;
			}
			Method m = display.getClass().getMethod("getCutout");
			Object cutout = m.invoke(display);
			if (!(cutout instanceof DisplayCutout)) {
				Log.w(TAG, "display fallback: getCutout() = " + cutout);
				return false;
			}
			DisplayCutout di = (DisplayCutout) cutout;
			int il = di.getSafeInsetLeft();
			int it = di.getSafeInsetTop();
			int ir = di.getSafeInsetRight();
			int ib = di.getSafeInsetBottom();
			int rot = 0;
			try {
				rot = display.getRotation();
			} catch (Throwable ignore) {
			}
			Log.i(TAG, "display fallback raw L/T/R/B = " + il + "/" + it + "/" + ir + "/" + ib
					+ " rotation=" + rot);
			// getCutout() 给的是 display 原始坐标系的 safeInsets，需按旋转换到逻辑坐标。
			if (il > 0 || ir > 0) {
				setSafeSides(il, it, ir, ib, "display");
			} else {
				// 左右都为 0 时取上下最大值，按旋转方向决定落到哪一侧。
				int maxVert = Math.max(it, ib);
				if (maxVert <= 0) {
					Log.w(TAG, "display fallback: 挖孔四个方向都是 0");
					return false;
				}
				// Example: top 100, bottom 0 gives maxVert 100, which becomes left 100 at rotation
				// 90, right 100 at rotation 270, and stays top 100 at 0 or 180. A bottom-only hole
				// is placed on the same side.
				if (rot == android.view.Surface.ROTATION_90) {
					setSafeSides(maxVert, 0, 0, 0, "display/rot90->left");
				} else if (rot == android.view.Surface.ROTATION_270) {
					setSafeSides(0, 0, maxVert, 0, "display/rot270->right");
				} else {
					setSafeSides(0, maxVert, 0, 0, "display/natural->top");
				}
			}
			return true;
		} catch (Throwable t) {
			Log.w(TAG, "display fallback 失败: " + t);
			return false;
		}
	}

	/**
	 * Formats the safe insets as L/T/R/B for logs, or "null".
	 */
	static private String describeCutout(DisplayCutout c) {
		if (c == null) {
			return "null";
		}
		return c.getSafeInsetLeft() + "/" + c.getSafeInsetTop() + "/"
				+ c.getSafeInsetRight() + "/" + c.getSafeInsetBottom();
	}

	/** 写入（已校正到逻辑坐标系的）安全区四边，并刷新 margin。 */
	static private void setSafeSides(int left, int top, int right, int bottom, String from) {
		// Negative inputs are clamped to 0. All four sides are replaced, so a later source fully
		// overrides an earlier one instead of merging with it.
		m_safeLeft = Math.max(0, left);
		m_safeTop = Math.max(0, top);
		m_safeRight = Math.max(0, right);
		m_safeBottom = Math.max(0, bottom);
		m_cutoutApplied = (m_safeLeft | m_safeTop | m_safeRight | m_safeBottom) != 0;
		// 外层占位按横向最大值
		m_rightMargin = Math.max(m_safeLeft, m_safeRight);
		Log.i(TAG, "cutout safeInset px L/T/R/B = "
				+ m_safeLeft + "/" + m_safeTop + "/" + m_safeRight + "/" + m_safeBottom
				+ " from[" + from + "] cutoutApplied:" + m_cutoutApplied);
	}

	/**
	 * A missing activity or failed lookup counts as landscape, so GetSafeArea then reports the
	 * horizontal margin.
	 */
	static private boolean isPortraitNow() {
		Activity activity = getActivity();
		if (activity == null) {
			return false;
		}
		try {
			return activity.getResources().getConfiguration().orientation
					== Configuration.ORIENTATION_PORTRAIT;
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Returns "margin:longEdge" in px. Portrait uses the top inset and landscape uses the larger
	 * of the left and right insets, e.g. landscape with L=96 on a 2400 px screen gives "96:2400".
	 */
	static public String GetSafeArea() {
		int safeLen = 0;
		// Portrait reports only the top inset; the bottom inset is not part of the result.
		if (isPortraitNow()) {
			safeLen = m_safeTop;
		} else {
			safeLen = (int)m_rightMargin;
		}
		Log.d(TAG, "GetSafeArea -> margin:" + safeLen + " width:" + (int)m_widthPixels
				+ " L/T/R/B=" + m_safeLeft + "/" + m_safeTop + "/" + m_safeRight + "/" + m_safeBottom
				+ " cutoutApplied:" + m_cutoutApplied
				+ " api:" + Build.VERSION.SDK_INT);
		// The long edge is reported whatever the orientation. Both numbers stay 0 until
		// showScreenSize and an inset source have run.
		return safeLen + ":" + (int)m_widthPixels;
	}
	
	/**
	 * Stores the longer side of the real display size, system bars included, so it is the same in
	 * both orientations: 1080x2400 and 2400x1080 both give 2400. If getRealSize throws, app-area
	 * metrics are used, which can be smaller.
	 */
	static public void showScreenSize(Activity activity) {
        WindowManager manager = (WindowManager) activity.getSystemService(Activity.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();

        Point pt = new Point();
        //调用getRealSize。
        try {
            display.getRealSize(pt);
        } catch (Exception e) {
            DisplayMetrics displayMetrics = new DisplayMetrics();//显示指标
            display.getMetrics(displayMetrics);//实例化显示指标对象
            int widthPixels = displayMetrics.widthPixels;//获取屏幕宽像素
            int heightPixels = displayMetrics.heightPixels;//获取屏幕高像素

            pt.x = widthPixels;
            pt.y = heightPixels;
        }

		// 需要和safeArea一样，是手机物理上的宽度
		m_widthPixels = (pt.x > pt.y)?pt.x:pt.y;
        Log.d(TAG, "realSize: " + pt.x + "x" + pt.y + " -> m_widthPixels:" + m_widthPixels);
    }

	@SuppressLint("NewApi")
	protected static Activity getActivity() {
		Class activityThreadClass;
		try {
			activityThreadClass = Class.forName("android.app.ActivityThread");
			Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
			Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
			activitiesField.setAccessible(true);

			Collection activities;
			if (GetAndroidNumder() < Build.VERSION_CODES.KITKAT) {
				HashMap activitiesMap = (HashMap) activitiesField.get(activityThread);
				activities = activitiesMap.values();
			} else {
				ArrayMap activitiesMap = (ArrayMap) activitiesField.get(activityThread);
				activities = activitiesMap.values();
			}
			for (Object activityRecord : activities) {
				Class activityRecordClass = activityRecord.getClass();
				Field pausedField = activityRecordClass.getDeclaredField("paused");
				pausedField.setAccessible(true);
				if (!pausedField.getBoolean(activityRecord)) {
					Field activityField = activityRecordClass.getDeclaredField("activity");
					activityField.setAccessible(true);
					return (Activity) activityField.get(activityRecord);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The safe-string builders read this flag. It stays false until setHasNavigationBar or
	 * GetSAHuawei sets it.
	 */
	static protected boolean getHasNavigationBar() {
		return mHasNavigationBar;
	}

	static public void setHasNavigationBar(boolean value) {
		mHasNavigationBar = value;
	}

	static private boolean mHasNavigationBar = false;
	static protected void refreshHasNavigationBar() {
		try {
			Activity activity = getActivity();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断虚拟导航键是否存在
	 */
	public static boolean hasNavigationBar() {
		boolean result = false;
		Activity activity = getActivity();
		if (activity == null) {
			return false;
		}
		Resources rs = activity.getResources();
		int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
		if (id > 0) {
			result = rs.getBoolean(id);
		}
		try {
			Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
			Method m = systemPropertiesClass.getMethod("get", String.class);
			String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
			if ("1".equals(navBarOverride)) {
				result = false;
			} else if ("0".equals(navBarOverride)) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 获取屏幕真实宽高
	static public int[] getScreenSize(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);

		int width = displayMetrics.widthPixels;
		int height = displayMetrics.heightPixels;
		try {
			Point RealSize = new Point();
			Class<?> c = Class.forName("android.view.Display");
			Method method = c.getMethod("getRealSize", Point.class);
			method.invoke(display, RealSize);
			width = RealSize.x;
			height = RealSize.y;
		} catch (Exception e) {

		}
		return new int[] { width, height };
	}

	/**
	 * Reads the framework dimen navigation_bar_height in px. Returns 0 for a null context or a
	 * missing resource, and does not check whether a bar is shown.
	 */
	static public int getNavigationBarHeight(Context context) {
		if (context == null) {
			return 0;
		}
		int result = 0;
		Resources rs = context.getResources();
		int id = rs.getIdentifier("navigation_bar_height", "dimen", "android");
		if (id > 0) {
			result = rs.getDimensionPixelSize(id);
		}
		return result;
	}
	
	/**
	 * Returns empty when no activity is found. The shared bar flag is refreshed only while false,
	 * so once true it stays true. The notch size's second element becomes the left inset: {80,
	 * 120} with a 126 px bar gives "120:0:126:0". A {0,0} size, or an exception while indexing it,
	 * gives the bar-only string.
	 */
	static public String GetSAHuawei() {
		Log.e("debug", "call GetSAHuawei");
		Activity activity = getActivity();
		if (null == activity)
			return "";
		if (!mHasNavigationBar) {
			mHasNavigationBar = hasNavigationBar();
		}
		int margin = 0;
		if (mHasNavigationBar)
			margin = getNavigationBarHeight(activity);

		if (hasNotchAtHuawei(activity.getBaseContext())) {
			int[] notchSize = getNotchSizeAtHuawei(activity.getBaseContext());
			try {
				if (notchSize[0] == 0 && notchSize[1] == 0)
					return GetSafeStr(1, 0, 0, margin, 0);
			} catch (Exception e) {
				return GetSafeStr(1, 0, 0, margin, 0);
			}
			return GetSafeStr(1, notchSize[1], 0, margin, 0);
		} else {
			return GetSafeStr(1, 0, 0, margin, 0);
		}
	}
	
	/**
	 * 判断是否有刘海屏
	 *
	 * @return true 有刘海屏 false 没有刘海屏
	 */
	public static boolean hasNotchAtHuawei(Context context) {
		boolean ret = false;
		try {
			ClassLoader cl = context.getClassLoader();
			Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
			Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
			ret = (boolean) get.invoke(HwNotchSizeUtil);
			Log.e("debug", "call hasNotchAtHuawei:" + ret);
		} catch (ClassNotFoundException e) {
			Log.e("Notch", "hasNotchAtHuawei ClassNotFoundException");
		} catch (NoSuchMethodException e) {
			Log.e("Notch", "hasNotchAtHuawei NoSuchMethodException");
		} catch (Exception e) {
			Log.e("Notch", "hasNotchAtHuawei Exception");
		} finally {
			return ret;
		}
	}
	
	/**
	 * 通过 HwNotchSizeUtil 获取刘海尺寸，失败时返回 {0, 0}
	 */
	public static int[] getNotchSizeAtHuawei(Context context) {
		int[] ret = new int[]{0, 0};
		try {
			ClassLoader cl = context.getClassLoader();
			Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
			Method get = HwNotchSizeUtil.getMethod("getNotchSize");
			ret = (int[]) get.invoke(HwNotchSizeUtil);
		} catch (ClassNotFoundException e) {
			Log.e("Notch", "getNotchSizeAtHuawei ClassNotFoundException");
		} catch (NoSuchMethodException e) {
			Log.e("Notch", "getNotchSizeAtHuawei NoSuchMethodException");
		} catch (Exception e) {
			Log.e("Notch", "getNotchSizeAtHuawei Exception");
		} finally {
			return ret;
		}
	}

	/**
	 * Returns empty when no activity is found. A device declaring the heteromorphism system
	 * feature gets a fixed 80 px left inset, e.g. "80:0:0:0" when the bar flag is off.
	 */
	static protected String GetSAOppo() {
		Activity activity = getActivity();
		if (null == activity)
			return "";
		int margin = 0;
		if (getHasNavigationBar()) {
			margin = getNavigationBarHeight(activity);
		}
		if (activity.getBaseContext().getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism")) {
			return GetSafeStr(1, 80, 0, margin, 0);
		} else {
			return GetSafeStr(1, 0, 0, margin, 0);
		}
	}

	/**
	 * When the vendor check reports a notch, the left inset is a fixed 27 dp converted to px, e.g.
	 * 81 at density 3.0; returns empty when no activity is found.
	 */
	static protected String GetSAVivo() {
		Activity activity = getActivity();
		if (null == activity)
			return "";
		int margin = 0;
		if (getHasNavigationBar()) {
			margin = getNavigationBarHeight(activity);
		}

		boolean hasNotch = hasNotchAtVivo(activity.getBaseContext());
		if (hasNotch)
			return GetSafeStr(1, Tran_dpTo_px(27), 0, margin, 0);
		else
			return GetSafeStr(1, 0, 0, margin, 0);
	}

	/**
	 * Multiplies by the default display density and truncates: 27 dp at 2.75 gives 74 (from
	 * 74.25). With no activity, dp is returned unchanged.
	 */
	static public int Tran_dpTo_px(int dp) {
		Activity activity = getActivity();
		if (null != activity) {
			float density;
			WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics dm = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(dm);
			density = dm.density;

			return (int) (dp * density);
		} else {
			return dp;
		}
	}

	/**
	 * Asks the vendor feature class whether VIVO_NOTCH is supported. A missing class or method, or
	 * any thrown error, returns false.
	 */
	public static boolean hasNotchAtVivo(Context context) {
		try {
			ClassLoader cl = context.getClassLoader();
			Class FtFeature = cl.loadClass("android.util.FtFeature");
			Method get = FtFeature.getMethod("isFeatureSupport", int.class);
			return (boolean) get.invoke(FtFeature, VIVO_NOTCH);
		} catch (ClassNotFoundException e) {
			Log.e("Notch", "hasNotchAtVivo ClassNotFoundException");
		} catch (NoSuchMethodException e) {
			Log.e("Notch", "hasNotchAtVivo NoSuchMethodException");
		} catch (Exception e) {
			Log.e("Notch", "hasNotchAtVivo Exception");
		} catch (Throwable t) {
		}
		return false;
	}
	
	/**
	 * Prefers the measured bar height and falls back to the framework dimen when that is 0 or
	 * less. With a notch, the framework notch_height dimen becomes the left inset.
	 */
	static protected String GetSAXiaomi() {
		Context context = getActivity();
		if (null == context)
			return "";
		int margin = 0;
		if (getHasNavigationBar()) {
			margin = getHeightOfNavigationBar(context);
			if (margin <= 0)
				margin = getNavigationBarHeight(context);
		}

		boolean hasNotch = hasNotchInMi(context);
		if (hasNotch) {
			int resourceId = context.getResources().getIdentifier("notch_height", "dimen", "android");
			int notchHeight = 0;
			if (resourceId > 0) {
				notchHeight = context.getResources().getDimensionPixelSize(resourceId);
			}
			int statusBarResId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
			if (resourceId > 0) {
				context.getResources().getDimensionPixelSize(statusBarResId);
			}
			return GetSafeStr(1, notchHeight, 0, margin, 0);
		} else {
			return GetSafeStr(1, 0, 0, margin, 0);
		}
	}
	
	/**
	 * Returns 0 when the force_fsg_nav_bar global setting is nonzero. Otherwise it returns the
	 * real height minus the app-area height, e.g. 2400 - 2270 = 130.
	 */
	public static int getHeightOfNavigationBar(Context context) {
		int navigationBarHeight = 0;
		boolean show = Settings.Global.getInt(context.getContentResolver(), "force_fsg_nav_bar", 0) != 0;
		if (show) {
			return navigationBarHeight;
		}
		int[] dpi = getScreenSize(context);
		int screenRealHeight = dpi[1];
		WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display defaultDisplay = mWindowManager.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		defaultDisplay.getMetrics(dm);
		navigationBarHeight = screenRealHeight - dm.heightPixels;
		Log.i(TAG, "xiaomi getHeightOfNavigationBar height " + navigationBarHeight);
		return navigationBarHeight;
	}
	
	/**
	 * 判断是否有刘海屏
	 *
	 * @return true 表示有
	 */
	public static boolean hasNotchInMi(Context context) {
		return false;
	}
	
	/**
	 * Divides by density and adds 0.5 before truncating, e.g. 100 px at 3.0 gives 33 (33.83
	 * truncated).
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * Rounds to nearest, unlike Tran_dpTo_px, which truncates: 10 dp at 2.75 gives 27.5 + 0.5 =
	 * 28.
	 */
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}
	
}
