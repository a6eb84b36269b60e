/*
 * Static helpers for an Android app: date formatting, network and package checks, version
 * comparison, MD5 hashing, the soft keyboard, URL building, and intents for a web page, the dialer
 * and a share board. One private SharedPreferences file named "UserInfo" and one editor are cached
 * in static fields by initPrefs. Every prefs reader and writer calls initPrefs first, so the first
 * context passed picks the prefs. getSource reads the manifest's SOURCE value and stores it there
 * on first use.
 */
package com.lormevio.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.lormevio.crypto.Md5;
import com.lormevio.funds.LormevioFund;
import com.lormevio.funds.WebActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class Utility
{
  /**
   * The "& true" leaves this equal to LormevioFund.DEBUG; it gates all logging here.
   */
  public static final boolean DEBUG = LormevioFund.DEBUG & true;
  private static final String TAG = "Utility";

  /**
   * A new SimpleDateFormat is built on each call, using the default locale and time zone; a
   * pattern such as "yyyy-MM-dd" gives the current local date.
   */
  public static String formatNow(String pattern)
  {
    SimpleDateFormat format = new SimpleDateFormat(pattern);
    Date now = new Date(System.currentTimeMillis());
    return format.format(now);
  }

  /**
   * Returns false for a null context, a missing service, no active network or any thrown
   * exception; true needs an active network that reports itself available.
   */
  public static boolean isNetworkAvailable(Context context)
  {
    boolean flag = false;

    if (context != null) {
      try
      {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
          NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
          if ((networkInfo != null) && (networkInfo.isAvailable())) {
            flag = true;
          }
        }

      }
      catch (Exception e)
      {
        if (DEBUG) {
          Log.v(TAG, e.toString());
        }
      }
    }
    return flag;
  }

  /**
   * Returns "" when the package lookup fails.
   */
  public static String getVersionName(Context context) {
    String versionName = "";
    try {
      PackageManager packageManager = context.getPackageManager();
      PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
      versionName = packageInfo.versionName;
    }
    catch (PackageManager.NameNotFoundException e)
    {
      e.printStackTrace();
    }
    return versionName;
  }

  /**
   * Compares two dotted versions part by part as numbers, so "1.10" is newer than "1.9" and "1.1"
   * than "1.0.5". A missing part counts as 0, and whatever follows a part's leading digits (a
   * suffix such as "-beta") is left out.
   */
  public static int compareVersions(String version, String other) {
    String[] parts = version.trim().split("\\.");
    String[] otherParts = other.trim().split("\\.");
    // Runs over the longer list, so "1.0" and "1.0.0" compare equal, while for "1.1" against
    // "1.0.5" the second part gives 1 against 0 and returns at once.
    for (int i = 0; i < Math.max(parts.length, otherParts.length); i++) {
      // BigInteger.compareTo gives -1, 0 or 1, so the result is only ever one of these.
      int diff = versionPart(parts, i).compareTo(versionPart(otherParts, i));
      if (diff != 0)
        return diff;
    }
    return 0;
  }

  private static BigInteger versionPart(String[] parts, int i) {
    // The regex keeps a part's leading digits: "3-beta" gives "3" and "beta" gives "", which
    // counts as 0. BigInteger takes parts of any length without overflow.
    String digits = i < parts.length ? parts[i].replaceAll("^(\\d*).*$", "$1") : "";
    return digits.isEmpty() ? BigInteger.ZERO : new BigInteger(digits);
  }

  public static String md5(String in, boolean upperCaseResult)
  {
    // getBytes uses the platform default charset; upper-casing only changes the letters a to f.
    return upperCaseResult ? Md5.md5Hex(in.getBytes()).toUpperCase() : Md5.md5Hex(in.getBytes());
  }

  public static boolean showKeyboard(Context context, View view) {
    boolean flag = false;
    if ((context != null) && (view != null)) {
      // A null context or view gives false.
      InputMethodManager inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
      if (inputMethodManager != null)
        flag = inputMethodManager.showSoftInput(view, 0);
    }
    return flag;
  }

  private static int readSourceMeta(Context context) {
    // Returned when the package lookup fails.
    int source = 1000;
    try {
      // Without GET_META_DATA metaData is null. 1000 stands when the
      // package is missing, but a metadata bundle lacking "SOURCE" yields 0.
      ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
      Bundle metaData = null;
      if (applicationInfo != null) {
        metaData = applicationInfo.metaData;
      }
      if (metaData != null) {
        source = metaData.getInt("SOURCE");
      }
    }
    catch (PackageManager.NameNotFoundException e)
    {
      Log.e(TAG, e.toString());
    }
    return source;
  }

  // The first source read from the manifest is stored; later calls return the stored value.
  public static String getSource(Context context) {
    // The int becomes its decimal text, for example 1000 becomes "1000".
    String source = "" + readSourceMeta(context);

    if (TextUtils.isEmpty(source)) {
      source = "1000";
    }

    initPrefs(context);
    // An empty stored value counts as unset, so an empty string saved under SOURCE through
    // saveString lets the next call store the manifest value again.
    String value = prefs.getString("SOURCE", "");
    if (TextUtils.isEmpty(value)) {
      prefsEditor.putString("SOURCE", source);
      prefsEditor.commit();
    }
    else {
      source = value;
    }
    if (DEBUG) {
      Log.v(TAG, "GET source:" + source);
    }
    return source;
  }

  /**
   * Set once by initPrefs and shared by every prefs method in this class.
   */
  private static SharedPreferences prefs;
  /**
   * Because this one editor is reused, each commit writes every put made through it, not just the
   * caller's.
   */
  private static SharedPreferences.Editor prefsEditor;

  /**
   * Prefs and the one shared editor are cached on the first call; contexts passed later are
   * ignored.
   */
  private static void initPrefs(Context context) {
    if (prefs == null) {
      prefs = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
      prefsEditor = prefs.edit();
    }
  }

  public static void saveString(Context context, String key, String value)
  {
    initPrefs(context);
    prefsEditor.putString(key, value);
    // commit writes synchronously; its success flag is ignored.
    prefsEditor.commit();
  }

  public static void saveServerTimeDelta(Context context, long milliseconds) {
      initPrefs(context);
      // putLong returns the same editor, so commit can be chained onto it.
      prefsEditor.putLong("SERVER_TIME_DELTA", milliseconds).commit();
  }

  public static String getStringPref(Context context, String key)
  {
    initPrefs(context);
    // A missing key gives "", so callers can't tell a missing key from an empty value.
    return prefs.getString(key, "");
  }

  public static String getStringPrefOrDefault(Context context, String key, String defaultValue)
  {
    initPrefs(context);
    return prefs.getString(key, defaultValue);
  }

  public static boolean matchesPattern(String value)
  {
    // Null or empty gives false without running the regex; matches needs the whole string to fit
    // the pattern.
    return TextUtils.isEmpty(value) ? false : RegexPatterns.PATTERN.matcher(value).matches();
  }

  /**
   * Both appId and accessToken must be non-empty.
   */
  public static boolean hasCredentials(Context context) {
    String appId = getStringPref(context.getApplicationContext(), "appId");
    String accessToken = getStringPref(context.getApplicationContext(), "accessToken");

    return (!TextUtils.isEmpty(appId)) && (!TextUtils.isEmpty(accessToken));
  }

  public static int dpToPx(Context context, float dp) {
    Resources resources = context.getResources();
    DisplayMetrics displayMetrics = resources.getDisplayMetrics();
    // Adding 0.5 before the cast rounds non-negative values to nearest: 11 dp at density 1.5 gives
    // 16.5 + 0.5 = 17.
    return (int)(dp * displayMetrics.density + 0.5F);
  }

  /**
   * Null gives "", but an empty path gives API_BASE alone, unlike toWebUrl where empty also gives
   * "". Absolute http or https URLs pass through unchanged.
   */
  public static String toApiUrl(String path) {
    String str = "";
    if (path == null)
      str = "";
    else if (path.startsWith("http://"))
      str = path;
    else if (path.startsWith("https://"))
      str = path;
    else {
      str = ApiPaths.API_BASE + path;
    }

    return str;
  }

  /**
   * Relative paths are prefixed with WEB_BASE.
   */
  public static String toWebUrl(String path)
  {
    String str = "";
    if (TextUtils.isEmpty(path))
      str = "";
    else if (path.startsWith("http://"))
      str = path;
    else if (path.startsWith("https://"))
      str = path;
    else {
      str = ApiPaths.WEB_BASE + path;
    }

    return str;
  }

  public static void openWebPage(Context context, String title, String url)
  {
    // The URL and title travel as extras under WEBPAGE_URL and WEBPAGE_TITLE.
    Intent intent = new Intent(context, WebActivity.class);
    intent.putExtra("WEBPAGE_URL", url);
    intent.putExtra("WEBPAGE_TITLE", title);
    context.startActivity(intent);
  }

  public static void dialPhone(Context context, String phone)
  {
      try
      {
          // ACTION_DIAL only opens the dialer with the number filled in; it does not place the
          // call.
          Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
          // Required when context is not an Activity.
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          context.startActivity(intent);
      } catch (ActivityNotFoundException e) {
          if (DEBUG) {
              Log.e(TAG, e.toString());
          }
          Toast.makeText(context, "抱歉，未找到打电话的应用", Toast.LENGTH_SHORT).show();
      } catch (Exception e) {
          if (DEBUG) {
              Log.e(TAG, e.toString());
          }
      }
  }

  public static void share(Activity activity, ShareBoardlistener shareBoardlistener)
  {
      // These six platforms, in this order, are the entries shown on the share board.
      SHARE_MEDIA[] medias = { SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SMS };

      new ShareAction(activity).setDisplayList(medias)
              .withText("向你推荐公积金助手，提供查询、提取贷款攻略、政策资讯以及其他辅助功能。")
              .withTargetUrl("http://fund.example/app/index.html")
              .setShareboardclickCallback(shareBoardlistener)
              .open();
  }

  public static String convertDateFormat(String fromFmt, String toFmt, String sourceDateString)
  {
    String result = null;
    // An empty source or target pattern gives null without parsing.
    if ((TextUtils.isEmpty(toFmt)) || (TextUtils.isEmpty(fromFmt))) {
      result = null;
    } else {
      SimpleDateFormat fromFormat = new SimpleDateFormat(fromFmt);
      SimpleDateFormat toFormat = new SimpleDateFormat(toFmt);
      try {
        // DateFormat.parse reads from the start of the text and may leave trailing text unread;
        // the default lenient parsing also rolls out-of-range fields over. A ParseException leaves
        // result null.
        result = toFormat.format(fromFormat.parse(sourceDateString));
        if (DEBUG)
          if (result != null)
            Log.v(TAG, result.toString());
      }
      catch (ParseException e)
      {
        e.printStackTrace();
      }
    }
    return result;
  }

  /**
   * Falls back to "021" when the stored code is missing or empty.
   */
  public static String getUserCityCode(Context context) {
    initPrefs(context);
    String cityCode = getStringPref(context, "PARAMS_USER_CITYCODE");
    if (TextUtils.isEmpty(cityCode))
      cityCode = "021";
    return cityCode;
  }

  /**
   * Falls back to the Shanghai city name when the stored city is missing or empty.
   */
  public static String getUserCity(Context context) {
    initPrefs(context);
    String city = getStringPref(context, "PARAMS_USER_CITY");
    if (TextUtils.isEmpty(city))
      city = "上海市";
    return city;
  }
}
