/*
 * On-screen keyboard dialog that edits a TextView owned by the caller. AdapterInputBoard fills a
 * ten-column grid and reports each key through onTextClick, which appends the key's text. The
 * space, backspace and clear keys change the same view directly. Two action keys read the current
 * text and open WebActivity: one only for all-digit text, the other for any text, treated either
 * as a web address or as a search.
 */
package com.meltavia.dlstore.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltavia.dlstore.R;
import com.meltavia.dlstore.ui.WebActivity;

public class DialogInputBoard extends Dialog implements AdapterInputBoard.OntextListener {

    private RecyclerView recyclerView;
    private TextView input_delete;
    private ImageView input_space, input_backspace, input_aftvnew, input_web;
    private Context context;
    /**
     * Shared with the caller, and every key writes to it, so the caller sees the edited text once
     * the dialog closes.
     */
    private TextView textView;

    public DialogInputBoard(@NonNull Context context, TextView textView) {
        super(context);
        this.context = context;
        this.textView = textView;
    }

    private void intiView() {
        recyclerView = findViewById(R.id.rcv_Input_Board);
        input_delete = findViewById(R.id.tv_input_delete);
        input_space = findViewById(R.id.iv_input_space);
        input_backspace = findViewById(R.id.iv_input_backspace);
        input_aftvnew = findViewById(R.id.iv_input_aftvnew);
        input_web = findViewById(R.id.iv_input_web);
    }

    /**
     * Drops the last character, so "abc" gives "ab". Null, empty or whitespace-only text gives "",
     * so "  " is cleared at once instead of losing one space.
     */
    public String backspaceChars(String text) {
        if (text != null && !text.trim().isEmpty())
            return text.substring(0, text.length() - 1);
        else
            return "";
    }

    /**
     * True only for one or more digits: "123" is true, while "12a" and "" are false.
     */
    public boolean isNumeric(String string) {
        return (string != null && !string.isEmpty()) && string.matches("\\d+");
    }

    public boolean isWeb(String str) {
        if (str == null)
            return false;
        // The whole string must match the platform web URL pattern; merely containing a URL is not
        // enough.
        return Patterns.WEB_URL.matcher(str).matches();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Clearing the dim and anchoring the dialog to the bottom keeps the edited field behind it
        // visible.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setGravity(Gravity.BOTTOM);
        setContentView(R.layout.dialog_input_board);
        intiView();
        // Ten columns per row in the key grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 10);
        recyclerView.setLayoutManager(gridLayoutManager);
        AdapterInputBoard adapterInputBoard = new AdapterInputBoard(context, this);
        recyclerView.setAdapter(adapterInputBoard);
        adapterInputBoard.setNotifyDataSetChanged();
        input_space.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textView.setText(textView.getText() + " ");
            }
        });
        input_backspace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textView.setText(backspaceChars(textView.getText().toString()));
            }
        });
        input_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textView.setText("");
            }
        });

        input_aftvnew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String Nstring = textView.getText().toString();
                // Non-digit text does nothing here; "42" opens the fixed site base address with 42
                // appended.
                if (isNumeric(Nstring)) {
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("GetUrl", "https://aftv.news/" + Nstring);
                    context.startActivity(intent);
                }
            }
        });

        input_web.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, WebActivity.class);
                String Nstring = textView.getText().toString();
                // Text that matches is passed as typed. Anything else becomes a search query,
                // encoded so that "a b&c" turns into "a%20b%26c".
                if (isWeb(Nstring)) {
                    intent.putExtra("GetUrl", Nstring);
                } else {
                    intent.putExtra("GetUrl", "https://www.google.com/search?q=" + Uri.encode(Nstring));
                }
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void onTextClick(String text) {
        // Called by AdapterInputBoard for each key tap; appends rather than replaces.
        textView.setText(textView.getText() + text);
    }
}
