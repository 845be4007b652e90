package com.jh.config;

/**
 * One platform entry of an ad zone.
 */
public class DAUAdPlatDistribConfig {
    public int platId;
    // "appid,posid"
    public String adIdVals;
    public int clsbtnPosition;
    public String clsbtnSize;
}
