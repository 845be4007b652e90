/*
 * Config of the NATIVE zone; it adds nothing to the base fields.
 */
package com.jh.config;

public class DAUNativeConfig extends DAUAdzBaseConfig {
}
