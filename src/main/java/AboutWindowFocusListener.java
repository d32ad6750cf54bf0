/*
 * Sends focus-lost events from an AboutWindow to its formFocusLost, which requests focus again.
 */
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class AboutWindowFocusListener extends FocusAdapter {
    private final AboutWindow owner;

    AboutWindowFocusListener(AboutWindow owner) {
        this.owner = owner;
    }

    @Override
    public void focusLost(FocusEvent evt) {
        owner.formFocusLost(evt);
    }
}
