/*
 * Holds the host and port, fixed at construction, that ConnectionImpl resolves into a socket
 * address; toString gives the host:port form.
 */
package com.meizu.push.base;

/**
 * Where a Connection connects to.
 */
public class ConnectOptions {
	private String host;
	private int port;
	
	public ConnectOptions(String host, int port) {
		this.host = host;
		this.port = port;
	}
	
	public String getHost() {
		return host;
	}
	
	public int getPort() {
		return port;
	}
	
	@Override
	public String toString() {
		return host + ":" + port;
	}
}
