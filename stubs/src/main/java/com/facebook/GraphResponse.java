/*
 * Stand-in for the Facebook SDK's Graph API response.
 */
package com.facebook;

/**
 * Empty, unlike the SDK's, which carries the returned object and any error.
 */
public class GraphResponse {
}
