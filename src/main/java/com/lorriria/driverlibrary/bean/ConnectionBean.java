package com.lorriria.driverlibrary.bean;

/**
 * The action and id of a game message; its answer carries both back.
 */
public class ConnectionBean {
    public String action;
    public int id;
}
