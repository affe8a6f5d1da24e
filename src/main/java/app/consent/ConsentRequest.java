/*
 * Fluent settings that ConsentManager and ConsentDialog read directly through package access;
 * complete runs the optional dismiss action when the consent flow ends.
 */
package app.consent;

import android.content.Context;

public class ConsentRequest {

    protected Context context;
    protected Runnable dismissAction;
    protected String privacyUrl;
    protected String publisherId;
    protected int mode;

    public ConsentRequest(Context context) {
        this.context = context;
        // The default mode 2 means split buttons without the purchase option.
        this.mode = 2;
    }

    /**
     * Does nothing when no dismiss action was set.
     */
    public void complete() {
        if (dismissAction != null) {
            dismissAction.run();
        }
    }

    public ConsentRequest setDismissAction(Runnable action) {
        dismissAction = action;
        return this;
    }

    public ConsentRequest setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public ConsentRequest setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
        return this;
    }

    public ConsentRequest setPublisherId(String publisherId) {
        this.publisherId = publisherId;
        return this;
    }


}
