package zalravik.words_falling.dialogs;

import android.app.DialogFragment;

/**
 * Base of the game's dialogs that are shown as fragments.
 */
public class BaseDialog extends DialogFragment {
}
