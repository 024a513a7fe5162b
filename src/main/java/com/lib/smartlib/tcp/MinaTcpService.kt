/*
 * Runs a bound, sticky Android service that owns one TCP client and drives its connect and
 * disconnect calls on a background HandlerThread. onCreate starts that thread and registers a
 * broadcast receiver for Wi-Fi and connectivity actions, and onDestroy undoes both. Callers reach
 * the service through the binder, set the callback and reconnect interval, then call connect,
 * which builds a session and posts a start message. stop posts a stop message. Every client call
 * made from handleMessage runs in order on the handler's single looper thread.
 */
package com.lib.smartlib.tcp

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Binder
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Process
import android.util.Log
import com.lib.smartlib.tcp.callback.TcpCallback
import com.lib.smartlib.tcp.mina.MinaTcpClientImpl
import com.lib.smartlib.tcp.mina.TcpSession
import com.lib.smartlib.tcp.mina.api.TcpClient
import java.lang.ref.WeakReference

class MinaTcpService : Service() {
    private val binder = MinaTcpBinder()
    private val client: TcpClient = MinaTcpClientImpl()
    /**
     * Message codes read by MinaTcpHandler; connect posts startWhat and stop posts stopWhat.
     */
    private val startWhat = 101
    private val stopWhat = 102
    private val restartWhat = 103
    /**
     * Set by connect and cleared by stop; while it is null, sendData does nothing.
     */
    private var session: TcpSession? = null
    private var handlerThread: HandlerThread? = null
    /**
     * Stays null until onCreate runs startHandlerThread; connect and stop use ?. calls, so they
     * post nothing while it is null.
     */
    private var handler: MinaTcpHandler? = null
    private val receiver = MinaNetworkReceiver()


    inner class MinaNetworkReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            // The string equals WifiManager.NETWORK_STATE_CHANGED_ACTION, so only that one of the
            // three registered actions is handled here.
            if ("android.net.wifi.STATE_CHANGE" == action) {
                val netWorkInfo = intent.getParcelableExtra<NetworkInfo>("networkInfo")
                if (netWorkInfo != null) {
                    val isConnected = netWorkInfo.state == NetworkInfo.State.CONNECTED
                    Log.e("TAG", "isConnected:$isConnected")
                    if (isConnected) {
                        client.state
                    }
                }
            }
        }
    }


    private fun startHandlerThread(name: String) {
        // The handler is built on this thread's looper, so each message runs off the main thread,
        // one at a time.
        handlerThread = HandlerThread(name, Process.THREAD_PRIORITY_BACKGROUND)
        handlerThread!!.start()
        handler = MinaTcpHandler(handlerThread!!.looper)
    }

    private fun stopHandlerThread() {
        if (handlerThread != null && !handlerThread!!.isInterrupted) {
            try {
                handlerThread!!.quitSafely()
                handlerThread!!.interrupt()
            } catch (e: SecurityException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun registerNetworkReceiver() {
        val mFilter = IntentFilter()
        mFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        mFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        registerReceiver(receiver, mFilter)
    }

    fun stop() {
        // The session is stopped at once on the caller's thread, while client.disconnect waits
        // until the looper reaches the queued stop message.
        session?.stop()
        handler?.sendEmptyMessage(stopWhat)
        session = null
    }

    fun sendData(topic: Int, data: String) {
        session?.sendData(topic, data)
    }

    fun setInterval(interval: Long) {
        client.setReconnectTime(interval)
    }

    fun setCallback(tcpCallback: TcpCallback) {
        client.setCallback(tcpCallback)
    }

    fun connect(authCode: String, code: Long) {
        // The same code goes to both the client's auth data and the new TcpSession.
        client.setAuthCode(authCode, code)
        session = TcpSession(client, code)
        // Removing any pending start first means repeated connect calls leave at most one start
        // message in the queue.
        handler?.removeMessages(startWhat)
        handler?.sendEmptyMessage(startWhat)
    }

    override fun onBind(intent: Intent?): IBinder {
        return binder
    }

    inner class MinaTcpBinder : Binder() {
        private val serviceRef: WeakReference<MinaTcpService> =
            WeakReference(this@MinaTcpService)


        /**
         * The !! throws if the service object has been collected while a caller still holds the
         * binder.
         */
        fun getService(): MinaTcpService = serviceRef.get()!!
    }

    override fun onCreate() {
        super.onCreate()
        startHandlerThread("MinaTcpClient")
        registerNetworkReceiver()
    }

    /**
     * START_STICKY asks the system to recreate the service after it is killed; the intent and
     * flags are not read.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int) = START_STICKY

    override fun onDestroy() {
        super.onDestroy()
        // Stop is queued before the looper quits. quitSafely() lets pending messages run first, so
        // the queued disconnect still runs.
        stop()
        stopHandlerThread()
        unregisterReceiver(receiver)
    }


    private inner class MinaTcpHandler(looper: Looper) : Handler(looper) {

        override fun handleMessage(msg: Message) {
            val what = msg?.what
            when {
                what == startWhat -> {
                    // A start message only connects when the client is not connected and its state
                    // is not 103; otherwise it does nothing.
                    if (!client.isConnected && client.state != 103) {
                        Log.e("TAG", "minaTcpClient start")
                        client.connect()
                    }
                }
                what == stopWhat -> {
                    client.disconnect()
                }
                what == restartWhat -> {
                    if (!client.isConnected && client.state != 103) {
                        Log.e("TAG", "minaTcpClient restart")
                        // Disconnecting before connecting makes the new attempt start from a
                        // closed client.
                        client.disconnect()
                        client.connect()
                    }
                }
            }
        }
    }


}
