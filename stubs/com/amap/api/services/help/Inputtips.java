// Plain stand-in for AMap's search servers: the only place known is the device's last fix (see
// AMapLocation); it is suggested when its area or street name holds the typed text (and, with the
// city limit, lies in the query's city). Answers come on the main thread with code 1000 (success).
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int code);
    }

    private final Context context;
    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.context = context;
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        AMapLocation fix = new AMapLocationClient(context).getLastKnownLocation();
        List<Tip> tips = new ArrayList<>();
        String name = fix.getAoiName().isEmpty() ? fix.getStreet() : fix.getAoiName();
        boolean inCity = !query.cityLimit || query.city == null || query.city.isEmpty() || query.city.equals(fix.getCity());
        if (fix.getErrorCode() == 0 && !query.keyword.isEmpty() && inCity
                && (fix.getAoiName().contains(query.keyword) || fix.getStreet().contains(query.keyword))) {
            tips.add(new Tip(name, fix.getDistrict(), fix.getStreet(), fix.getAdCode(),
                    new LatLonPoint(fix.getLatitude(), fix.getLongitude())));
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onGetInputtips(tips, 1000);
            }
        });
    }
}
