package garmetix.transfer.client.ftp;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPConnectionClosedException;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.ftp.FTPSClient;

import garmetix.transfer.client.Transfer;
import garmetix.transfer.properties.FTPProperties;

/**
 * FTP communications developed with Apache Commons Net API
 */
class ClientFileServerByFTP extends Transfer {

	/**
	 * Apache Commons FTP Client
	 */
	protected FTPClient client;

	/**
	 * Range of local ports for ACTIVE mode, set again after each connect, which resets it.
	 */
	private int minPortActiveMode, maxPortActiveMode;

	/**
	 * Constructor of the class receiving the range of local ports used for ACTIVE mode data connections.
	 */
	ClientFileServerByFTP(int minPortActiveMode, int maxPortActiveMode) {
		this.minPortActiveMode = minPortActiveMode;
		this.maxPortActiveMode = maxPortActiveMode;
		// initialize is overridden by the FTPS subclass, so the client type is chosen during
		// construction.
		this.initialize(minPortActiveMode, maxPortActiveMode);
	}

	/**
	 * Initialize the client for the type of FTP connection that will be developed. Configure
	 * what range of local ports will be used for ACTIVE mode data transfers.
	 */
	protected void initialize(int minPortActiveMode, int maxPortActiveMode) {

		this.client = new FTPClient();
		this.client.setActivePortRange(minPortActiveMode, maxPortActiveMode);
	}

	/**
	 * Method prepared to initialize the necessary elements for an SSL communication.
	 */
	protected void initializeSSL() throws java.io.IOException {
		// Method prepared to initialize the necessary elements for an SSL communication.
	}

	/**
	 * Implementation of the method to download the file located on the server.
	 */
	public void downloadFile(File localDirectoryBase, Long executionID, String downloadFileName) throws Exception {

		try {

			FTPProperties conf = (FTPProperties)this.properties;

			this.client.setRemoteVerificationEnabled(false);
			this.client.setBufferSize(1024);
			this.client.setControlEncoding("UTF-8");

			// Key and trust managers must be set before connect, because the implicit SSL
			// handshake starts with the connection.
			this.initializeSSL();

			this.client.connect(conf.getHost(), conf.getPort());
			// Reapplied because connect resets the active port range.
			this.client.setActivePortRange(minPortActiveMode, maxPortActiveMode);

			// The server greeting must be a 2xx reply before logging in.
			if (!FTPReply.isPositiveCompletion(this.client.getReplyCode()))
				throw new IOException("FTP server refused connection");

			if (!this.client.login(conf.getUserName(), conf.getUserPassword()))
				throw new IOException("The user or password are incorrect to communicate with FTP server");

			// PBSZ 0 and PROT P ask for an encrypted data channel and are sent only after login.
			if (this.client instanceof FTPSClient) {
				((FTPSClient)this.client).execPBSZ(0);
				((FTPSClient)this.client).execPROT("P");
			}

			this.client.setFileType(FTP.BINARY_FILE_TYPE);

			// Checked before the output stream opens, so a rejected name creates no local file.
			File outputFile = resolveInsideDirectory(localDirectoryBase, downloadFileName);

			String sep = conf.getSeparator();
			// With directory "/exec", separator "/", execution 7 and name "a.zip" this gives
			// "/exec/7/7/7/a.zip".
			String remoteLocal = conf.getExecutionsDirectory() + sep + executionID + sep + executionID + sep + executionID + sep + downloadFileName;
			OutputStream os = new BufferedOutputStream(new FileOutputStream(outputFile));

			try {
				if (!this.client.retrieveFile(remoteLocal, os))
					throw new IOException("The FTP server refused the download: " + this.client.getReplyString());
			} finally {
				os.close();
			}

		} catch (FTPConnectionClosedException e) {
			FTPReply.isPositiveCompletion(this.client.getReplyCode());
			throw e;
		} finally {
			try {
				// Errors from logout and disconnect are ignored so they never replace the
				// exception from the transfer.
				this.client.logout();
			} catch (Exception e) {

			} finally {
				try {
					if (this.client.isConnected())
						this.client.disconnect();
				} catch (Exception e) {
				}
			}
		}
	}

}
