-- Technology information of the workstations, stored by the root server
-- through WorkStation.insertIntoDataBase (MariaDB)

CREATE TABLE IF NOT EXISTS workstation (
	macAddress VARCHAR(64) NOT NULL,
	netAddress VARCHAR(64) NOT NULL,
	PRIMARY KEY (macAddress, netAddress)
);

CREATE TABLE IF NOT EXISTS network (
	id BIGINT AUTO_INCREMENT PRIMARY KEY,
	macAddress VARCHAR(64) NOT NULL,
	netAddress VARCHAR(64) NOT NULL,
	hostAddress VARCHAR(64),
	hostName VARCHAR(255),
	domainName VARCHAR(255),
	dateUpdate BIGINT,
	FOREIGN KEY (macAddress, netAddress) REFERENCES workstation (macAddress, netAddress)
);

CREATE TABLE IF NOT EXISTS os (
	id BIGINT AUTO_INCREMENT PRIMARY KEY,
	macAddress VARCHAR(64) NOT NULL,
	netAddress VARCHAR(64) NOT NULL,
	description VARCHAR(255),
	name VARCHAR(255),
	architecture VARCHAR(64),
	version VARCHAR(255),
	patchLevel VARCHAR(255),
	vendor VARCHAR(255),
	dataModel VARCHAR(64),
	dateUpdate BIGINT,
	FOREIGN KEY (macAddress, netAddress) REFERENCES workstation (macAddress, netAddress)
);

-- vendor and model are TEXT: Sigar may answer long garbage for them on ARM
CREATE TABLE IF NOT EXISTS cpu (
	id BIGINT AUTO_INCREMENT PRIMARY KEY,
	macAddress VARCHAR(64) NOT NULL,
	netAddress VARCHAR(64) NOT NULL,
	vendor TEXT,
	model TEXT,
	mhz INT,
	totalCores INT,
	totalSockets INT,
	coresPerSocket INT,
	dateUpdate BIGINT,
	FOREIGN KEY (macAddress, netAddress) REFERENCES workstation (macAddress, netAddress)
);

CREATE TABLE IF NOT EXISTS info (
	id INT AUTO_INCREMENT PRIMARY KEY,
	macAddress VARCHAR(64) NOT NULL,
	netAddress VARCHAR(64) NOT NULL,
	dateUpdate BIGINT,
	dateUptime BIGINT,
	dateDataCatch BIGINT,
	mouseKeyboard BIGINT,
	cpuIdlePerc DOUBLE,
	ramUsed BIGINT,
	ramTotal BIGINT,
	swapUsed BIGINT,
	swapTotal BIGINT,
	bytesSent BIGINT,
	bytesReceived BIGINT,
	state VARCHAR(16),
	FOREIGN KEY (macAddress, netAddress) REFERENCES workstation (macAddress, netAddress)
);

CREATE TABLE IF NOT EXISTS process (
	id BIGINT AUTO_INCREMENT PRIMARY KEY,
	simpleName VARCHAR(255),
	pid INT,
	cwd TEXT,
	name TEXT,
	priority INT,
	memory BIGINT,
	cpuPercent BIGINT,
	state VARCHAR(32),
	startTime BIGINT,
	userNick VARCHAR(255),
	userGroup VARCHAR(255),
	infoID INT NOT NULL,
	FOREIGN KEY (infoID) REFERENCES info (id)
);

CREATE TABLE IF NOT EXISTS userlogin (
	id BIGINT AUTO_INCREMENT PRIMARY KEY,
	nick VARCHAR(255),
	host VARCHAR(255),
	infoID INT NOT NULL,
	FOREIGN KEY (infoID) REFERENCES info (id)
);

CREATE TABLE IF NOT EXISTS filesystem (
	id BIGINT AUTO_INCREMENT PRIMARY KEY,
	totalGB FLOAT,
	usedGB FLOAT,
	freeGB FLOAT,
	devName VARCHAR(255),
	dirName TEXT,
	sysTypeName VARCHAR(64),
	infoID INT NOT NULL,
	FOREIGN KEY (infoID) REFERENCES info (id)
);

DELIMITER //

-- Fails on a workstation that is already registered
CREATE OR REPLACE PROCEDURE insertWorkStation(IN pMac VARCHAR(64), IN pNet VARCHAR(64))
	INSERT INTO workstation (macAddress, netAddress) VALUES (pMac, pNet) //

