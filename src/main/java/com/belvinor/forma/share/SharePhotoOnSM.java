package com.belvinor.forma.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

/**
 * Shares a picture on Instagram, WhatsApp or Twitter through the share intent, or on Facebook
 * through its ShareDialog.
 */
public class SharePhotoOnSM {

    /**
     * type is 2 for Instagram, 3 for WhatsApp and 4 for Twitter; the intent goes to that app only,
     * and only when it is installed.
     */
    public static void shareOnSM(Bitmap bitmap, Activity activity, int type) {
        String path = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "title", null);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
        intent.setPackage(type == 2 ? "com.instagram.android" : type == 3 ? "com.whatsapp" : "com.twitter.android");
        if (intent.resolveActivity(activity.getPackageManager()) != null)
            activity.startActivity(intent);
    }

    public static void shareOnFacebook(Bitmap bitmap, ShareDialog shareDialog, Activity activity) {
        SharePhoto photo = new SharePhoto.Builder().setBitmap(bitmap).build();
        SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();
        if (ShareDialog.canShow(SharePhotoContent.class))
            shareDialog.show(content);
    }
}
