package garmetix.technology;

import java.io.Serializable;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Vector;

/**
 * <p>
 * This class manages the technology information collected from the computer analyzed
 * </p>
 */
public class WorkStation implements Serializable{

	/**
	 * Version to serialize the information 
	 */
	private static final long serialVersionUID = -2263281904184862875L;
	
	/**
	 * Attribute MacAddreess address Mac workstation collection that NICs
	 */
	private String macAddress;
	
	/**
	 * Attribute network static network information 
	 */
	private Network network;
	
	/**
	 * Attribute information about the operating system installed on the workstation
	 */
	private OperativeSystem os;
	
	/**
	 * Attribute information on the dynamic characteristics of the scene that is collected from the station
	 */
	private DynamicInfo dynamicInfo;

	/**
	 * List of CPU found on the workstation
	 */
	private Vector<CPU> cpus;
	
	/**
	 * Constructor starts the class 
	 * @param macAddress address MAC collector found on the workstation
	 * @param network static network information of the workstation 
	 * @param os information about the operating system installed on the computer
	 * @param dynamicInfo information about the dynamic computer
	 * @param cpus information about the CPU list installed on the computer
	 */
	public WorkStation(String macAddress,Network network, OperativeSystem os, 
			DynamicInfo dynamicInfo, Vector<CPU> cpus) {
		super();
		this.macAddress = macAddress;
		this.network = network;
		this.os = os;
		this.dynamicInfo = dynamicInfo;
		this.cpus = cpus;
	}

	/**
	 * Saves the collected data into the database, calling the insertIntoDataBase() methods
	 * of each of its parts
	 * @param hostAddress host of workstation
	 * @param connection connection to a database through which to store the data
	 * @throws Throwable when the insertion of the information fails
	 */
	public void insertIntoDataBase(String hostAddress, Connection connection) throws Throwable {
		// The caller's host address replaces the one collected on the workstation before anything
		// is stored.
		network.setHostAddress(hostAddress);
		// Replaces the last dotted part with 0, turning a.b.c.d into a.b.c.0; a value with no dot
		// becomes just "0".
		String netAddress = hostAddress.substring(0, hostAddress.lastIndexOf(".") + 1) + "0";
		/*
		 * First try to insert the workstation
		 * the MacAddress and / or netAddress exists can give errors
		 */
		try(CallableStatement callableStatement = connection.prepareCall("{call insertWorkStation(?, ?)}")){
			callableStatement.setString(1, macAddress);
			callableStatement.setString(2, netAddress);
			callableStatement.execute();
		}
		catch (SQLException sqlExcep) {
			/*
			 * Ignored, the workstation may already be registered
			 */
		}
		
		/*
		 * Now insert the static and dynamic information
		 */
		try{
			// One timestamp is shared so every row of this sample carries the same update time.
			Long dateUpdate = System.currentTimeMillis();
			network.insertIntoDataBase(macAddress, netAddress, connection, dateUpdate);
			os.insertIntoDataBase(macAddress, netAddress, connection, dateUpdate);
			dynamicInfo.insertIntoDataBase(macAddress, netAddress, connection, dateUpdate);
			for(CPU cpu : cpus){
				cpu.insertIntoDataBase(macAddress, netAddress, connection, dateUpdate);
			}
		}
		catch (Throwable sqlExcep) {
			/* 
			 * If macAddress was wrong can cause failure at insertion
			 */
			throw new Exception(hostAddress + "\t" + macAddress, sqlExcep);
		}
	}
}
