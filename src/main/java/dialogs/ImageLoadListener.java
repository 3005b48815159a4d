package dialogs;

import android.graphics.drawable.Drawable;

/**
 * Holds the AdDialog it was created for, so it can close that dialog.
 */
public final class ImageLoadListener implements r1.e_2<Drawable> {
    public final AdDialog dialog;

    public ImageLoadListener(AdDialog adDialog) {
        this.dialog = adDialog;
    }

    @Override
    public final void b(Object obj) {
        Drawable drawable = (Drawable) obj;
    }

    @Override
    public final void c() {
        this.dialog.dismiss();
    }
}
