/**
 *  Version of the program, shown in the About window.
 */
public class Version {
	public static final String VERSION = "1.0";
}
