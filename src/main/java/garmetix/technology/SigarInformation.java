package garmetix.technology;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

import org.hyperic.sigar.CpuInfo;
import org.hyperic.sigar.FileSystemUsage;
import org.hyperic.sigar.Mem;
import org.hyperic.sigar.NetInfo;
import org.hyperic.sigar.NetInterfaceStat;
import org.hyperic.sigar.NfsFileSystem;
import org.hyperic.sigar.OperatingSystem;
import org.hyperic.sigar.ProcCpu;
import org.hyperic.sigar.ProcCredName;
import org.hyperic.sigar.ProcExe;
import org.hyperic.sigar.ProcMem;
import org.hyperic.sigar.ProcState;
import org.hyperic.sigar.Sigar;
import org.hyperic.sigar.SigarException;
import org.hyperic.sigar.Swap;
import org.hyperic.sigar.Who;
import org.springframework.remoting.RemoteAccessException;

import garmetix.client.ClientInformation;
import garmetix.communication.ClientCommunication;
import garmetix.idle.metrics.MetricCpu;

/**
 * <p>
 * This class manages to execute the methods to collect information about the computer operating system 
 * </p>
 */
public class SigarInformation extends Thread{

	/**
	 * Constant default testing period this is set to 5 minutes
	 */
	private final long DEFAULT_TESTING_PERIOD = 60 * 1000 * 5;
	
	/**
	 * Constant string property backup file that is backed up on the tabu list fails 
	 */
	private final String TABU_NAME = "old";
	
	/**
	 * Constant file backup directory saves information that failed to send said files are those collected 
	 * every 5 minutes the technology information
	 */
	public static final File BACKUP_DIRECTORY = new File(System.getProperty("user.dir"),
					"backup");
	/**
	 * Constant file tabu list save the list of backup files that were wrong to insert database
	 */
	public static final File FILE_TABU_LIST = new File(System.getProperty("user.dir"), 
					"tabu_list");
	/**
	 * Attribute "starting" is true if the thread is running
	 */
	private boolean start;
	
	/**
	 * Attribute sigar is responsible for the execution of operating system
	 */
	private Sigar sigar;
	
	/**
	 * Attribute server data sent to the root server for the collection technology
	 */
	private ClientCommunication server; 
	
	/**
	 * Attribute client info has methods to execute transmission of technological information
	 */
	private ClientInformation clientInfo;
	
	/**
	 * Attribute idle is responsible for idle time on the client computer 
	 */
	private IDLEMouseKeyboard idle;
	
	/**
	 * Attribute tabu list is responsible for storing list of backup files that were wrong to send or insert
	 */
	private Vector<String> tabuList;
	
	
	/**
	 * Constructor initializes the class, create an instance of Sigar and IDLEMouseKeyboard
	 */
	public SigarInformation() {
		// The tabu list is read from FILE_TABU_LIST, or created and written empty when the file is
		// absent; any read or write failure leaves an empty list in memory only.
		sigar = new Sigar();
		try{
			if(!FILE_TABU_LIST.exists()){
				ObjectOutput oo = new ObjectOutputStream(new FileOutputStream(FILE_TABU_LIST));
				tabuList = new Vector<String>();
				oo.writeObject(tabuList);
				oo.close();
				oo = null;
			}
			else{
				ObjectInput oi = new ObjectInputStream(new FileInputStream(FILE_TABU_LIST));
				tabuList = (Vector<String>)oi.readObject();
				oi.close();
				oi = null;
			}
		}catch(Exception e){
			e.printStackTrace();
			tabuList = new Vector<String>();
		}
		if(!BACKUP_DIRECTORY.exists()){
			/*
			 * If the working directory does not exist
			 */
			BACKUP_DIRECTORY.mkdirs();
		}
		// The idle tracker is started here, before this thread runs, so getMouseKeyboard has data
		// from the first cycle.
		idle = new IDLEMouseKeyboard();
		idle.start();
	}
	
	/**
	 * Method to check if the thread is running
	 * @return starting
	 */
	public boolean isStarted(){
		return start;
	}
	
	/**
	 * Method to assign reference to the server receipt of technological information
	 * @param server reference to the server
	 */
	public synchronized void setServer(ClientCommunication server){
		this.server = server;
	}
	
