/*
 * Stand-in for the photo popup library (it can't be had here): shows the given layout in a popup
 * window over the anchor, with the photo at the path or URL loaded through Fresco into the
 * layout's drawee view. A tap outside the popup closes it.
 */
package photo.popup.ui.window;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

public class FullPhotoPopup extends PopupWindow {

    /**
     * The last argument is unused; callers pass null.
     */
    public FullPhotoPopup(Context context, int layoutId, View anchor, String pathOrUrl, Object unused) {
        super(LayoutInflater.from(context).inflate(layoutId, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        Uri uri = pathOrUrl.contains("://") ? Uri.parse(pathOrUrl) : Uri.fromFile(new File(pathOrUrl));
        findDrawee(getContentView()).setImageURI(uri);
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    private static SimpleDraweeView findDrawee(View view) {
        if (view instanceof SimpleDraweeView) {
            return (SimpleDraweeView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                SimpleDraweeView found = findDrawee(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
