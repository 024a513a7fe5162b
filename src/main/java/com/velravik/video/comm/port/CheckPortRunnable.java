/*
 * Runs one port probe against PortHealth and reports the outcome through two channels. run locks
 * on the PortHealth class, asks the shared instance to test the request URL, and on success passes
 * the chosen port and protocol to a CheckPortHandler on the running thread. On a failed status or
 * an HttpClientException it posts to the main handler, which notifies the PlatformResultHandler
 * with the stored result and exception and, when a status is known, also the CheckPortHandler. The
 * second constructor adapts an OnResultCallBack into a CheckPortHandler.
 */
package com.velravik.video.comm.port;

import android.os.Handler;

import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.http.request.Request;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.utils.DanaLog;

/**
 * 自动检查可用的端口
 *
 */
public class CheckPortRunnable implements Runnable
{
	private Request req;

	private PlatformResult result;

	private PlatformResultHandler resultHandler;

	/**
	 * The earlier request failure, handed back unchanged to resultHandler.onOtherFailure.
	 */
	private HttpException e;

	private CheckPortHandler handler;

	public CheckPortRunnable( Request req, PlatformResult result, PlatformResultHandler resultHandler, HttpException e, CheckPortHandler handler )
	{
		this.req = req;
		this.result = result;
		this.resultHandler = resultHandler;
		this.e = e;
		this.handler = handler;
	}

	/**
	 * Posts failure reporting to the main thread; a null errorType means no status was produced,
	 * so only resultHandler is told.
	 */
	private void handleException( final PortHealth.StatusType errorType )
	{
		Handler mainHandler = Velravik.getMainHandler();
		mainHandler.post( new Runnable()
		{
			public void run()
			{
				DanaLog.e( "TEST_PORT", "onFailure  4" );
				if( resultHandler != null )
					resultHandler.onOtherFailure( result, e );

				if( errorType != null && handler != null )
					handler.onFailure( errorType );
			}
		} );
	}

	@Override
	public void run()
	{
		final PortHealth portHeath = PortHealth.getInstance();
		try
		{
			// Serialises probes, because expectPort rewrites the singleton's cached port and
			// protocol, which the next lines then read back.
			synchronized( PortHealth.class )
			{
				PortHealth.StatusType statusType = portHeath.expectPort( req.getUrl() );// 最耗时的方法
				if( statusType.isSuccess() )
				{
					String expectPort = portHeath.getExpectPort();
					String netProtocol = portHeath.getNetProtocol();
					if( handler != null )
						handler.onSuccess( portHeath, expectPort, netProtocol );
				}
				else
				{
					// 端口检查失败
					handleException( statusType );
				}
			}
		}
		catch( HttpClientException e )
		{
			// No status was produced, so handleException gets null and handler.onFailure is
			// skipped.
			handleException( null );
		}
	}

	/**
	 * Session's form of the callback: the port that answered, or the url's own port answering again.
	 */
	public CheckPortRunnable( Request req, PlatformResult result, PlatformResultHandler resultHandler, HttpException e, final OnResultCallBack callBack )
	{
		this( req, result, resultHandler, e, new CheckPortHandler()
		{
			public void onSuccess( PortHealth portHeath, String expectPort, String netProtocol )
			{
				if( callBack == null )
					return;
				// A port equal to the default CMS_SERVER_PORT is reported through
				// onLastUrlPortAvailable; any other port goes to onPortAvailable.
				if( com.velravik.video.sdk.platform.base.ServerPorts.CMS_SERVER_PORT.equals( expectPort ) )
					callBack.onLastUrlPortAvailable();
				else
					callBack.onPortAvailable( expectPort );
			}

			// Empty body, so a caller using OnResultCallBack receives nothing when the probe
			// fails.
			public void onFailure( PortHealth.StatusType errorType )
			{
			}
		} );
	}

	public interface OnResultCallBack
	{
		void onLastUrlPortAvailable();

		void onPortAvailable( String availablePort );
	}

	public interface CheckPortHandler
	{
		void onSuccess( PortHealth portHeath, String expectPort, String netProtocol );

		void onFailure( PortHealth.StatusType errorType );
	}
}
