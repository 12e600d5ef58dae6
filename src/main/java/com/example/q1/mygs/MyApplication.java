/*
 * Keeps app-wide state in the one Application object, which onCreate publishes through the static
 * getInstance. onCreate opens the two preference files, reads the saved login flag, creates the
 * WeChat API handle, registers for push and then starts the chat helper. Everything else is a
 * getter or setter. One screen writes a value before it opens the next, and that screen reads it
 * back. Each field therefore holds whatever was written last. Most start empty, zero or null;
 * cityItem and wItem start as objects.
 */
package com.example.q1.mygs;

import android.app.Application;
import android.content.SharedPreferences;

import com.example.q1.mygs.Hx.HxEaseuiHelper;
import com.example.q1.mygs.Item.ArItem;
import com.example.q1.mygs.Item.CMuItem;
import com.example.q1.mygs.Item.CRedItem;
import com.example.q1.mygs.Item.CaItem;
import com.example.q1.mygs.Item.CarItem;
import com.example.q1.mygs.Item.CasItem;
import com.example.q1.mygs.Item.CityItem;
import com.example.q1.mygs.Item.Shopinfo;
import com.example.q1.mygs.Item.TsItem;
import com.example.q1.mygs.Item.UserInfo;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import org.json.JSONArray;

/**
 * The application: the login preferences, the state that screens hand to each other (the
 * located city, the address, shop and order being worked on, the picked coupon and red packet,
 * the forms of the car and house screens) and the start of chat, push and WeChat.
 */
public class MyApplication extends Application {
    /**
     * Assigned in onCreate, so getInstance returns null if it is called before the platform has
     * created the application.
     */
    private static MyApplication instance;

    /** "token", "uid" and "isload" of the signed-in user, and the chat profile. */
    private SharedPreferences sp;
    /** What outlives a login: "isinstall", "city", and the cached forms "cy" and "sp". */
    private SharedPreferences store;
    private PushAgent mPushAgent;
    private IWXAPI api;
    /**
     * Stays "" until push registration reports success, which happens later and on its own
     * schedule. It stays "" for good if registration fails, because onFailure does nothing.
     */
    private String devToken = "";

    /**
     * isload is seeded from the "user" preferences at start. outken and islin start false and
     * change only through their setters.
     */
    private boolean isload, outken, islin;
    private UserInfo userInfo;
    private Shopinfo shopinfo;
    private String fs = "";
    private int msct;
    private String spid = "";
    private double stprce;
    private String oderid = "", odno = "";
    private int istde, isuser;
    private JSONArray pyment, clams;
    /**
     * Starts as an empty CityItem rather than null, so getCityItem returns an object until
     * setCityItem is called with null.
     */
    private CityItem cityItem = new CityItem();
    private ArItem arItem;
    /**
     * Final with no setter. Screens change this one shared instance through its own setters, and
     * its values stay until they are overwritten.
     */
    private final WItem wItem = new WItem();
    /**
     * lat and lon are text, kept apart from the numeric rlat/rlon pair; nothing here converts one
     * into the other.
     */
    private String arid = "", cuar = "", dtare = "", region = "", lat = "", lon = "";
    private double rlat, rlon;
    /**
     * Eight slots, all null at first. getGdul returns this array itself, so callers fill and read
     * it in place.
     */
    private final String[] gdul = new String[8];
    private CaItem caItem;
    private CarItem carItem;
    private CasItem casItem;
    private String size = "", color = "", trasu = "", insujq = "";
    private TsItem tsItem;
    private CMuItem cmuItem;
    private CRedItem cRedItem;

    /** The job location picked on the map (ArActivity) for the job and resume forms. */
    public static class WItem {
        private String code = "", dtare = "";
        private double lat, lon;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getDtare() {
            return dtare;
        }

        public void setDtare(String dtare) {
            this.dtare = dtare;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLon() {
            return lon;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Both files are opened before isload is read from sp. getSp and getStore return null to
        // any caller that runs before onCreate.
        sp = getSharedPreferences("user", MODE_PRIVATE);
        store = getSharedPreferences("store", MODE_PRIVATE);
        isload = sp.getBoolean("isload", false);
        // The handle is created with a null app id.
        api = WXAPIFactory.createWXAPI(this, null);
        mPushAgent = PushAgent.getInstance(this);
        // Registration is asynchronous. The callback runs after onCreate has returned, and only
        // success changes devToken.
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                devToken = deviceToken;
            }

            @Override
            public void onFailure(String s, String s1) {
            }
        });
        // Started last, after instance and both preference files are set.
        HxEaseuiHelper.getInstance().init(this);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public SharedPreferences getSp() {
        return sp;
    }

