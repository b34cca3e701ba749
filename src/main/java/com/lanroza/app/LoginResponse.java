/*
 * Log-in reply: user id and full name on top of RegisterResponse's fields.
 */
package com.lanroza.app;

public class LoginResponse extends RegisterResponse {
    private int user_id;
    private String full_name;

    public int getUserId() { return user_id; }
    public String getFullName() { return full_name; }
}
