/*
 * Sends window-closing events from a CallByCallDialog to its closeDialog, which sets the result to
 * null and disposes the dialog.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CloseDialogListener extends WindowAdapter {
    private final CallByCallDialog owner;

    CloseDialogListener(CallByCallDialog owner) {
        this.owner = owner;
    }

    @Override
    public void windowClosing(WindowEvent evt) {
        owner.closeDialog(evt);
    }
}