    public SharedPreferences getStore() {
        return store;
    }

    public PushAgent getmPushAgent() {
        return mPushAgent;
    }

    public IWXAPI getApi() {
        return api;
    }

    public String getDevToken() {
        return devToken;
    }

    public boolean isIsload() {
        return isload;
    }

    /**
     * Changes only the in-memory flag; the "isload" value stored in sp is not written here.
     */
    public void setIsload(boolean isload) {
        this.isload = isload;
    }

    public boolean isOutken() {
        return outken;
    }

    public void setOutken(boolean outken) {
        this.outken = outken;
    }

    public boolean isIslin() {
        return islin;
    }

    public void setIslin(boolean islin) {
        this.islin = islin;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setShopinfo(Shopinfo shopinfo) {
        this.shopinfo = shopinfo;
    }

    public String getFs() {
        return fs;
    }

    public void setFs(String fs) {
        this.fs = fs;
    }

    public int getMsct() {
        return msct;
    }

    public void setMsct(int msct) {
        this.msct = msct;
    }

    public String getSpid() {
        return spid;
    }

    public void setSpid(String spid) {
        this.spid = spid;
    }

    public double getStprce() {
        return stprce;
    }

    public void setStprce(double stprce) {
        this.stprce = stprce;
    }

    public String getOderid() {
        return oderid;
    }

    public void setOderid(String oderid) {
        this.oderid = oderid;
    }

    public void setOdno(String odno) {
        this.odno = odno;
    }

    /** Which screen started the current payment, 0 to 7. */
    public void setIstde(int istde) {
        this.istde = istde;
    }

    public void setIsuser(int isuser) {
        this.isuser = isuser;
    }

    public JSONArray getPyment() {
        return pyment;
    }

    public void setPyment(JSONArray pyment) {
        this.pyment = pyment;
    }

    public JSONArray getClams() {
        return clams;
    }

    public void setClams(JSONArray clams) {
        this.clams = clams;
    }

    public CityItem getCityItem() {
        return cityItem;
    }

    public void setCityItem(CityItem cityItem) {
        this.cityItem = cityItem;
    }

    public ArItem getArItem() {
        return arItem;
    }

    public void setArItem(ArItem arItem) {
        this.arItem = arItem;
    }

    /**
     * Always the same WItem object, never null.
     */
    public WItem getwItem() {
        return wItem;
    }

    public String getArid() {
        return arid;
    }

    public void setArid(String arid) {
        this.arid = arid;
    }

    public String getCuar() {
        return cuar;
    }

    public void setCuar(String cuar) {
        this.cuar = cuar;
    }

    public String getDtare() {
        return dtare;
    }

    public void setDtare(String dtare) {
        this.dtare = dtare;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public double getRlat() {
        return rlat;
    }

    public void setRlat(double rlat) {
        this.rlat = rlat;
    }

    public double getRlon() {
        return rlon;
    }

    public void setRlon(double rlon) {
        this.rlon = rlon;
    }

    /**
     * The caller gets the live array, so writes through it are seen by every later caller.
     */
    public String[] getGdul() {
        return gdul;
    }

    public CaItem getCaItem() {
        return caItem;
    }

    public void setCaItem(CaItem caItem) {
        this.caItem = caItem;
    }

    public CarItem getCarItem() {
        return carItem;
    }

    public void setCarItem(CarItem carItem) {
        this.carItem = carItem;
    }

    public CasItem getCasItem() {
        return casItem;
    }

    public void setCasItem(CasItem casItem) {
        this.casItem = casItem;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getTrasu() {
        return trasu;
    }

    public void setTrasu(String trasu) {
        this.trasu = trasu;
    }

    public String getInsujq() {
        return insujq;
    }

    public void setInsujq(String insujq) {
        this.insujq = insujq;
    }

    public TsItem getTsItem() {
        return tsItem;
    }

    public void setTsItem(TsItem tsItem) {
        this.tsItem = tsItem;
    }

    public CMuItem getCmuItem() {
        return cmuItem;
    }

    public void setCmuItem(CMuItem cmuItem) {
        this.cmuItem = cmuItem;
    }

    public CRedItem getcRedItem() {
        return cRedItem;
    }

    public void setcRedItem(CRedItem cRedItem) {
        this.cRedItem = cRedItem;
    }
}
