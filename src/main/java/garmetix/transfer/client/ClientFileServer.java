package garmetix.transfer.client;

import java.io.File;

import garmetix.transfer.properties.SocketProperties;

/**
 * Interface for client communications. Represents clients of different file servers
 * (FTP, FTPS, etc).
 */
public interface ClientFileServer {

	/**
	 * Set properties that define the characteristics of connection
	 */
	void setProperties(SocketProperties properties);

	/**
	 * Downloads the resource in the indicated directory and with the indicated name.
	 */
	void downloadFile(File localDirectoryBase, Long algorithmID, String downloadFileName) throws Exception;

}
