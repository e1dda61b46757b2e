package garmetix.transfer.client;

import java.io.File;
import java.io.IOException;

import garmetix.transfer.properties.SocketProperties;

/**
 * Abstract class with the essential characteristics of the implementations of the client.
 */
public abstract class Transfer implements ClientFileServer {

	/**
	 * Connection properties.
	 */
	protected SocketProperties properties;

	/**
	 * Set necessary properties.
	 */
	public void setProperties(SocketProperties properties) {
		this.properties = properties;
	}

	/**
	 * Builds the local file for the given name, making sure it stays inside the base directory.
	 */
	protected static File resolveInsideDirectory(File baseDirectory, String fileName) throws IOException {
		File file = new File(baseDirectory, fileName);
		// A null base means the current working directory.
		String basePath = (baseDirectory != null ? baseDirectory : new File("")).getCanonicalPath();
		// The trailing separator stops a sibling such as "base2" matching "base", and rejects
		// names that resolve to the base itself.
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		if (!file.getCanonicalPath().startsWith(prefix))
			throw new IOException("Invalid file name: " + fileName);
		return file;
	}

}
