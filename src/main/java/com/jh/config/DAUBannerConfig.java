/*
 * Config of the BANNER zone; it adds nothing to the base fields.
 */
package com.jh.config;

public class DAUBannerConfig extends DAUAdzBaseConfig {
}
