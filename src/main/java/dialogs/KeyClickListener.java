package dialogs;

import android.view.View;

public final class KeyClickListener implements View.OnClickListener {
    public final KeyboardAdapter keyboard;
    public final String key;

    public KeyClickListener(KeyboardAdapter keyboardAdapter, String str) {
        this.keyboard = keyboardAdapter;
        this.key = str;
    }

    @Override
    public final void onClick(View view) {
        KeyboardAdapter keyboardAdapter = this.keyboard;
        String str = this.key;
        // The cast requires the adapter's listener to be a KeyboardDialog; the key text is
        // appended to that dialog's text view.
        KeyboardDialog dialog = ((KeyboardDialog) keyboardAdapter.listener);
        dialog.inputText.setText(dialog.inputText.getText() + str);
    }
}
