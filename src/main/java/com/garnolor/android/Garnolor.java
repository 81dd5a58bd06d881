/*
 * Bridges native Android services to JavaScript through callbacks: location from the AMap SDK, the
 * EXIF rotation of an image, two kinds of alert dialog, and opening a URL in another app. Location
 * is shared through the static MainApplication.lng and lat fields, which GetNowLoaction writes on
 * a successful fix and GetLocation reads. GetLocation waits three seconds when longitude is still
 * zero. The dialog and map methods build on getCurrentActivity(), while location and image reading
 * use the application context.
 */
package com.garnolor.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * React Native module exposed to JavaScript as "GarnolorAction"; the callbacks below pass longitude
 * first, then latitude.
 */
public class Garnolor extends ReactContextBaseJavaModule {

    public Context mContext;

    public Garnolor(ReactApplicationContext context) {
        super(context);
        mContext = context;
    }

    @Override
    public String getName() {
        // JavaScript reaches this module under this name, for example
        // NativeModules.GarnolorAction.GetLocation(cb).
        return "GarnolorAction";
    }

    @ReactMethod
    public void GetLocation(final Callback callback) {
        // A longitude of exactly 0 is read as no fix yet; otherwise the cached pair is returned at
        // once, so lng 116.4 and lat 39.9 invoke callback(116.4, 39.9).
        if (MainApplication.lng != 0) {
            callback.invoke(MainApplication.lng, MainApplication.lat);
        }else {
            // The Runnable is posted to the calling thread's looper, and after 3000 ms the
            // callback gets whatever the fields hold then, still 0 and 0 if no fix has been
            // stored.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    callback.invoke(MainApplication.lng, MainApplication.lat);
                }
            }, 3000);
        }

    }

    /**
     * Starts a one-shot, battery-saving request on a new client. The result arrives later on the
     * listener, which caches it for GetLocation and answers with longitude then latitude. A failed
     * result is only logged, and the callback is not invoked for it.
     */
    @ReactMethod
    public void GetNowLoaction(final Callback callback) {

        //声明AMapLocationClient类对象
        AMapLocationClient mLocationClient = new AMapLocationClient(getReactApplicationContext());
        AMapLocationListener mLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // A null result is ignored, and the client is not stopped in that case.
                if (aMapLocation != null) {
                    // Error code 0 marks a successful fix; any other code takes the logging
                    // branch.
                    if (aMapLocation.getErrorCode() == 0) {
                        //可在其中解析amapLocation获取相应内容。
                        Log.d("aMapLocation", "纬度：" + aMapLocation.getLatitude() + "，经度：" + aMapLocation.getLongitude() +
                                "，精度：" + aMapLocation.getAccuracy() + "，地址描述：" + aMapLocation.getAddress() +
                                ",街道：" + aMapLocation.getStreet() + ",定位来源：" + aMapLocation.getLocationType() +
                                ",定位信息描述：" + aMapLocation.getLocationDetail());
                        // The cache is written before the callback, so a GetLocation call made
                        // from JavaScript in response already sees the new values.
                        MainApplication.lng = aMapLocation.getLongitude();
                        MainApplication.lat = aMapLocation.getLatitude();
                        callback.invoke(aMapLocation.getLongitude(), aMapLocation.getLatitude());
                    } else {
                        //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息。
                        Log.e("AmapError", "location Error, ErrCode:"
                                + aMapLocation.getErrorCode() + ", errInfo:"
                                + aMapLocation.getErrorInfo());
                    }
                    // Each call creates its own client, so it is stopped and released once a fix
                    // or a failure has come.
                    mLocationClient.stopLocation();
                    mLocationClient.onDestroy();
                }
            }
        };
        mLocationClient.setLocationListener(mLocationListener);
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位模式为低功耗模式。Battery_Saving
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        //设置是否单次定位。
        mLocationOption.setOnceLocation(true);
        //设置单次定位是否返回最近的定位结果。
        mLocationOption.setOnceLocationLatest(true);
        //设置是否开启wifi扫描。
        mLocationOption.setWifiActiveScan(false);
        // Mock locations supplied by the device are accepted as real fixes.
        mLocationOption.setMockEnable(true);
        mLocationClient.setLocationOption(mLocationOption);
        // Returns immediately; the fix comes back later on the listener set above.
        mLocationClient.startLocation();
    }

    /**
     * Turns the EXIF orientation tag of an image into 0, 90, 180 or 270 degrees. Any exception,
     * such as a path that cannot be opened, is printed and leaves the answer at 0.
     */
    @ReactMethod
    public void readPictureDegree(String path, Callback callback) {
        int degree = 0;
        try {
            Uri uri = Uri.parse(path);
            String filePath = null;
            Cursor cursor = getReactApplicationContext().getContentResolver().query(uri, null, null, null, null);
            if (cursor == null) {
                filePath = uri.getPath();
            } else {
                try {
                    cursor.moveToFirst();
                    int idx = cursor.getColumnIndex("_data");
                    filePath = cursor.getString(idx);
                } finally {
                    // Closing in finally releases the cursor even when reading the column throws.
                    cursor.close();
                }
            }
            ExifInterface exifInterface = new ExifInterface(filePath);
            // 读取图片中相机方向信息
            int ori = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Flip and transpose orientations match no case and leave degree at 0.
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached on both the success and the failure path, so JavaScript always gets exactly one
        // number.
        callback.invoke(degree);
    }

    /**
     * Shows a list built from a comma-separated string and returns the zero-based index of the
     * tapped row. With "Camera,Album", tapping Album invokes callback(1). A null or empty string
     * shows nothing and never calls back.
     */
    @ReactMethod
    public void AlertListDialog(String options, final Callback callback) {
        if (!TextUtils.isEmpty(options)) {
            // split drops trailing empty strings, so "a,b," gives two rows, while "a,,b" keeps an
            // empty middle row.
            String[] strs = options.split(",");
            AlertDialog.Builder dialog = new AlertDialog.Builder(getCurrentActivity());
            dialog.setItems(strs, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback.invoke(which);
                }
            });
            dialog.show();
        }

    }

    /**
     * Asks for a tag name in a dialog with one text field. Only the positive button returns the
     * typed text, possibly empty. Cancel has no listener, so the callback is not invoked then.
     */
    @ReactMethod
    public void AlertEdit(final Callback callback) {
        // 整个layout布局
        LinearLayout layout = new LinearLayout(getCurrentActivity());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(layoutParams);
        layout.setOrientation(LinearLayout.VERTICAL);

        // 标签输入栏
        final EditText etContent = new EditText(getCurrentActivity());
        LinearLayout.LayoutParams etParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // These margins are raw pixels, not density-independent units.
        etParam.setMargins(40, 0, 40, 0);
        etContent.setLayoutParams(etParam);
        etContent.setHint("标签");
        layout.addView(etContent);
        AlertDialog.Builder builder = new AlertDialog.Builder(getCurrentActivity());
        builder.setTitle("添加标签");
        builder.setMessage("请输入你想添加的标签名称\n最多20个字符");
        builder.setView(layout);
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("添加", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.invoke(etContent.getText().toString());
            }
        });
        builder.show();
    }

    /**
     * The system chooses which installed activity handles ACTION_VIEW for the parsed URI.
     */
    @ReactMethod
    public void OpenMap(String url) {
        Uri mUri = Uri.parse(url);
        Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
        getCurrentActivity().startActivity(mIntent);
    }
}
