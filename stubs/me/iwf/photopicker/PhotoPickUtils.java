// Stands in for PhotoPicker's PhotoPickUtils: reports the system image picker's result to a PickHandler.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

public class PhotoPickUtils {
    public static final int PICK = 233;
    // put into the result Intent by MultiPickResultView.onActivityResult: every path picked so far
    public static final String EXTRA_PHOTOS = "picked_photos";

    public static void onActivityResult(int requestCode, int resultCode, Intent data, PickHandler handler) {
        if (requestCode != PICK) {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            handler.onPickCancle();
            return;
        }
        ArrayList<String> photos = data == null ? null : data.getStringArrayListExtra(EXTRA_PHOTOS);
        if (resultCode == Activity.RESULT_OK && photos != null) {
            handler.onPickSuccess(photos);
        } else {
            handler.onPickFail("选择图片失败");
        }
    }

    public interface PickHandler {
        void onPickSuccess(ArrayList<String> photos);

        void onPreviewBack(ArrayList<String> photos);

        void onPickFail(String error);

        void onPickCancle();
    }
}
