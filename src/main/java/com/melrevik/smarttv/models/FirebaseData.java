package com.melrevik.smarttv.models;

/**
 * The database root: the server to check, and the API credentials.
 */
public class FirebaseData {
    public String base;
    public String u_api;
    public String p_api;
}
