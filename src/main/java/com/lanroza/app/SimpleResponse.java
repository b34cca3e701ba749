package com.lanroza.app;

/**
 * status and message, as RegisterResponse.
 */
public class SimpleResponse extends RegisterResponse {
}
