/*
 * Glide request listener bound to an AdDialog: a failed image load dismisses the dialog, while a
 * successful one changes nothing.
 */
package dialogs;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class ImageLoadListener implements RequestListener<Drawable> {
    public final AdDialog dialog;

    public ImageLoadListener(AdDialog adDialog) {
        this.dialog = adDialog;
    }

    @Override
    public final boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // Returning false lets Glide set the drawable on the target as usual.
        return false;
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        this.dialog.dismiss();
        // Returning false also leaves Glide's normal failure handling for the target in place.
        return false;
    }
}