CREATE OR REPLACE PROCEDURE insertNetwork(IN pMac VARCHAR(64), IN pNet VARCHAR(64),
		IN pHostAddress VARCHAR(64), IN pHostName VARCHAR(255), IN pDomainName VARCHAR(255),
		IN pDateUpdate BIGINT)
	INSERT INTO network (macAddress, netAddress, hostAddress, hostName, domainName, dateUpdate)
	VALUES (pMac, pNet, pHostAddress, pHostName, pDomainName, pDateUpdate) //

CREATE OR REPLACE PROCEDURE insertOS(IN pMac VARCHAR(64), IN pNet VARCHAR(64),
		IN pDescription VARCHAR(255), IN pName VARCHAR(255), IN pArchitecture VARCHAR(64),
		IN pVersion VARCHAR(255), IN pPatchLevel VARCHAR(255), IN pVendor VARCHAR(255),
		IN pDataModel VARCHAR(64), IN pDateUpdate BIGINT)
	INSERT INTO os (macAddress, netAddress, description, name, architecture, version,
		patchLevel, vendor, dataModel, dateUpdate)
	VALUES (pMac, pNet, pDescription, pName, pArchitecture, pVersion, pPatchLevel, pVendor,
		pDataModel, pDateUpdate) //

CREATE OR REPLACE PROCEDURE insertCPU(IN pMac VARCHAR(64), IN pNet VARCHAR(64),
		IN pVendor TEXT, IN pModel TEXT, IN pMhz INT, IN pTotalCores INT,
		IN pTotalSockets INT, IN pCoresPerSocket INT, IN pDateUpdate BIGINT)
	INSERT INTO cpu (macAddress, netAddress, vendor, model, mhz, totalCores, totalSockets,
		coresPerSocket, dateUpdate)
	VALUES (pMac, pNet, pVendor, pModel, pMhz, pTotalCores, pTotalSockets, pCoresPerSocket,
		pDateUpdate) //

-- Answers the id of the new info row
CREATE OR REPLACE PROCEDURE insertInfo(IN pMac VARCHAR(64), IN pNet VARCHAR(64),
		IN pDateUpdate BIGINT, IN pDateUptime BIGINT, IN pDateDataCatch BIGINT,
		IN pMouseKeyboard BIGINT, IN pCpuIdlePerc DOUBLE, IN pRamUsed BIGINT,
		IN pRamTotal BIGINT, IN pSwapUsed BIGINT, IN pSwapTotal BIGINT, IN pBytesSent BIGINT,
		IN pBytesReceived BIGINT, IN pState VARCHAR(16))
BEGIN
	INSERT INTO info (macAddress, netAddress, dateUpdate, dateUptime, dateDataCatch,
		mouseKeyboard, cpuIdlePerc, ramUsed, ramTotal, swapUsed, swapTotal, bytesSent,
		bytesReceived, state)
	VALUES (pMac, pNet, pDateUpdate, pDateUptime, pDateDataCatch, pMouseKeyboard,
		pCpuIdlePerc, pRamUsed, pRamTotal, pSwapUsed, pSwapTotal, pBytesSent,
		pBytesReceived, pState);
	SELECT LAST_INSERT_ID();
END //

CREATE OR REPLACE PROCEDURE insertProcess(IN pSimpleName VARCHAR(255), IN pPid INT,
		IN pCwd TEXT, IN pName TEXT, IN pPriority INT, IN pMemory BIGINT,
		IN pCpuPercent BIGINT, IN pState VARCHAR(32), IN pStartTime BIGINT,
		IN pUserNick VARCHAR(255), IN pUserGroup VARCHAR(255), IN pInfoID INT)
	INSERT INTO process (simpleName, pid, cwd, name, priority, memory, cpuPercent, state,
		startTime, userNick, userGroup, infoID)
	VALUES (pSimpleName, pPid, pCwd, pName, pPriority, pMemory, pCpuPercent, pState,
		pStartTime, pUserNick, pUserGroup, pInfoID) //

CREATE OR REPLACE PROCEDURE insertUserLogin(IN pNick VARCHAR(255), IN pHost VARCHAR(255),
		IN pInfoID INT)
	INSERT INTO userlogin (nick, host, infoID) VALUES (pNick, pHost, pInfoID) //

CREATE OR REPLACE PROCEDURE insertFileSystem(IN pTotalGB FLOAT, IN pUsedGB FLOAT,
		IN pFreeGB FLOAT, IN pDevName VARCHAR(255), IN pDirName TEXT,
		IN pSysTypeName VARCHAR(64), IN pInfoID INT)
	INSERT INTO filesystem (totalGB, usedGB, freeGB, devName, dirName, sysTypeName, infoID)
	VALUES (pTotalGB, pUsedGB, pFreeGB, pDevName, pDirName, pSysTypeName, pInfoID) //

DELIMITER ;
