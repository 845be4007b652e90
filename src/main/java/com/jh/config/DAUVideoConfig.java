/*
 * Config of the VIDEO zone; it adds nothing to the base fields.
 */
package com.jh.config;

public class DAUVideoConfig extends DAUAdzBaseConfig {
}
