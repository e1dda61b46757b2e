package garmetix.transfer.client.ftp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.KeyStore;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.apache.commons.net.ftp.FTPSClient;

import garmetix.transfer.properties.FTPSProperties;

/**
 * FTPS communications developed with Apache Commons Net API
 */
class ClientFileServerByFTPS extends ClientFileServerByFTP {

	/**
	 * Constructor presenting the range of local ports to allow ACTIVE mode connections.
	 */
	ClientFileServerByFTPS(int minPortActiveMode, int maxPortActiveMode) throws Exception {
		super(minPortActiveMode, maxPortActiveMode);
	}

	/**
	 * Creates an implicit SSL client and sets the ACTIVE mode port range.
	 */
	protected void initialize(int minPortActiveMode, int maxPortActiveMode) {

		// Implicit mode starts TLS as soon as the socket connects, with no AUTH command.
		this.client = new FTPSClient("SSL", true);
		this.client.setActivePortRange(minPortActiveMode, maxPortActiveMode);
	}

	/**
	 * Method re-implemented here to initialize the necessary elements for an SSL communication.
	 */
	protected void initializeSSL() throws IOException {

		try {

			FTPSProperties conf = (FTPSProperties)this.properties;

			File keystore = new File(conf.getKeystoreFileName());
        	// Any existing file with the configured name is replaced, and both manager lookups
        	// below read the keystore back from that path.
        	keystore.delete();
			OutputStream os = new FileOutputStream(keystore);
			os.write(conf.getKeystoreFileBytes());
       	 	os.close();
       	 	os = null;

			((FTPSClient)this.client).setKeyManager(this.getKeyManagers(conf)[0]);
			((FTPSClient)this.client).setTrustManager(this.getTrustManagers(conf)[0]);

		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException("The connection with the FTP server through SSL is not possible");
		}
	}

	/**
	 * Obtain the KeyManager necessary to fulfill the security mechanisms of the SSL communication.
	 */
	private KeyManager[] getKeyManagers(FTPSProperties conf) throws Exception {

		KeyStore ks = KeyStore.getInstance("JKS");
		ks.load(new FileInputStream(conf.getKeystoreFileName()), conf.getKeystorePassword().toCharArray());

		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		// The store password opens the keystore, and the separate key password unlocks its private
		// keys.
		kmf.init(ks, conf.getKeyPassword().toCharArray());

		return kmf.getKeyManagers();
	}

	/**
	 * Obtain the TrustManager necessary to fulfill the security mechanisms of the SSL communication.
	 */
	private TrustManager[] getTrustManagers(FTPSProperties conf) throws Exception {

		KeyStore ks = KeyStore.getInstance("JKS");
		ks.load(new FileInputStream(conf.getKeystoreFileName()), conf.getKeystorePassword().toCharArray());

		TrustManagerFactory tmf = TrustManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		// The same keystore serves as trust store, so the server certificate must chain to an
		// entry in it.
		tmf.init(ks);

		return tmf.getTrustManagers();
	}
}
