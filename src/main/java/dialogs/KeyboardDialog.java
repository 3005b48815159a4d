package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltavia.dlstore.R;

/**
 * On-screen keyboard that edits a TextView supplied by the caller; keys, space, backspace and
 * clear all rewrite that view's text directly.
 */
public final class KeyboardDialog extends Dialog implements KeyboardAdapter.KeyListener {
    public Context context;
    public TextView deleteButton;
    public TextView inputText;
    public RecyclerView keyList;
    public ImageView spaceButton;
    public ImageView backspaceButton;

    public KeyboardDialog(Context context2, TextView textView) {
        super(context2);
        this.context = context2;
        this.inputText = textView;
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(1);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Clearing FLAG_DIM_BEHIND keeps the screen behind the keyboard undimmed while the user
        // types.
        getWindow().clearFlags(2);
        setContentView(R.layout.dialog_input_board);
        this.keyList = (RecyclerView) findViewById(R.id.rcv_Input_Board);
        this.deleteButton = (TextView) findViewById(R.id.tv_input_delete);
        this.spaceButton = (ImageView) findViewById(R.id.iv_input_space);
        this.backspaceButton = (ImageView) findViewById(R.id.iv_input_backspace);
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
                String charSequence = textView.getText().toString();
                // Empty or whitespace-only text is cleared in one step. Otherwise the last
                // character is dropped, so "a  " becomes "a " and "ab" becomes "a".
                if (charSequence == null || charSequence.trim().isEmpty()) {
                    charSequence = "";
                } else {
                    charSequence = charSequence.substring(0, charSequence.length() - 1);
                }
                textView.setText(charSequence);
            }
        });
        this.deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                KeyboardDialog.this.inputText.setText("");
            }
        });
    }
}
