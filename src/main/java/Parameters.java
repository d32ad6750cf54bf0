import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 *  Parameters class keeps a set of settings in a properties file.
 *  Subclasses give the names, defaults and accessors.
 */
abstract class Parameters {

	/**
	 *  Properties object that mirrors the file.
	 */
	protected Properties properties;

	/**
	 *  Name of the properties file.
	 */
	private String _fileName;

	/**
	 *  Header written at the top of the properties file.
	 */
	private String _header;

	/**
	 *  Parameters constructor only keeps the file name and the header.
	 *
	 *@param  fileName  Name of the properties file
	 *@param  header    Header of the properties file
	 */
	Parameters(String fileName, String header) {
		_fileName = fileName;
		_header = header;
	}

	/**
	 *  Loads the defaults, then the values of the file where it exists,
	 *  and updates the settings from them.
	 */
	void getParameters() {
		properties = new Properties();
		setDefaults(properties);
		try {
			FileInputStream in = new FileInputStream(_fileName);
			properties.load(in);
			in.close();
		}
		catch (IOException e) {
		}
		updateSettingsFromProperties();
	}

	/**
	 *  Writes the settings to the properties file.
	 */
	void saveParameters() {
		updatePropertiesFromSettings();
		try {
			FileOutputStream out = new FileOutputStream(_fileName);
			properties.store(out, _header);
			out.close();
		}
		catch (IOException e) {
			System.err.println("Could not save " + _fileName);
			e.printStackTrace(System.err);
		}
	}

	/**
	 *  Fills the given properties object with the defaults
	 *
	 *@param  props  Properties object to fill
	 */
	protected abstract void setDefaults(Properties props);

	/**
	 *  Updates the settings from the properties object.
	 */
	protected abstract void updateSettingsFromProperties();

	/**
	 *  Updates the properties object from the settings.
	 */
	protected abstract void updatePropertiesFromSettings();
}
