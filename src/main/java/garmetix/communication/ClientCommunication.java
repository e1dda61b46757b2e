package garmetix.communication;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Properties;
import java.util.Vector;

import garmetix.ClientInfo;
import garmetix.exception.RequestServerNotHelpException;
import garmetix.idle.metrics.MetricBounds;
import garmetix.technology.WorkStation;

/*
 * General class for server-client communication
 */
public interface ClientCommunication extends Remote {

	/*
	 * Determine if client is connected already
	 */
	boolean isConnected() throws RemoteException;

	/*
	 * Obtain requestSever configuration as array of hosts and ports
	 */
	String[] getRequestServerConfig(String type) throws RemoteException;

	/*
	 * Get monitoring metrics configuration 
	 */
	MetricBounds getMetricBounds() throws RemoteException;

	/*
	 * Get data based on user defined parameters and algorithm information
	 */
	public Vector getDataUnit(int dataSize, String dataType, Properties userParameters)
			throws RemoteException;
	
	/**
	 * This fetches a specific work unit for the given client. Unlike the other overload, it can
	 * also throw RequestServerNotHelpException. All arguments and results must be serializable for
	 * RMI.
	 */
	public Vector getDataUnit(Long subProjectID, Long workUnitID, ClientInfo client)
			throws RemoteException, RequestServerNotHelpException;


	/*
	 * Send result of processed algorithm
	 */	
	public void sendResults(ClientInfo client, Long workUnitID, Long algorithmID,
			Vector results, Vector algParameters) throws RemoteException;

	/*
	 * Download algorith by algorithm ID
	 */
	public Vector getAlgorithm(String algorithmType, Long algorithmID)
			throws RemoteException;
	
	/**
	 * Unlike getAlgorithm, the algorithm type here is a Long, not a String. The result for the
	 * given extension type and ID is returned as a Long.
	 */
	public Long getExtension(String extensionType, Long algorithmType, Long extensionID) 
			throws RemoteException;

	/*
	 * Send error during running of algorithms
	 */
	public void sendAlgorithmError(String message, Long algoID, Long workUnitID, String clientUUID)
			throws RemoteException;

	/*
	 * Report an interntal client exception
	 */
	public void reportException(String message, String lastState)
			throws RemoteException;
	
	/*
	 * Send technology configuration from client to root server
	 */
	public int sendTechnologyInformation (WorkStation workStation) throws RemoteException;

}
