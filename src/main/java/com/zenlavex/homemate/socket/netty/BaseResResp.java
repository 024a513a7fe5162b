/*
 * Parses one received binary frame from a Netty ByteBuf into a new BaseResResp, and otherwise acts
 * as a serializable holder for frame fields plus session, command, serial and UDP address and
 * timing data set by callers. getRes copies every readable byte and cuts a fixed 42-byte prefix: 2
 * head chars, a 2-byte big-endian length, 2 pt chars, 4 crc bytes shown as hex, and a 32-byte
 * session ID. The bytes after offset 42 are kept raw as the payload. The instance getRes is called
 * on only supplies the prefix size; results land on the returned object.
 */
package com.zenlavex.homemate.socket.netty;

import com.zenlavex.homemate.util.StringUtil2;

import io.netty.buffer.ByteBuf;
import io.netty.channel.socket.DatagramPacket;

import java.io.Serializable;
import java.util.Map;

public class BaseResResp implements Serializable {

    private static final long serialVersionUID = 226954316084507004L;
    /**
     * Default "hd" applies only to instances filled by hand; getRes replaces it with the two head
     * bytes it decodes.
     */
    private String head = "hd";
    private int len;
    /**
     * Total bytes read from the buffer, prefix included; e.g. a 100-byte frame gives 100 here and
     * a 58-byte payload, while len holds whatever bytes 2-3 declare.
     */
    private int Actual_Length;
    private String pt;
    private String crc;
    private String playLoad;
    private String playLoad_redrect;
    private byte[] bytePlayLoad;
    private Map jsonMap;
    private String sessionID;
    private String key;
    private int cmd;
    private String type;
    private int serial;
    private String loginServerIp;
    private String remoteAddress;
    private long startTime; // 用于发送udp数据包的时间
    /**
     * Stamped when the object is constructed, so a result of getRes carries the moment it was
     * parsed unless a caller overwrites it.
     */
    private long receivingTime = System.currentTimeMillis(); // 用于接收udp数据包的时间
    private DatagramPacket packet;
    private String ip;
    private int port;
    /**
     * Fixed prefix size, 6 header bytes plus 4 crc bytes plus 32 session bytes; frames shorter
     * than this are rejected and the payload starts at this offset.
     */
    private int length = 42;

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    // 实际接受到数据包的，有利于增加健壮性
    public BaseResResp getRes(ByteBuf msg) {
	// Stays null when msg is null, unreadable or under 42 bytes, so callers must check the result;
	// otherwise the read moves the buffer's reader index past every byte.
	BaseResResp res = null;
	if (msg != null && msg.isReadable() && msg.readableBytes() >= length) {
	    res = new BaseResResp();
	    byte byte_head[] = new byte[6];
	    byte byte_crc[] = new byte[4];
	    byte byte_sessionID[] = new byte[32];
	    // Payload size is taken before readBytes empties the buffer; 50 readable bytes give an
	    // 8-byte payload, and exactly 42 give an empty array rather than null.
	    byte byte_payload[] = new byte[msg.readableBytes() - length];
	    byte byte_all[] = new byte[msg.readableBytes()];

	    msg.readBytes(byte_all, 0, msg.readableBytes());
	    System.arraycopy(byte_all, 0, byte_head, 0, byte_head.length);
	    System.arraycopy(byte_all, 6, byte_crc, 0, byte_crc.length);
	    System.arraycopy(byte_all, 6 + 4, byte_sessionID, 0,
		    byte_sessionID.length);
	    // Payload bytes are stored unparsed; playLoad and jsonMap are not filled here.
	    System.arraycopy(byte_all, length, byte_payload, 0, byte_payload.length);

	    res.setHead(decodeHead(byte_head[0], byte_head[1]));
	    res.setLen(decodeLen(byte_head[2], byte_head[3]));
	    res.setActual_Length(byte_all.length);
	    res.setPt(decodePt(byte_head[4], byte_head[5]));
	    res.setCrc(decodeCrc(byte_crc));
	    res.setSessionID(StringUtil2.bytesToString(byte_sessionID, byte_sessionID.length, 0));
	    res.setBytePlayLoad(byte_payload);

	}
	return res;
    }

