/*
 * Holds a gateway's settings as one object: identity and versions, server address and ports, local
 * network setup, time zone, channel and PAN ids, credentials and activation state. Each value is
 * kept by a plain getter and setter with no checks or conversion. The string constants are the key
 * names for most fields, and toString prints everything with the two secrets masked.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

public class Gateway extends BaseBo implements Serializable {

    /**
     * Changing this number makes objects serialized with the old number fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 6279864708365766742L;

    /**
     * Each key string matches its field name except SECURITY_KEY, whose text differs from
     * securityKey; uploadUser and activatedState have no key.
     */
    public static final transient String SYSTEM_VERSION = "systemVersion";
    public static final transient String COORDINATOR_VERSION = "coordinatorVersion";

    /**
     * 网关id
     */
    public static final transient String GATEWAY_ID = "gatewayId";

    /**
     * 密码
     */
    public static final transient String PASSWORD = "password";

    /**
     * 是否主网关
     */
    public static final transient String MASTER_SLAVE_FLAG = "masterSlaveFlag";

    /**
     * Pairs with STATIC_SERVER_PORT; the IP is kept as text and the port as an int.
     */
    public static final transient String STATIC_SERVER_IP = "staticServerIP";

    public static final transient String STATIC_SERVER_PORT = "staticServerPort";

    public static final transient String DOMAIN_NAME = "domainName";

    public static final transient String MODEL = "model";

    public static final transient String LOCAL_GATEWAY = "localGateway";

    /**
     * dst is held as an int flag next to the TIME_ZONE string rather than folded into it.
     */
    public static final transient String DST = "dst";
    public static final transient String CHANNEL = "channel";
    public static final transient String PAN_ID= "panID";
    public static final transient String EXTERNAL_PAN_ID= "externalPanID";
    public static final transient String SECURITY_KEY= "externalPasecurityKeyID";


    /**
     * versionID and domainServerPort are ints, while the other keys in this group are strings
     * except dhcpMode.
     */
    public static final transient String VERSION_ID  =  "versionID";
    public static final transient String DOMAIN_SERVER_PORT  =  "domainServerPort";
    public static final transient String LOCAL_STATIC_IP  =  "localStaticIP";
    public static final transient String LOCAL_NETMASK  =  "localNetMask";
    public static final transient String DHCP_MODE  =  "dhcpMode";
    public static final transient String HOME_NAME  =  "homeName";

    /**
     * 时区
     */
    public static final transient String TIME_ZONE  =  "timeZone";

    /**
     * hardwareVersion and softwareVersion sit beside systemVersion and coordinatorVersion as four
     * separate strings; none is parsed or compared here.
     */
    public static final transient String HARDWARE_VERSION  =  "hardwareVersion";
    public static final transient String SOFTWARE_VERSION  =  "softwareVersion";


    /**
     * Only calls the BaseBo constructor; every string starts null and every int 0.
     */
    public Gateway() {
        super();
    }

    /**
     * 网关id,用于区分网关
     */
    private String gatewayId;

    /**
     * 网关硬件版本
     */
    private String hardwareVersion;

    /**
     * 网关软件版本
     */
    private String softwareVersion;

    /**
     * Version strings, kept as received.
     */
    private String systemVersion;
    private String coordinatorVersion;

    /**
     * 静态服务端口
     */
    private int staticServerPort;
    /**
     * TCP静态IP
     */
    private String staticServerIP;
    /**
     * 域名服务器端口
     */
    private int domainServerPort;

    /**
     * 版本ID
     */
    private int versionID;

    /**
     * Domain name as text; it pairs with domainServerPort as staticServerIP pairs with
     * staticServerPort.
     */
    private String domainName;

    /**
     * 网关静态Ip
     */
    private String localStaticIP;

    /**
     * 本地网关
     */
    private String localGateway;
    /**
     * Network mask text, not parsed or checked against localStaticIP.
     */
    private String localNetMask;
    /**
     * Mode flag; its meaning per value is not defined here.
     */
    private int dhcpMode;
    private String model;
    private String homeName;
    private String timeZone;
    /**
     * int fields default to 0 when never set, so 0 cannot be told from a missing value.
     */
    private int dst;
    private int channel;
    private int panID;
    private int externalPanID;
    /**
     * Secret text kept as given; getSecurityKey returns it unmasked.
     */
    private String securityKey;
    /**
     * Kept as plain text; getPassword returns it as is.
     */
    private String password;

    /**
     * No key constant exists for this field or activatedState, but toString prints both.
     */
    private String uploadUser;

    private int activatedState;

    /**
     * 是否主网关标志
     */
    private int masterSlaveFlag;

    /**
     * Plain accessor pair; no other member reads uploadUser.
     */
    public String getUploadUser() {
        return uploadUser;
    }

    public void setUploadUser(String uploadUser) {
        this.uploadUser = uploadUser;
    }

    /**
     * activatedState is an int state; no values are defined in this class.
     */
    public int getActivatedState() {
        return activatedState;
    }

    public void setActivatedState(int activatedState) {
        this.activatedState = activatedState;
    }

    /**
     * Stored as given; null or duplicate ids are not caught here.
     */
    public String getGatewayId() {
        return gatewayId;
    }

    public void setGatewayId(String gatewayId) {
        this.gatewayId = gatewayId;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    /**
     * @return the staticServerPort
     */
    public int getStaticServerPort() {
        return staticServerPort;
    }

    /**
     * @param staticServerPort the staticServerPort to set
     */
    public void setStaticServerPort(int staticServerPort) {
        // Any int is kept, including values outside the TCP port range 0 to 65535.
        this.staticServerPort = staticServerPort;
    }

    /**
     * @return the staticServerIP
     */
    public String getStaticServerIP() {
        return staticServerIP;
    }

    /**
     * @param staticServerIP the staticServerIP to set
     */
    public void setStaticServerIP(String staticServerIP) {
        // The address is kept as text with no parsing, so a malformed value is stored as is.
        this.staticServerIP = staticServerIP;
    }

    /**
     * @return the domainServerPort
     */
    public int getDomainServerPort() {
        return domainServerPort;
    }

    /**
     * @param domainServerPort the domainServerPort to set
     */
    public void setDomainServerPort(int domainServerPort) {
        // Same as staticServerPort: any int is kept.
        this.domainServerPort = domainServerPort;
    }

    /**
     * @return the domainName
     */
    public String getDomainName() {
        return domainName;
    }

    /**
     * @param domainName the domainName to set
     */
    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    /**
     * @return the localStaticIP
     */
    public String getLocalStaticIP() {
        return localStaticIP;
    }

    /**
     * @param localStaticIP the localStaticIP to set
     */
    public void setLocalStaticIP(String localStaticIP) {
        this.localStaticIP = localStaticIP;
    }

    /**
     * @return the localGateway
     */
    public String getLocalGateway() {
        return localGateway;
    }

    /**
     * @param localGateway the localGateway to set
     */
    public void setLocalGateway(String localGateway) {
        // Local gateway address text, not parsed or checked.
        this.localGateway = localGateway;
    }

    /**
     * @return the localNetMask
     */
    public String getLocalNetMask() {
        return localNetMask;
    }

    /**
     * @param localNetMask the localNetMask to set
     */
    public void setLocalNetMask(String localNetMask) {
        this.localNetMask = localNetMask;
    }

    /**
     * @return the dhcpMode
     */
    public int getDhcpMode() {
        return dhcpMode;
    }

    /**
     * @param dhcpMode the dhcpMode to set
     */
    public void setDhcpMode(int dhcpMode) {
        // Any int is stored; no DHCP mode values are named here.
        this.dhcpMode = dhcpMode;
    }

    /**
     * @return the model
     */
    public String getModel() {
        return model;
    }

    /**
     * @param model the model to set
     */
    public void setModel(String model) {
        this.model = model;
    }

    /**
     * @return the homeName
     */
    public String getHomeName() {
        return homeName;
    }

    /**
     * @param homeName the homeName to set
     */
    public void setHomeName(String homeName) {
        // The home name is kept on this object only; nothing here copies it elsewhere.
        this.homeName = homeName;
    }

    /**
     * Time zone is text; dst beside it is a separate int.
     */
    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public int getDst() {
        return dst;
    }

    public void setDst(int dst) {
        // Any int is stored as the flag.
        this.dst = dst;
    }

    /**
     * @return the channel
     */
    public int getChannel() {
        return channel;
    }

    /**
     * @param channel the channel to set
     */
    public void setChannel(int channel) {
        // Channel, panID and externalPanID are stored as ints with no range check.
        this.channel = channel;
    }

    /**
     * @return the panID
     */
    public int getPanID() {
        return panID;
    }

    /**
     * @param panID the panID to set
     */
    public void setPanID(int panID) {
        // panID and externalPanID are separate ints and are never compared with each other here.
        this.panID = panID;
    }

    /**
     * @return the externalPanID
     */
    public int getExternalPanID() {
        return externalPanID;
    }

    /**
     * @param externalPanID the externalPanID to set
     */
    public void setExternalPanID(int externalPanID) {
        this.externalPanID = externalPanID;
    }

    /**
     * @return the securityKey
     */
    public String getSecurityKey() {
        return securityKey;
    }

    /**
     * @param securityKey the securityKey to set
     */
    public void setSecurityKey(String securityKey) {
        // Stores the secret as given; no encoding or hashing is applied.
        this.securityKey = securityKey;
    }

    public int getMasterSlaveFlag() {
        return masterSlaveFlag;
    }

    /**
     * masterSlaveFlag is an int flag; no values are named here.
     */
    public void setMasterSlaveFlag(int masterSlaveFlay) {
        this.masterSlaveFlag = masterSlaveFlay;
    }

    public int getVersionID() {
        return versionID;
    }

    /**
     * Any int is stored as the version id.
     */
    public void setVersionID(int versionID) {
        this.versionID = versionID;
    }

    /**
     * @return the password
     */
    public String getPassword() {
        return password;
    }

    /**
     * @param password the password to set
     */
    public void setPassword(String password) {
        // Same as setSecurityKey: the text is stored as given with no hashing.
        this.password = password;
    }

    public String getCoordinatorVersion() {
        return coordinatorVersion;
    }

    public void setCoordinatorVersion(String coordinatorVersion) {
        // Coordinator version text, stored without parsing.
        this.coordinatorVersion = coordinatorVersion;
    }

    /**
     * Returns null until setSystemVersion is called.
     */
    public String getSystemVersion()  {
        return systemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }
    /**
     * Field order here differs from the declaration order; uploadUser and activatedState are
     * printed, and super.toString() is appended last.
     */
    @Override
    public String toString() {
        // The text masks securityKey and password, so anywhere it is logged will not show their
        // values.
        return "Gateway{" +
                "gatewayId='" + gatewayId + '\'' +
                ", hardwareVersion='" + hardwareVersion + '\'' +
                ", softwareVersion='" + softwareVersion + '\'' +
                ", staticServerPort=" + staticServerPort +
                ", staticServerIP='" + staticServerIP + '\'' +
                ", domainServerPort=" + domainServerPort +
                ", versionID=" + versionID +
                ", domainName='" + domainName + '\'' +
                ", localStaticIP='" + localStaticIP + '\'' +
                ", localGateway='" + localGateway + '\'' +
                ", localNetMask='" + localNetMask + '\'' +
                ", dhcpMode=" + dhcpMode +
                ", model='" + model + '\'' +
                ", homeName='" + homeName + '\'' +
                ", timeZone='" + timeZone + '\'' +
                ", dst=" + dst +
                ", channel=" + channel +
                ", panID=" + panID +
                ", externalPanID=" + externalPanID +
                ", securityKey='***'" +
                ", password='***'" +
                ", uploadUser='" + uploadUser + '\'' +
                ", activatedState=" + activatedState +
                ", masterSlaveFlag=" + masterSlaveFlag +
                ", coordinatorVersion='" + coordinatorVersion + '\'' +
                ", systemVersion='" + systemVersion + '\'' +
                '}' + " " + super.toString();
    }
}
