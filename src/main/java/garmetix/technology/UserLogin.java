package garmetix.technology;

import java.io.Serializable;
import java.sql.CallableStatement;
import java.sql.Connection;

/**
 * <p>
 * This class manages the current user login information associated with the session on the computer to be analyzed
 * </p>
 */
public class UserLogin implements Serializable {
	
	
	/**
	 * Version to serialize the information 
	 */
	private static final long serialVersionUID = -8979274992708732655L;
	/**
	 * Attribute user name connected to the computer 
	 */
	private String nick;
	
	/**
	 * Attribute host IP address of the computer of the current login
	 */
	private String host;
	
	/**
	 * Constructor initialize the class attributes 
	 * @param nick user name connected to the computer
	 * @param host IP address of the computer of the current login
	 */
	public UserLogin(String nick, String host) {
		this.nick = nick;
		this.host = host;
	}
	
	/**
	 * 	Saves the user's login information into the database with the help of infoID as ID.
	 * @throws Throwable when an error occurs to perform this method 
	 * @param infoID fk to wich information corresponds user login
	 * @param connection connection to the database
	 */
	public void insertToDataBase(int infoID,Connection connection) throws Throwable{
		// The parameters are bound in the order nick, host, infoID, matching the procedure's
		// placeholders.
		CallableStatement callableStatement = connection.prepareCall("{call insertUserLogin(?, ?, ?)}");
		callableStatement.setString(1, nick);
		callableStatement.setString(2, host);
		callableStatement.setInt(3, infoID);	
		callableStatement.execute();
		callableStatement.close();
	}
	
	/*
	 * Test two objects to see if they are equal UserLogin considering only the nick 
	 * and the host to control duplicated information
	 */
	public boolean equals(Object object){
		// Only nick and host are compared; getUserLoginList uses this through contains to drop
		// duplicates.
		UserLogin user = (UserLogin) object;
		return user.nick.equals(nick)&& user.host.equals(host);
	}
}
