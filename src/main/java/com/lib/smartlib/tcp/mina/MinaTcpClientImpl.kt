/*
 * Runs a TCP client over Apache MINA that connects on a background thread, sends heartbeats once
 * the server has confirmed authentication, and reconnects after connect failures or repeated
 * heartbeat timeouts. connect and connectAfterDelay call createConnector to build a fresh
 * NioSocketConnector with logging, codec and keep-alive filters, a MinaHandler carrying the
 * current callback, and a MinaListener. They then wait on the connect future and store the
 * session. The state field moves from 101 to 102 when a connect starts, to 103 when it succeeds,
 * and back to 101 on disconnect or error.
 */
package com.lib.smartlib.tcp.mina

import android.util.Log
import com.lib.smartlib.tcp.TcpConfig
import com.lib.smartlib.tcp.model.MessageType
import com.lib.smartlib.tcp.model.TcpMessage
import com.lib.smartlib.tcp.callback.TcpCallback
import com.lib.smartlib.tcp.mina.api.TcpClient
import com.lib.smartlib.tcp.utils.ByteUtils
import com.lib.smartlib.tcp.utils.MessageBuilder
import com.lib.smartlib.tcp.utils.StatusParser
import java.net.InetSocketAddress
import java.util.Date
import org.apache.mina.core.RuntimeIoException
import org.apache.mina.core.buffer.IoBuffer
import org.apache.mina.core.session.IdleStatus
import org.apache.mina.core.session.IoSession
import org.apache.mina.filter.codec.ProtocolCodecFilter
import org.apache.mina.filter.keepalive.KeepAliveFilter
import org.apache.mina.filter.keepalive.KeepAliveMessageFactory
import org.apache.mina.filter.keepalive.KeepAliveRequestTimeoutHandler
import org.apache.mina.filter.logging.LoggingFilter
import org.apache.mina.transport.socket.nio.NioSocketConnector
import org.json.JSONException
import org.json.JSONObject

class MinaTcpClientImpl : TcpClient {

    private val tag = "Mina"
    private val loggerFilterName = "logger"
    private val codecFilterName = "codec"
    private val heartFilterName = "heart"

    private var connector: NioSocketConnector? = null
    private var listener: MinaListener? = null
    private var session: IoSession? = null
    private var remoteAddress: InetSocketAddress? = null
    private var handler: MinaHandler? = null
    private var callback: TcpCallback? = null
    private var thread: Thread? = null


    /**
     * sequence and authCode are set together by setAuthCode; sendAuth uses both, and the heartbeat
     * request uses sequence.
     */
    private var sequence = 0L
    private var authCode = ""
    /**
     * Written only in isResponse; getRequest sends heartbeats only while this is true.
     */
    private var authenticated = false

    // 101 = disconnected, 102 = connecting, 103 = connected
    private var state = 101
    /**
     * Counts keep-alive timeouts in a row; any message checked by isResponse resets it to 0.
     */
    private var timeoutCount: Int = 0
    /**
     * Delay in milliseconds before reconnecting after too many heartbeat timeouts; it defaults to
     * 30000 and changes through setReconnectTime.
     */
    private  var reconnectTime: Long = 30*1000L


    /**
     * Every connect attempt calls this, so each attempt gets a new connector and handler. Filters
     * are appended in order, so the codec runs before the keep-alive filter, which lets isRequest
     * and isResponse receive decoded TcpMessage objects.
     */
    private fun createConnector(){
        remoteAddress= InetSocketAddress(TcpConfig.host(),TcpConfig.port())
        connector= NioSocketConnector()
        connector!!.defaultRemoteAddress=remoteAddress
        if (connector!!.filterChain.get(loggerFilterName)==null){
            connector!!.filterChain.addLast(loggerFilterName, LoggingFilter())
        }
        if (connector!!.filterChain.get(codecFilterName)==null){
            connector!!.filterChain.addLast(codecFilterName, ProtocolCodecFilter(MinaCodecFactory()))
        }
        if (connector!!.filterChain.get(heartFilterName)==null){
            connector!!.filterChain.addLast(heartFilterName,createKeepAliveFilter())
        }
        handler = MinaHandler()
        // Passes the callback in at creation, so a callback set before connecting is still used;
        // setCallback also updates a handler that already exists.
        handler?.setCallback(callback)
        connector!!.handler=handler
        listener= MinaListener(this)
        connector!!.addListener(listener)
        val sessionConfig = connector!!.sessionConfig
        sessionConfig.readBufferSize= TcpConfig.readBufferSize()
        connector!!.sessionConfig.setIdleTime(IdleStatus.WRITER_IDLE, 20)
        Log.d(tag,"init")

    }

