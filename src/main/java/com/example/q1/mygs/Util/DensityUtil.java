package com.example.q1.mygs.Util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.MyLocationStyle;
import com.example.q1.mygs.Activity.Login;
import com.example.q1.mygs.BaseUrl.BaseUrl;
import com.example.q1.mygs.MyApplication;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Collection;
import java.util.Map;

/**
 * Static helpers shared by the screens: signed requests, value checks, image addresses, number
 * texts and small device checks.
 */
public class DensityUtil {

    /**
     * A POST request that carries the stored token and user id in the access-token and uuid
     * headers. getpr and tpostpr build the same request: FlAdapter keeps getpr's result in a
     * PostRequest, and the server reads the parameters of either method.
     */
    public static PostRequest<String> postpr(MyApplication mapp, String url) {
        return OkGo.<String>post(url)
                .headers("access-token", mapp.getSp().getString("token", ""))
                .headers("uuid", mapp.getSp().getString("uid", ""));
    }

    public static PostRequest<String> getpr(MyApplication mapp, String url) {
        return postpr(mapp, url);
    }

    public static PostRequest<String> tpostpr(MyApplication mapp, String url) {
        return postpr(mapp, url);
    }

    /** Not signed in, or the session ended (code 1100003): forgets the login and opens Login. */
    public static void outl(MyApplication mapp, Context context) {
        mapp.setIsload(false);
        mapp.getSp().edit().clear().commit();
        context.startActivity(new Intent(context, Login.class));
    }

    /**
     * Whether a value holds something: not null, and for text not blank or "null", for JSON,
     * collections and arrays not empty, for numbers not 0, for a File an existing file.
     */
    public static boolean istrue(Object o) {
        if (o == null || JSONObject.NULL.equals(o)) {
            return false;
        } else if (o instanceof CharSequence) {
            String s = o.toString().trim();
            return !s.isEmpty() && !s.equals("null") && !s.equals("[]") && !s.equals("{}");
        } else if (o instanceof JSONObject) {
            return ((JSONObject) o).length() > 0;
        } else if (o instanceof JSONArray) {
            return ((JSONArray) o).length() > 0;
        } else if (o instanceof Collection) {
            return !((Collection) o).isEmpty();
        } else if (o instanceof Map) {
            return !((Map) o).isEmpty();
        } else if (o.getClass().isArray()) {
            return java.lang.reflect.Array.getLength(o) > 0;
        } else if (o instanceof Number) {
            return ((Number) o).doubleValue() != 0;
        } else if (o instanceof Boolean) {
            return (Boolean) o;
        } else if (o instanceof File) {
            return ((File) o).isFile();
        }
        return true;
    }

    public static boolean isfalse(Object o) {
        return !istrue(o);
    }

    /** The key is there with a value that passes istrue. */
    public static boolean hasStr(JSONObject object, String key) {
        return object.has(key) && istrue(object.optString(key));
    }

    /** A stored image path as a full address on BaseUrl.img; full addresses stay as they are. */
    public static String getimg(String path) {
        if (isfalse(path)) {
            return "";
        }
        if (path.startsWith("http")) {
            return path;
        }
        return BaseUrl.img + (path.startsWith("/") ? path : "/" + path);
    }

    /** The same for o2o (shop and goods) images, which are kept on the same image host. */
    public static String wmgetimg(String path) {
        return getimg(path);
    }

    /** The path is not a local file, so it is already on the server and needs no upload. */
    public static boolean isser(String path) {
        return !isserf(path);
    }

    /** The path is a local file to upload. */
    public static boolean isserf(String path) {
        return istrue(path) && new File(path).isFile();
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Money and other amounts with two decimals. */
    public static String getstr(double d) {
        return new DecimalFormat("0.00").format(d);
    }

    public static String divda(double d) {
        return getstr(d);
    }

    /** A distance in metres as "850m" or, from 1000 m on, "1.2km". */
    public static String disda(double metres) {
        if (metres < 1000) {
            return Math.round(metres) + "m";
        }
        return new DecimalFormat("0.0").format(metres / 1000) + "km";
    }

    /** Search and speech text without punctuation, symbols and spaces. */
    public static String format(String s) {
        return s.replaceAll("[\\p{P}\\p{S}\\s]", "");
    }

    public static void hideSoftKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** Opens the dialer with the number filled in. */
    public static void callPhone(Context context, String phone) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    public static boolean isWxInstall(Context context) {
        return installed(context, "com.tencent.mm");
    }

    public static boolean isWeChatAppInstalled(Context context) {
        return WXAPIFactory.createWXAPI(context, null).isWXAppInstalled();
    }

    public static boolean isSinInstall(Context context) {
        return installed(context, "com.sina.weibo");
    }

    public static boolean isQQInstall(Context context) {
        return installed(context, "com.tencent.mobileqq");
    }

    private static boolean installed(Context context, String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isGpsEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * The location pickers work from the located city in mapp.getCityItem(); until there is one
     * they are not opened and the user is told why.
     */
    public static boolean islocation(Context context, MyApplication mapp) {
        if (istrue(mapp.getCityItem().getCity())) {
            return true;
        }
        BToast.showText(context, isGpsEnabled(context) ? "正在定位,请稍后" : "请打开定位服务", false);
        return false;
    }

    /** Shows the user's position on a map as a plain blue dot, with no accuracy circle. */
    public static void setupLocationStyle(AMap aMap) {
        MyLocationStyle style = new MyLocationStyle();
        style.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
        style.strokeColor(Color.argb(0, 0, 0, 0));
        style.radiusFillColor(Color.argb(0, 0, 0, 0));
        aMap.setMyLocationStyle(style);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.setMyLocationEnabled(true);
    }

    public static void changStatusIconCollor(Activity activity, boolean dark) {
        Gputil.changStatusIconCollor(activity, dark);
    }

    /** The settings row for closing the account: the app has no such request, so it says how. */
    public static void getlo(Activity activity) {
        new AlertDialog.Builder(activity).setTitle("注销账号").setMessage("注销账号请联系客服办理")
                .setPositiveButton("知道了", null).show();
    }
}
