/*
 * Holds the settings for reaching an FTP server. Host and port come from SocketProperties, and
 * this class adds a user name, a password, a separator and the executions directory, each with a
 * plain getter and setter.
 */
package garmetix.transfer.properties;

/*
 * Access to an FTP server and the layout of its executions directory
 */
public class FTPProperties extends SocketProperties {

	private String userName;
	private String userPassword;
	private String separator;
	private String executionsDirectory;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPassword() {
		return userPassword;
	}

	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

	public String getSeparator() {
		return separator;
	}

	public void setSeparator(String separator) {
		this.separator = separator;
	}

	public String getExecutionsDirectory() {
		return executionsDirectory;
	}

	/**
	 * Every setter here stores its value as given, so null or empty strings pass through without a
	 * check.
	 */
	public void setExecutionsDirectory(String executionsDirectory) {
		this.executionsDirectory = executionsDirectory;
	}
}
