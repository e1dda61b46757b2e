package garmetix.client;

import org.springframework.context.support.ClassPathXmlApplicationContext;

import garmetix.communication.ClientCommunication;
import garmetix.transfer.client.ClientFileServer;

/*
 * Class for obtaining and creating necessary communitation and  
 * transfer mechanisms to obtain data and algorithms from a RootServer
 * 
 */
public class Factory {

	/*
	 * RMI communication name 
	 */
	public static String RMI_COMMUNICATION = "rmi";
	
	/*
	 * HTTP-XML communication name 
	 */
	public static String HTTP_COMMUNICATION = "http";

	/*
	 * 	Initialize connection type which will be used  
	 *  to comunicate with root server 
	 */
	public static ClientCommunication initCommunicationToRootServer(String communication) throws Exception {
		// An unrecognised name leaves location null and the method returns null instead of
		// throwing. Each successful call builds a new Spring context.
		String location = null;
		
		if (communication.equals(RMI_COMMUNICATION)){
			location = "beans/communication/client/rmi.xml";
		} else if(communication.equals(HTTP_COMMUNICATION)) {
			location = "beans/communication/client/http.xml";
		}
		
		if (location != null){
			// Both XML files must define a bean named proxyServiceRootServer.
			return (ClientCommunication) (new ClassPathXmlApplicationContext(
					location))
					.getBean("proxyServiceRootServer");
		} 
		return null;
	}
	
	/*
	 * 	Initialize transfer module to download data and algorithms 
	 *  from root server 
	 */
	public static ClientFileServer createClientFileServer(String transfer) throws Exception {
		// A null or unrecognised transfer name returns null.
		if (transfer != null){
			String location = null;
			if (transfer.equals("socket")){
				location = "beans/transfer/client/socket.xml";
			}else if (transfer.equals("ftp")){
				location = "beans/transfer/client/ftp.xml";
			}else if (transfer.equals("ftps")){
				location = "beans/transfer/client/ftps.xml";
			}
			if (location != null){
				// The bean id equals the transfer name, so each file must define a bean called
				// socket, ftp or ftps.
				return (ClientFileServer) (new ClassPathXmlApplicationContext(
						location)).getBean(transfer);
			}
		} 
		return null;
	}
}
