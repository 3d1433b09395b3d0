/*
 * Holds one constant string naming the FirePhoenix app for shared use.
 */
package com.hy.multiapp.master.m_firephoenix;

public class FirePhoenixConfig {
    public static final String APP_NAME = "FirePhoenix";
}