    /***
     * 将前两个字节转换成长度,并且高字节在前，低字节在后
     *
     * @param byte1
     * @param byte2
     * @return
     */
    private int decodeLen(byte byte1, byte byte2) {

	int result = 0;
	// The masks stop sign extension: bytes 0x01 and 0x2C give 0x0100 | 0x2C = 300, and 0xFF, 0xFF
	// give 65535 rather than -1, so the result is always 0 to 65535.
	result = ((byte1 << 8) & 0xFF00) | (byte2 & 0x00FF);

	return result;
    }

    private String decodeHead(byte byte1, byte byte2) {
	String result = "";
	// Each byte becomes one char, so bytes 'h' and 'd' yield "hd".
	return result = (char) byte1 + "" + (char) byte2 + "";
    }

    private String decodePt(byte byte1, byte byte2) {

	String result = "";

	return result = (char) byte1 + "" + (char) byte2 + "";
    }

    private String decodeCrc(byte[] crcMD5Bytes) {
	String result = "";
	String strMD5 = StringUtil2.bytesToHexString(crcMD5Bytes);
	return result = strMD5;
    }

    public String getHead() {
	return head;
    }

    public void setHead(String head) {
	this.head = head;
    }

    public int getLen() {
	return len;
    }

    public void setLen(int len) {
	this.len = len;
    }

    public String getPt() {
	return pt;
    }

    public void setPt(String pt) {
	this.pt = pt;
    }

    public String getCrc() {
	return crc;
    }

    public void setCrc(String crc) {
	this.crc = crc;
    }

    public String getPlayLoad() {
	return playLoad;
    }

    public void setPlayLoad(String playLoad) {
	this.playLoad = playLoad;
    }

    public Map getJsonMap() {
	return jsonMap;
    }

    public void setJsonMap(Map jsonMap) {
	this.jsonMap = jsonMap;
    }

    public int getActual_Length() {
	return Actual_Length;
    }

    public void setActual_Length(int actual_Length) {
	Actual_Length = actual_Length;
    }

    public String getSessionID() {
	return sessionID;
    }

    public void setSessionID(String sessionID) {
	this.sessionID = sessionID;
    }

    public String getKey() {
	return key;
    }

    public void setKey(String key) {
	this.key = key;
    }

    public String getType() {
	return type;
    }

    public void setType(String type) {
	this.type = type;
    }

    public int getSerial() {
	return serial;
    }

    public void setSerial(int serial) {
	this.serial = serial;
    }

    public DatagramPacket getPacket() {
	return packet;
    }

    public void setPacket(DatagramPacket packet) {
	this.packet = packet;
    }

    @Override
    public String toString() {
	// Leaves out the raw payload, jsonMap, addresses, ports and times.
	return "BaseResResp [Actual_Length=" + Actual_Length + ", cmd=" + cmd + ", crc=" + crc + ", head=" + head + ", key=" + key + ", len=" + len
		+ ", playLoad=" + playLoad + ", pt=" + pt + ", serial=" + serial + ", sessionID=" + sessionID + "]";
    }

    public byte[] getBytePlayLoad() {
	return bytePlayLoad;
    }

    public void setBytePlayLoad(byte[] bytePlayLoad) {
	this.bytePlayLoad = bytePlayLoad;
    }

    public String getPlayLoad_redrect() {
	return playLoad_redrect;
    }

    public void setPlayLoad_redrect(String playLoad_redrect) {
	this.playLoad_redrect = playLoad_redrect;
    }

    public String getLoginServerIp() {
	return loginServerIp;
    }

    public void setLoginServerIp(String loginServerIp) {
	this.loginServerIp = loginServerIp;
    }

    public String getRemoteAddress() {
	return remoteAddress;
    }

    public void setRemoteAddress(String remoteAddress) {
	this.remoteAddress = remoteAddress;
    }

    public long getStartTime() {
	return startTime;
    }

    public void setStartTime(long startTime) {
	this.startTime = startTime;
    }

    public long getReceivingTime() {
	return receivingTime;
    }

    public void setReceivingTime(long receivingTime) {
	this.receivingTime = receivingTime;
    }

    public String getIp() {
	return ip;
    }

    public void setIp(String ip) {
	this.ip = ip;
    }

    public int getPort() {
	return port;
    }

    public void setPort(int port) {
	this.port = port;
    }
}
