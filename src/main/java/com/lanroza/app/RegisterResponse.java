/*
 * Holds a registration reply's status and message, exposed only through getters.
 */
package com.lanroza.app;

/**
 * New user registration response
 */
public class RegisterResponse {
    private String status;
    private String message;

    public String getStatus() { return status; }
    public String getMessage() { return message; }
}