    private fun createKeepAliveFilter(): KeepAliveFilter {

        val factory= KeepAliveFactory()
        // Keep-alive is driven by reader idleness: after 20 seconds with nothing read, getRequest
        // is asked for a ping. If no reply is recognised within 1 second, TimeoutHandler runs.
        // isForwardEvent also passes idle events on to the handler.
        val filter = KeepAliveFilter(factory, IdleStatus.READER_IDLE,TimeoutHandler())
        filter.isForwardEvent=true
        filter.requestInterval=20
        filter.requestTimeout=1
        return filter
    }

    override fun connect() {
        // isConnected checks the connector's isActive flag, not the session.
        if (isConnected()) return
        state = 102
        if (thread != null && thread!!.isAlive) {
            try {
                thread!!.interrupt()
            } catch (e: Exception) {
            }

        }
        thread = Thread {
            try {
                // A disconnect between thread creation and start sets state to 101, which cancels
                // the attempt here.
                if (state != 102) return@Thread
                createConnector()
                val c = connector ?: return@Thread
                val future = c.connect()
                // Blocks until the connect finishes or fails and ignores interrupts, so the
                // interrupt flag is checked afterwards.
                future.awaitUninterruptibly()
                // If disconnect ran or the thread was interrupted while waiting, the new connector
                // is disposed and no session is kept.
                if (state != 102 || Thread.currentThread().isInterrupted) {
                    c.dispose()
                    return@Thread
                }
                // A failed connect makes future.session throw RuntimeIoException. The catch below
                // then calls reconnect, which retries every 3 seconds until a connect succeeds.
                session = future.session
                state = 103
                Log.d(tag, "start:${Date()}")
            } catch (e: RuntimeIoException) {
                state=101
                Log.e(tag,e.toString())
                reconnect()
            } catch (e: Exception) {
                Log.e(tag,e.toString())
                state=101
            }
        }
        thread!!.start()
    }

    override fun connectAfterDelay(delay: Long) {
        if (isConnected()) return
        state = 102
        if (thread != null && thread!!.isAlive) {
            try {
                // Unlike connect, this disposes the current connector before interrupting the old
                // thread.
                connector?.dispose()
                thread!!.interrupt()
            } catch (e: Exception) {
                Log.e(tag,e.toString())
            }
        }
        thread = Thread {
            try {
                // An interrupt during this sleep raises InterruptedException, which lands in the
                // generic catch: state becomes 101 and no retry follows.
                Thread.sleep(delay)
                createConnector()
                val future = connector!!.connect()
                future.awaitUninterruptibly()
                session = future.session
                state = 103
                Log.d(tag, "start:${Date()}")
            } catch (e: RuntimeIoException) {
                state=101
                Log.e(tag,e.toString())
                reconnect()
            } catch (e: Exception) {
                state=101
                Log.e(tag,e.toString())
            }
        }
        thread!!.start()
    }

    override fun sendMessage(tcpMessage: TcpMessage) {
        // When there is no active session, the message is dropped without any error reaching the
        // caller.
        if (session?.isActive == true) {
            try {
                session!!.write(tcpMessage)
            } catch (e: Exception) {
                Log.d(tag, "客户端链接异常...")
            }

        }
    }

    override fun setCallback(tcpCallback: TcpCallback) {
        callback=tcpCallback
        handler?.setCallback(tcpCallback)
    }

