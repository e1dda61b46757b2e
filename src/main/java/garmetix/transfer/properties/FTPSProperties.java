/*
 * Adds a keystore to the FTP settings, made of a file name, the file's bytes and two passwords,
 * each with a plain getter and setter.
 */
package garmetix.transfer.properties;

/*
 * Keystore used by the client of an FTP server over implicit SSL
 */
public class FTPSProperties extends FTPProperties {

	private String keystoreFileName;
	private byte[] keystoreFileBytes;
	private String keystorePassword;
	private String keyPassword;

	public String getKeystoreFileName() {
		return keystoreFileName;
	}

	public void setKeystoreFileName(String keystoreFileName) {
		this.keystoreFileName = keystoreFileName;
	}

	public byte[] getKeystoreFileBytes() {
		return keystoreFileBytes;
	}

	/**
	 * The array reference is stored and returned as is, so a caller that changes the array after
	 * setting it changes what later readers get.
	 */
	public void setKeystoreFileBytes(byte[] keystoreFileBytes) {
		this.keystoreFileBytes = keystoreFileBytes;
	}

	public String getKeystorePassword() {
		return keystorePassword;
	}

	public void setKeystorePassword(String keystorePassword) {
		this.keystorePassword = keystorePassword;
	}

	public String getKeyPassword() {
		return keyPassword;
	}

	public void setKeyPassword(String keyPassword) {
		this.keyPassword = keyPassword;
	}
}
