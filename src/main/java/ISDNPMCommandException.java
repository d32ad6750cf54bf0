/**
 * Checked exception that carries only the message text passed to Exception.
 */
public class ISDNPMCommandException extends Exception {
    public ISDNPMCommandException(String s) {
        super(s);
    }
}
