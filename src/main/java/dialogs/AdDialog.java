/*
 * Shows a non-cancelable ad dialog that holds either a remote image loaded through Glide or a text
 * note, never both. A null note selects the image path, and the image's load listener dismisses
 * the dialog if loading fails. A non-null note hides the image view and ignores the URL. Apart
 * from a failed load, only the close text dismisses the dialog.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.meltavia.dlstore.R;

public final class AdDialog extends Dialog {
    public TextView closeText;
    public ImageView adImage;
    public String imageUrl;
    public String noteText;
    public TextView noteView;

    public AdDialog(Context context, String imageUrl, String noteText) {
        super(context);
        this.imageUrl = imageUrl;
        this.noteText = noteText;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses and outside taps are ignored, so the close text is the only manual way out.
        setCancelable(false);
        setContentView(R.layout.dialog_ad);
        this.closeText = findViewById(R.id.tv_close);
        this.adImage = findViewById(R.id.iv_ad);
        this.noteView = findViewById(R.id.tv_ad_note);
        // Example: new AdDialog(ctx, url, null) loads url into iv_ad, while new AdDialog(ctx, url,
        // "Promo") shows "Promo" and never loads url.
        if (this.noteText == null) {
            // Glide loads asynchronously, so the image view is shown at once and is filled when
            // the drawable arrives.
            Glide.with(getContext()).load(this.imageUrl).listener(new ImageLoadListener(this)).into(this.adImage);
            this.noteView.setVisibility(View.GONE);
            this.adImage.setVisibility(View.VISIBLE);
        } else {
            this.noteView.setText(this.noteText);
            this.noteView.setVisibility(View.VISIBLE);
            this.adImage.setVisibility(View.GONE);
        }
        this.closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdDialog.this.dismiss();
            }
        });
    }
}
