package garmetix.transfer.client;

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

}
