/*
 * Lists the distinct album (bucket) names of images in external storage and returns them to JS as
 * a JSON array string. It queries MediaStore through the current activity's ContentResolver, walks
 * the rows from last to first, and keeps each name the first time it appears.
 */
package com.velrezo.garnolor;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetPicturesModule extends ReactContextBaseJavaModule {
    public GetPicturesModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "GetPicturesNative";
    }

    // 获取相册列表
    @ReactMethod
    private void getAlbums(Callback callback){
        List<String> albumNames=new ArrayList<String>();
        Map<String,String> seenAlbums=new HashMap<String, String>();
        ContentResolver contentResolver = getCurrentActivity().getContentResolver();
        Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Three columns are requested but only the bucket name is read; there is no filter or sort
        // order.
        Cursor cursor = contentResolver.query(imageUri,  new String[]{MediaStore.Images.Media.DATA,MediaStore.Images.Media.BUCKET_DISPLAY_NAME,MediaStore.Images.Media.SIZE}, null, null,null);
        // moveToNext only checks that the result has a row; the walk itself starts from the last
        // row and goes backwards.
        if(cursor!=null && cursor.moveToNext()){
            cursor.moveToLast();
            do {
                String albumName=cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                // The map serves as a seen-set, so a name keeps the position where the backward
                // walk first meets it: rows A,B,A,C give ["C","A","B"].
                if( !seenAlbums.keySet().contains(albumName) ){
                    seenAlbums.put(albumName,albumName);
                    albumNames.add(albumName);
                    Log.d("name:",albumName);
                }
            }while(cursor.moveToPrevious());
        }
        // The cursor is closed whether or not it had rows.
        if(cursor!=null){
            cursor.close();
        }
        // No rows give an empty list, sent as "[]".
        callback.invoke(new Gson().toJson(albumNames));
    }
}
