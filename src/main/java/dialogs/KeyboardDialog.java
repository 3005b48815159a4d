/*
 * Shows an on-screen keyboard that edits a TextView owned by the caller, without dimming the
 * screen behind it. A ten-column grid of keys comes from KeyboardAdapter, and each key click
 * appends its string through KeyClickListener. The space, backspace and delete controls here
 * append a space, drop the last character or clear the text.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltavia.dlstore.R;

public final class KeyboardDialog extends Dialog implements KeyboardAdapter.KeyListener {
    public Context context;
    public TextView deleteButton;
    public TextView inputText;
    public RecyclerView keyList;
    public ImageView spaceButton;
    public ImageView backspaceButton;

    public KeyboardDialog(Context context, TextView textView) {
        super(context);
        this.context = context;
        // Not a view in this dialog's layout: every edit lands directly in the caller's TextView.
        this.inputText = textView;
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Clearing the dim flag keeps the screen behind fully visible, including the TextView
        // being edited.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setContentView(R.layout.dialog_input_board);
        this.keyList = findViewById(R.id.rcv_Input_Board);
        this.deleteButton = findViewById(R.id.tv_input_delete);
        this.spaceButton = findViewById(R.id.iv_input_space);
        this.backspaceButton = findViewById(R.id.iv_input_backspace);
        // Ten keys per row; the adapter is given this dialog, which KeyClickListener later casts
        // back to KeyboardDialog.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.context, 10);
        this.keyList.setLayoutManager(gridLayoutManager);
        KeyboardAdapter keyboardAdapter = new KeyboardAdapter(this.context, this);
        this.keyList.setAdapter(keyboardAdapter);
        keyboardAdapter.c();
        this.spaceButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                KeyboardDialog.this.inputText.setText(KeyboardDialog.this.inputText.getText() + " ");
            }
        });
        this.backspaceButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                TextView textView = KeyboardDialog.this.inputText;
                String text = textView.getText().toString();
                // Text made only of whitespace is cleared at once rather than shortened, so "  "
                // becomes "" while "abc" becomes "ab".
                if (text == null || text.trim().isEmpty()) {
                    text = "";
                } else {
                    text = text.substring(0, text.length() - 1);
                }
                textView.setText(text);
            }
        });
        this.deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                KeyboardDialog.this.inputText.setText("");
            }
        });
    }
}