	/**
	 * Method to set the reference to the object responsible for collecting technological information
	 * @param clientInfo reference to client information
	 */
	public void setClientInfo(ClientInformation clientInfo) {
		this.clientInfo = clientInfo;
	}

	/**
	 * It starts the thread that is responsible for collecting technological information and transmit it to the server
	 */
	public void run(){
		long testingPeriod = DEFAULT_TESTING_PERIOD;
		WorkStation workStation;
		long waitPeriod = 0;
		/*
		 * It's starting the tread
		 */
		start = true;
		while(true){
			synchronized (this) {
				try {
					waitPeriod = System.currentTimeMillis();
					// waitPeriod is stamped just before waiting, so the elapsed time passed on is
					// the real wait: a notify on this object or an interrupt ends it early, and
					// the cycle then runs at once.
					wait(testingPeriod);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// Backed-up samples are sent before the new one, so the server receives older samples
			// first.
			insertBackupFiles();
			/*
			 * Re-read the data to send from preserved in the work station block
			 */
			workStation = null;
			try{
				// Both arguments are seconds: the default period of 300000 ms gives 300, and a
				// wait cut short after 42500 ms gives 42.
				workStation = getWorkStation(testingPeriod / 1000, 
						(System.currentTimeMillis() - waitPeriod) / 1000);
			}catch(Exception exception) {
				/*
				 * Exception or Error if it is not important any fails
				 */
				exception.printStackTrace();
				System.err.println("The technology thread has failed");
				/*
				 * Stop the thread
				 */
				start = false;
				// Any failure while collecting ends this thread for good and clears start; nothing
				// restarts it here.
				return;
			}
			/*
			 * Send the data to the server if it's not null
			 */
			if(workStation != null && server != null){
				try {
					// The server's reply sets the next period in milliseconds; 0 falls back to the
					// default. Clearing workStation afterwards keeps a sent sample out of the
					// backup.
					if((testingPeriod = server.sendTechnologyInformation(workStation)) == 0){
						/*
						 * The default value when the server does not start the period and does not insert in the database
						 */
						testingPeriod = DEFAULT_TESTING_PERIOD;
					}
					workStation = null;
				} catch (RemoteException | RemoteAccessException e) {
					e.printStackTrace();
					System.err.println("run ---- The reference to the request server is assigned to null");
					// With server null, later cycles neither send nor flush backups until
					// setServer is called again; the unsent sample falls through to
					// saveInformation.
					server = null;
				}
			}
			// Reached with a sample only when there was no server or the send failed; a null
			// sample from a discarded idle reading is neither sent nor saved.
			if(workStation != null){
				saveInformation(workStation);
			}
		}
	}
	
	/**
	 * Method to perform testing, returns an object WorkStation with the context of hardware and software of the computer,
	 * also collects dynamic information associated with the amount of RAM available indicators Already
	 * the CPU and also the amount of bits transferred through the network.
	 * @return WorkStation information associated with the equal context
	 * @throws Exception when an error occurs
	 */
	@SuppressWarnings("unused")
	private WorkStation getWorkStation(long testingPeriod, long waitPeriod) throws Exception {
		Network network = getNetwork();
		OperativeSystem operativeSystem = getOperativeSystem();
		DynamicInfo dynamicInfo = getDynamicInfo(testingPeriod, waitPeriod);
		if(dynamicInfo == null){
			return null;
		}
		return new WorkStation(sigar.getNetInterfaceConfig().getHwaddr(),
				network, operativeSystem, dynamicInfo, getCPUList());
	}
	
	
	/**
	 * Method to collect the test context of the station net dealt with and return the object Network
	 * @return network class information of the computer network
	 * @throws Exception when an error occurs
	 */
	@SuppressWarnings("unused")
	private Network getNetwork() throws Exception {
		NetInfo netinfo = sigar.getNetInfo();
		return new Network(InetAddress.getLocalHost().getHostAddress(), netinfo.getHostName(), 
				netinfo.getDomainName());
	}
	
	/**
	 * Method to collect the test context OS station and returns an object OperativeSystem
	 * @return operativeSystem class information of the operating system
	 */
	private OperativeSystem getOperativeSystem() {
		OperatingSystem os = OperatingSystem.getInstance();
		String description = os.getDescription();
		String name = os.getName();
		String architecture = os.getArch();
		String version = os.getVersion();
		String patchLevel = os.getPatchLevel();
		String vendor = os.getVendor();
		String dataModel = os.getDataModel();
		return new OperativeSystem(description, name, architecture, version, patchLevel, 
				vendor, dataModel);
	}
	
	/**
	 * Method to collect information testing context of the station evalosa and return an object DynamicInfo
	 * @return DynamicInfo dynamic class information of the computer
	 * @throws Exception when an error occurs
	 */
	private DynamicInfo getDynamicInfo(long testingPeriod, long waitPeriod) throws Exception {
		Mem ram = sigar.getMem();
		Swap swap = sigar.getSwap();
		long ramUsed = ram.getActualUsed();
		long ramTotal = ram.getTotal();
		long swapUsed = swap.getUsed();
		long swapTotal = swap.getTotal();
		// Boot time in milliseconds, truncated to whole seconds: now 1000000 s and uptime 3600 s
		// give 996400000.
		long dateUptime = (System.currentTimeMillis() / 1000 - (long) sigar.getUptime().getUptime()) * 1000;
		/*
		 * Mouse and keyboard idle time; the sample is discarded if it exceeds the elapsed wait
		 */
		long idle = this.idle.getMouseKeyboard(testingPeriod, waitPeriod);
		// An idle time longer than the elapsed wait cannot be valid, so the whole sample is
		// dropped and null is returned.
		if(idle > waitPeriod){
			return null;
		}
		/*
		 * It calculates the CPU idle percentage
		 */
		MetricCpu cpu = new MetricCpu(sigar);
		double idlePerc = cpu.getIdlePerc();
		Vector<ProcessRunning> process = getProcessList();
		Vector<UserLogin> usersLogin = getUserLoginList();
		Vector<FileSystem> filesSystem = getFileSystemList();		
		String[] netInterfaceList = sigar.getNetInterfaceList();
		long txBytes = 0;
		long rxBytes = 0;
		for (String inet : netInterfaceList) {
			NetInterfaceStat net = sigar.getNetInterfaceStat(inet);
			// The counters are cumulative per interface, summed over every interface, not amounts
			// for this period.
			txBytes += net.getTxBytes();
			rxBytes += net.getRxBytes();
		}
		return new DynamicInfo(ramUsed, ramTotal, swapUsed, 
				swapTotal, txBytes, rxBytes, dateUptime, idle, idlePerc,
				clientInfo.getStatusTester().getStatus().getState().toString() /*Getting the status of the client*/,
				usersLogin, process, filesSystem);
	}
	
	/**
	 * Method vector obtains the list of processes running on the computer and returns a vector of process
	 * @return process list object vector of the computer processes
	 * @throws Exception when an error occurs
	 */
	private Vector<ProcessRunning> getProcessList() throws Exception {
		long[] pids = sigar.getProcList();
		/*
		 * They sort by ID
		 */
		Arrays.sort(pids);
		Vector<ProcessRunning> process = new Vector<ProcessRunning>();
		for (long pid : pids) {
			try {
				ProcMem procMem = sigar.getProcMem(pid);
				ProcCpu procCPU = sigar.getProcCpu(pid);
				ProcExe procExe = sigar.getProcExe(pid);
				ProcState procState = sigar.getProcState(pid);
				ProcCredName procCredName = sigar.getProcCredName(pid);
				// The start time is truncated to whole seconds: 1234567 ms becomes 1234000.
				Long startTime = sigar.getProcTime(pid).getStartTime() / 1000 * 1000;
				String name = procExe.getName();
				// If the path holds no separator, lastIndexOf gives -1 and the whole name is kept.
				String simpleName = name.substring(name.lastIndexOf(File.separatorChar) + 1, name.length());
				process.add(new ProcessRunning(simpleName, (int)pid, startTime, 
						procState.getPriority(), procMem.getResident(), procCPU.getPercent(),
						procExe.getCwd(),
						name, 
						getStateString(procState.getState()), 
						procCredName.getUser(), procCredName.getGroup()));
			}
			catch (Exception e) {
				/* 
				 * The process was not accessible, it is skipped
				 */
			}
		}
		return process;
	}
	
	/**
	 * Method to get the list of users who are logged into a workstation, returns a vector of objects UserLogin
	 * @return UserLogin list vector record that is connected to the workstation
	 * @throws Exception when an error occurs
	 */
	private Vector<UserLogin> getUserLoginList() throws Exception {
		Vector<UserLogin> usersLogin = new Vector<UserLogin>();
		Who[] whoList = sigar.getWhoList();
		for (Who who : whoList) {
			UserLogin user = new UserLogin(who.getUser(), who.getHost());
			// contains relies on UserLogin.equals, so several sessions of one user from one host
			// give a single entry.
			if(!usersLogin.contains(user)){
				usersLogin.add(user);
			}
		}
		return usersLogin;
	}
	
	/**
	 * Returns a list of FileSystems present on the workstation. If a mounted NFS service
	 * does not answer, the collection stops and the file systems found so far are returned.
	 * @return filesSystem vector of the FileSystem found in the computer.
	 * @throws Exception when an error occurs
	 */
	private Vector<FileSystem> getFileSystemList() throws Exception {
		Vector<FileSystem> filesSystem = new Vector<FileSystem>();
		org.hyperic.sigar.FileSystem[] fileSystemList = sigar.getFileSystemList();
		for(org.hyperic.sigar.FileSystem fs : fileSystemList){
			try{
				/*
				 * If this file system is mounted service, it is nfs
				 */
				if(fs instanceof NfsFileSystem){
					NfsFileSystem nfs = (NfsFileSystem)fs;
					/*
					 * Ask if the server is mounted service
					 */
					if(!nfs.ping()){
						/*
						 * In this case, the service mounted is not available
						 */
						return filesSystem;
					}
				}
				FileSystemUsage usage = sigar.getFileSystemUsage(fs.getDirName());
				float total = convertToGB(usage.getTotal());
				// Sigar reports kilobytes; used is total minus free, while free is the space
				// available to users, so used plus free can be less than total.
				float used = total - convertToGB(usage.getFree());
				float free = convertToGB(usage.getAvail());
				/*
				 * Only disks of at least 1 GB are taken into account
				 */
				if(total >= 1){
					filesSystem.add(new FileSystem(total, used, free, 
							fs.getDevName(), fs.getDirName(), fs.getSysTypeName()));
				}
			}
			catch (SigarException e) {
				/*
				 * It is an error consulting 
				 */
			}
		}
		return filesSystem;
	}
	
	/**
	 * Method to convert kilobytes to GB
	 * @param kbytes kilobytes to convert to GB
	 * @return gigabytes corresponding to the given kilobytes
	 */
	private float convertToGB(float kbytes){
		// 1048576 KB gives 1.0 GB.
		return kbytes / 1024 / 1024;
	}
	
	/**
	 * It gets the technology information related to CPU and returns a vector of objects CPU
	 * @return list of cpu information from the current workstation
	 * @throws Exception when an error occurs
	 */
	private Vector<CPU> getCPUList() throws Exception {
		Vector<CPU> cpus = new Vector<CPU>();
		CpuInfo[] cpuinfs = sigar.getCpuInfoList();
		for (CpuInfo cpuinf : cpuinfs) {
			/*
			 * It populates the information array CPUS
			 */
			cpus.add(new CPU(cpuinf.getVendor(), cpuinf.getModel(), cpuinf.getMhz(), 
					cpuinf.getTotalCores(), cpuinf.getTotalSockets(), cpuinf.getCoresPerSocket()));
		}
		return cpus;
	}
	
	/**
	 * It gets the description current processing state and returns a string based state
	 * @param state the state of the processing
	 * @return state and description of the situation processing in string representation
	 */
	private String getStateString(char state){
		switch(state){
			case 'D' : return "Idle";
			case 'R' : return "Running"; 
			case 'S' : return "Sleeping"; 
			case 'T' : return "Suspended"; 
			case 'Z' : return "Zombie"; 
			// Unknown state codes are returned as the character itself.
			default : return String.valueOf(state);  
		}
	}
	
	/**
	 * Sends the backup files to the server and deletes them once sent.
	 */
	private void insertBackupFiles(){
		/*
		 * If the server reference is set
		 */
		if(server != null){
			// The size is kept so the tabu file is rewritten only when entries were added.
			int sizeTabuList = tabuList.size();
			File[] backupFiles;
			// listFiles returns null if the directory is missing or cannot be read.
			if((backupFiles = BACKUP_DIRECTORY.listFiles()) != null){
				if(backupFiles.length > 0){
					/*
					 * The files are ordered by date
					 */
					Arrays.sort(backupFiles, new Comparator<File>(){
						public int compare(File f1, File f2) {
							if(f1.getName().startsWith(TABU_NAME)){
								/*
								 * The backup file will go last if it is wrong
								 */
								return 2;
							}
							else if(f2.getName().startsWith(TABU_NAME)){
								/*
								 * The backup file will go last if it is wrong
								 */
								return -1;
							}
							// Every name without the TABU_NAME prefix must be a decimal number, as
							// saveInformation writes it; otherwise parseLong throws out of the
							// sort and out of run.
							long val1 = Long.parseLong(f1.getName());
							long val2 = Long.parseLong(f2.getName());
							return val1 < val2 ? -1 : 1;
						}
					});
					for(int i = 0;i < backupFiles.length; i++){
						String fileName = backupFiles[i].getName();
						/*
						 * If the file is not forbidden
						 */
						if(!fileName.startsWith(TABU_NAME) && !tabuList.contains(fileName)){
							ObjectInput oi = null;
							WorkStation ws = null;
							try {
								oi = new ObjectInputStream(new FileInputStream(backupFiles[i]));
								// An unreadable file leaves ws null; it is then deleted without
								// being sent.
								ws = (WorkStation)oi.readObject();
							} catch (Exception e) {
								e.printStackTrace();
							}
							finally{
								try {
									if(oi != null){
										oi.close();
										oi = null;
									}
								} 
								catch (IOException e) {}
							}
							try {
								if(ws != null){
									// The period returned here is ignored; only run updates
									// testingPeriod.
									server.sendTechnologyInformation(ws);
								}
								// After a send the file must go: if delete fails it is renamed
								// with the prefix and deleted, and only if that also fails is its
								// name recorded so it is never sent again.
								if(!backupFiles[i].delete()){
									File renameTo = new File(BACKUP_DIRECTORY, TABU_NAME + backupFiles[i].getName());
									if(!backupFiles[i].renameTo(renameTo)){
										tabuList.add(backupFiles[i].getName());
									}
									else{
										/*
										 * If the renamed file cannot be deleted it is marked as forbidden
										 */
										if(!renameTo.delete()){
											tabuList.add(backupFiles[i].getName());
										}
									}
								}
							} catch (RemoteException | RemoteAccessException e) {
								System.err.println("insertBackupFiles ---- The reference to the root server is assigned to null");
								server = null;
								// The remaining files stay on disk for a later cycle; the tabu
								// list is still saved below.
								break;
							}
						}
						else{
							// Prefixed or listed files are deleted without being sent.
							backupFiles[i].delete();
						}
					}
				}
			}
			if(sizeTabuList != tabuList.size()){
				// The whole list is rewritten, replacing the old file.
				FILE_TABU_LIST.delete();
				ObjectOutput oo;
				try {
					oo = new ObjectOutputStream(new FileOutputStream(FILE_TABU_LIST));
					oo.writeObject(tabuList);
					oo.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Saves the object in the backup because it could not be sent
	 * @param info the object to be stored
	 */
	private void saveInformation(WorkStation info){
		if(info != null){
			boolean exception = false;
			// The name is the current time in milliseconds so insertBackupFiles can parse it and
			// order by age.
			File file = new File(BACKUP_DIRECTORY, Long.toString(System.currentTimeMillis()));
			ObjectOutputStream oos = null;
			try {
				oos = new ObjectOutputStream(new FileOutputStream(file));
				oos.writeObject(info);
				oos.flush();
			} catch (Exception e) {
				exception = true;
			}
			finally{
				if(oos != null){
					try {
						oos.close();
						oos = null;
					} 
					catch (IOException e) {}
				}
				/*
				 * If any exception occurred during the backup then you have to delete
				 * the corrupt files
				 */
				if(exception){
					// A partly written file is removed so it is not read back later.
					file.delete();
				}
			}
		}
	}
	
}
