/*
 * Menu reply: a status string and the items MainActivity lists.
 */
package com.lanroza.app;

import java.util.List;

public class MenuResponse {
    private String status;
    private List<MenuItem> menu;

    public String getStatus() { return status; }
    public List<MenuItem> getMenu() { return menu; }
}
