/*
 * Displays an advertisement dialog that shows either a text note or an image loaded from a link,
 * chosen by whether a note was supplied. onCreate sets up a transparent, untitled, non-cancelable
 * window, looks up the views, fills one of the two, and hooks both the close label and the card to
 * dismiss. A failed image load also dismisses the dialog, so no empty frame is left on screen.
 */
package com.meltavia.dlstore.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.meltavia.dlstore.R;

public class Advertisement extends Dialog {

    private ImageView ivAD;
    private TextView tvAdNote;
    private String adNote;
    private String linkAD;
    private CardView cardView;
    public static final String homeDL = "d21170b782f111fd38ecb9933a64285ad2c89fb1";
    public static final String homeShop = "c3823a2ca1898ce9b1599156f2286ae164e066c1";
    public static final String homeGlobal = "3754846666ee8aa3aa94c368bc83a6565ef45986";
    public TextView cancel;

    public Advertisement(@NonNull Context context, String linkAD, String adNote) {
        super(context);
        this.linkAD = linkAD;
        this.adNote = adNote;
    }

    /**
     * Glide loads asynchronously. Returning false from both callbacks lets it carry on with its
     * normal handling, while a failure also closes the dialog.
     */
    private void adImage() {
        Glide.with(getContext()).load(linkAD).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                dismiss();
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).into(ivAD);
        tvAdNote.setVisibility(View.GONE);
        ivAD.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the note and hides the image view, the reverse of what adImage does.
     */
    private void adNote() {
        tvAdNote.setText(adNote);
        tvAdNote.setVisibility(View.VISIBLE);
        ivAD.setVisibility(View.GONE);
    }

    private void intiView() {
        cancel = findViewById(R.id.tv_close);
        ivAD = findViewById(R.id.iv_ad);
        tvAdNote = findViewById(R.id.tv_ad_note);
        cardView = findViewById(R.id.CardView_Ad);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, and setContentView before
        // intiView. findViewById needs the inflated layout, and adImage or adNote need the views.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses and outside touches no longer close the dialog, which leaves the close
        // label and the card as the in-dialog ways to dismiss it.
        setCancelable(false);
        setContentView(R.layout.dialog_ad);
        intiView();

        // Without a note text the ad is shown as an image
        if (adNote == null)
            adImage();
        else {
            adNote();
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
