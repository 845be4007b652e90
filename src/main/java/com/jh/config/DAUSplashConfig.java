package com.jh.config;

public class DAUSplashConfig extends DAUAdzBaseConfig {
    // seconds the skip button counts down
    public double showMaxTime;
    // 1 shows the skip button
    public int skipBtn;
}
