// Stands in for PhotoPicker's MultiPickResultView: an "add" button using the system image picker and a row of thumbnails.
package me.iwf.photopicker.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPickUtils;

public class MultiPickResultView extends LinearLayout implements View.OnClickListener {
    private Activity activity;
    private ArrayList<String> photos = new ArrayList<>();
    private final int size;

    public MultiPickResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        size = (int) (80 * getResources().getDisplayMetrics().density);
        TextView add = new TextView(context);
        add.setText("+");
        add.setTextSize(30);
        add.setGravity(Gravity.CENTER);
        add.setBackgroundColor(Color.LTGRAY);
        add.setOnClickListener(this);
        addView(add, new LayoutParams(size, size));
        setOnClickListener(this);
    }

    /**
     * The action is ignored, and the photos passed in are kept but get no thumbnails, while the
     * library's view displays them.
     */
    public void init(Activity activity, int action, ArrayList<String> photos) {
        this.activity = activity;
        this.photos = photos == null ? new ArrayList<String>() : photos;
    }

    @Override
    public void onClick(View v) {
        // Opens the system picker for one image, unlike the library, which starts its own
        // multi-select picker activity.
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PhotoPickUtils.PICK);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PhotoPickUtils.PICK || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String path = toPath(data.getData());
        if (path == null) {
            return;
        }
        // Each result appends one path, whereas the library replaces the list with the picker's
        // whole selection.
        photos.add(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / size);
        options.inJustDecodeBounds = false;
        ImageView thumb = new ImageView(getContext());
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumb.setImageBitmap(BitmapFactory.decodeFile(path, options));
        addView(thumb, getChildCount() - 1, new LayoutParams(size, size));
        data.putStringArrayListExtra(PhotoPickUtils.EXTRA_PHOTOS, photos);
    }

    public ArrayList<String> getPhotos() {
        return photos;
    }

    // a file Uri gives its path; a content Uri is copied into the activity's cache dir
    private String toPath(Uri uri) {
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File file = new File(activity.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file.getPath();
        } catch (Exception e) {
            Log.e("aaa", "(MultiPickResultView.java) " + e.getMessage());
            return null;
        }
    }
}
