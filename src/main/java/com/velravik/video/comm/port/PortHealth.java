/*
 * Finds a working server port by calling "/health" URLs over HTTP and HTTPS, and remembers the
 * winner. A single lazily created instance keeps the cached protocol and port, which start as
 * HTTPS and CMS_SERVER_PORT. expectPort tries, in order, the URL's own port, the cached port, each
 * HTTPS candidate and then each HTTP candidate, and it updates the cache only when a candidate
 * from those lists answers. expectPort and the getters are not synchronized, so CheckPortRunnable
 * locks on the class around them.
 */
package com.velravik.video.comm.port;

import android.text.TextUtils;

import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.http.VelravikHttpClient;
import com.velravik.video.sdk.http.request.Request;
import com.velravik.video.sdk.http.response.Response;
import com.velravik.video.sdk.platform.base.ServerPorts;
import com.velravik.video.sdk.utils.DnsAnalysisUtil;

public class PortHealth
{

	private static PortHealth portHeath;

	public final String HTTP_PROTOCOL = "http://";

	public final String HTTPS_PROTOCOL = "https://";

	private String protocol;

	private String expectPort;

	private PortHealth()
	{
		protocol = HTTPS_PROTOCOL;
		expectPort = ServerPorts.CMS_SERVER_PORT;
	}

	/**
	 * Synchronized so that concurrent first calls still create a single instance.
	 */
	public static synchronized PortHealth getInstance()
	{
		if( portHeath == null )
		{
			portHeath = new PortHealth();
		}
		return portHeath;
	}

	public enum StatusType
	{
		ALL_FAILURE( false ),
		CUR_FAILURE( false ),
		SUCCESS( true );

		boolean isSuccess;

		private StatusType( boolean isSucc )
		{
			this.isSuccess = isSucc;
		};

		public boolean isSuccess()
		{
			return this.isSuccess;
		}
	}

	/**
	 * 服务器是否健康
	 * @param url 地址
	 * @return 服务器指定port url可用,返回该端口, 否则返回null
	 */
	private String portHealthCheck( String url )
	{
		// Builds a fresh client for every probe; the response's success decides the answer, and
		// the returned port is parsed from the probed URL itself.
		Request request = new Request( url );
		VelravikHttpClient client = VelravikHttpClient.newApacheHttpClient( Velravik.getContext() );
		Response res = client.execute( request );

		return res.isSuccess() ? DnsAnalysisUtil.getPort( url ) : null;
	}

	private String getHttpServer( String url, String port )
	{
		String host = DnsAnalysisUtil.getHost( url );
		return HTTP_PROTOCOL + host + ":" + port + "/health";
	}

	private String getHttpsServer( String url, String port )
	{
		String host = DnsAnalysisUtil.getHost( url );
		return HTTPS_PROTOCOL + host + ":" + port + "/health";
	}

	/**
	 * Tries the HTTPS candidate ports in array order and returns the first one that answers, or
	 * null when none does; the HTTP variant below works the same way.
	 */
	private String portHealthCheckHttps( String url )
	{
		String healthPort = null;
		for( int i = 0; i < ServerPorts.CMS_SERVER_PORTS_ARRAY_HTTPS.length; i++ )
		{
			String server = getHttpsServer( url, ServerPorts.CMS_SERVER_PORTS_ARRAY_HTTPS[i] );
			healthPort = portHealthCheck( server ); // 耗时操作
			if( !TextUtils.isEmpty( healthPort ) )
			{
				return healthPort;
			}
		}

		return null;
	}

	private String portHealthCheckHttp( String url )
	{
		String healthPort = null;
		for( int i = 0; i < ServerPorts.CMS_SERVER_PORTS_ARRAY_HTTP.length; i++ )
		{
			String server = getHttpServer( url, ServerPorts.CMS_SERVER_PORTS_ARRAY_HTTP[i] );
			healthPort = portHealthCheck( server ); // 耗时操作
			if( !TextUtils.isEmpty( healthPort ) )
			{
				return healthPort;
			}
		}

		return null;
	}

	/**
	 * 检查url已经存在的端口
	 */
	private String portHealthCheckExistPort( String url )
	{
		String type = url.startsWith( HTTPS_PROTOCOL ) ? HTTPS_PROTOCOL : HTTP_PROTOCOL;
		String port = DnsAnalysisUtil.getPort( url );
		String host = DnsAnalysisUtil.getHost( url );

		StringBuilder sb = new StringBuilder( type );
		sb.append( host );
		sb.append( ":" );
		sb.append( port );
		sb.append( "/health" );

		return portHealthCheck( sb.toString() ); // 耗时操作
	}

	/**
	 * 检查url缓存的端口
	 */
	private String portHealthCheckCachePort( String url )
	{
		// Skips the probe when the URL already uses the cached protocol and port, because step 1
		// of expectPort has just tested that exact pair.
		String port = DnsAnalysisUtil.getPort( url );
		// 如果协议类型一致并且端口号一致，则跳过这次检测
		if( url.startsWith( protocol ) && TextUtils.equals( port, expectPort ) )
		{
			return null;
		}

		String host = DnsAnalysisUtil.getHost( url );

		StringBuilder sb = new StringBuilder( protocol );
		sb.append( host );
		sb.append( ":" );
		sb.append( expectPort );// 缓存一下

		return portHealthCheckExistPort( sb.toString() );
	}

	/**
	 * 检查可能的端口
	 */
	public StatusType expectPort( String url )
	{
		StatusType type = null;

		// 1. 检测url当前的端口号能不能使用
		String existPort = portHealthCheckExistPort( url );
		if( !TextUtils.isEmpty( existPort ) )
		{
			// A working current port is reported as CUR_FAILURE, whose isSuccess is false, and the
			// cache is left as it was.
			type = StatusType.CUR_FAILURE;
			return type;
		}

		// 2. 检测url缓存的端口号能不能使用
		String cachPort = portHealthCheckCachePort( url );
		if( !TextUtils.isEmpty( cachPort ) )
		{
			type = StatusType.SUCCESS;
			return type;
		}

		// 3.使用Https测试端口
		String healthPort = portHealthCheckHttps( url );
		if( !TextUtils.isEmpty( healthPort ) )
		{
			// Only steps 3 and 4 change the cache, and step 2 of later calls reuses it.
			expectPort = healthPort;
			protocol = HTTPS_PROTOCOL;
			type = StatusType.SUCCESS;
			return type;
		}

		// 4.使用Http测试端口
		healthPort = portHealthCheckHttp( url );
		if( !TextUtils.isEmpty( healthPort ) )
		{
			expectPort = healthPort;
			protocol = HTTP_PROTOCOL;
			type = StatusType.SUCCESS;
			return type;
		}

		// No port answered over either protocol, and the cache keeps its previous values.
		type = StatusType.ALL_FAILURE;
		return type;
	}

	public String getExpectPort()
	{
		return expectPort;
	}

	public String getNetProtocol()
	{
		return protocol;
	}
}
