package app.complication;

import android.content.Context;
import android.content.Intent;

/**
 * Builds the intent that opens the messages app, whichever app holds the messaging role.
 */
public class MessageIntentFactory {

    public MessageIntentFactory(Context context) {
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets startActivity work from a non-Activity context.
     */
    public Intent createIntent() {
        return Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MESSAGING)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
