/*
 * Click handler for one on-screen key that appends its string to the KeyboardDialog's input text.
 */
package dialogs;

import android.view.View;

public final class KeyClickListener implements View.OnClickListener {
    public final KeyboardAdapter keyboard;
    public final String key;

    public KeyClickListener(KeyboardAdapter keyboard, String key) {
        this.keyboard = keyboard;
        this.key = key;
    }

    @Override
    public final void onClick(View view) {
        // The adapter's listener must be a KeyboardDialog or this cast throws; for example, key
        // "a" turns "ab" into "aba".
        KeyboardDialog dialog = (KeyboardDialog) this.keyboard.listener;
        dialog.inputText.setText(dialog.inputText.getText() + this.key);
    }
}
