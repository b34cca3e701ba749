package com.lanroza.app;

/**
 * status and message, as RegisterResponse.
 */
public class OrderResponse extends RegisterResponse {
}
