/*
 * Enumerates the GET, POST and DELETE request verbs.
 */
package com.zenbeno.common;

/**
 * 連線方式
 */
public enum HttpMethod{
	GET,
	POST,
	DELETE;
}