    override fun setAuthCode(authCode: String, sequence: Long) {
        this.authCode=authCode
        this.sequence=sequence
    }


    override fun isConnected(): Boolean {
        return connector?.isActive?:false
    }

    override fun disconnect() {
        Log.d(tag, "stop:${Date()}")
        state = 101
        if (thread != null && thread!!.isAlive) {
            try {
                thread!!.interrupt()
            } catch (e: Exception) {
            }
        }
        // Returns early when the connector is already disposing, leaving connector, session and
        // remoteAddress as they are.
        if (connector == null) return
        connector?.let {
            if (it.isDisposed || it.isDisposing) {
                return
            }
            it.dispose()
            connector = null
            session = null
            remoteAddress = null

        }
    }

    override fun setReconnectTime(time: Long) {
        Log.d(tag,"setReconnectTime:$time")
        reconnectTime=time
    }

    fun reconnect(){
        disconnect()
        // The retry delay is fixed at 3 seconds; reconnectTime applies only to timeout-triggered
        // reconnects.
        connectAfterDelay(3*1000L)
    }


    @Throws(JSONException::class)
    override fun sendAuth() {
        val json=JSONObject()
        json.put("code",authCode)
        // Sends {"code": authCode} as hex text under command 4. authenticated changes only when a
        // matching status reply reaches isResponse.
        sendMessage(MessageBuilder.build(4,sequence, MessageType.APP_MSG,ByteUtils.strToHexString(json.toString())))
    }

    private inner class KeepAliveFactory : KeepAliveMessageFactory {

        override fun getRequest(ioSession: IoSession): Any? {

            if (authenticated){
                try {
                    // The heartbeat is command 2 with empty content, encoded here into raw bytes.
                    val message = MessageBuilder.build(2,sequence, MessageType.APP_MSG,"")
                    return IoBuffer.wrap(MessageBuilder.encode(message))
                } catch (e: Exception) {
                    e.printStackTrace()
                    return null
                }

            }
            // Returning null means no ping is sent before authentication.
            return null
        }

        override fun getResponse(ioSession: IoSession, o: Any): Any? {
            // Returns no reply to incoming heartbeat requests.
            return null
        }

        override fun isRequest(ioSession: IoSession, o: Any): Boolean {
            // An incoming message with command 0x2 counts as a heartbeat request.
            if (o is TcpMessage) {
                val integer = o.command()
                if (integer != null && integer == 0x2)
                    return true
            }
            return false
        }

        override fun isResponse(ioSession: IoSession, o: Any): Boolean {
            var z =false
            if (o is TcpMessage){
                val integer = o.command()
                // Status replies use command 0x8001. Type 0x2 confirms a heartbeat; type 0x4
                // carries the auth result, where value 50000 sets authenticated and any other
                // value clears it. The content is assumed to be non-null here.
                if (integer!=null&& integer==0x8001){
                  val result =  StatusParser.parse(o.content()!!)
                  z =   result.type()==0x2
                  if (result.type()==0x4){
                      authenticated = result.value()==50000
                  }
                }

            }
            // The counter is reset for every message checked, even one that is not a heartbeat
            // reply.
            timeoutCount = 0
            return z

        }

    }



    private inner class TimeoutHandler: KeepAliveRequestTimeoutHandler {
        override fun keepAliveRequestTimedOut(keepAliveFilter: KeepAliveFilter, ioSession: IoSession) {
            // Timeouts one to five raise the count from 1 to 5. The sixth timeout in a row resets
            // it to 0, disconnects, and schedules a reconnect after reconnectTime.
            if (timeoutCount < 5) {
                timeoutCount++
                Log.d(tag,"time out count:$timeoutCount")
            } else {
               Log.d(tag,"time out reconnect")
                timeoutCount = 0
                disconnect()
                connectAfterDelay(reconnectTime )
            }
        }
    }

    /**
     * Returns 101, 102 or 103, with the meanings listed next to the state field.
     */
    override fun getState(): Int {return state}

    override fun getReconnectTime(): Long {
        return reconnectTime
    }

}
