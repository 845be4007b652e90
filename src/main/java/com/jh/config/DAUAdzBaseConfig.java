package com.jh.config;

import java.util.List;

/**
 * One ad zone: its platform entries, tried in order, each given skipOutTime seconds to answer.
 */
public class DAUAdzBaseConfig {
    public double skipOutTime;
    public List<DAUAdPlatDistribConfig> adPlatDistribConfigs;
}
