// Stands in for the Baidu map SDK (a renderer, not rebuilt).
package com.baidu.mapapi.map;

public enum LogoPosition {
    /**
     * Only one of the SDK's logo positions exists here.
     */
    logoPostionRightBottom
}
