// Stand-in for the Baidu Map SDK enum com.baidu.mapapi.CoordType.
package com.baidu.mapapi;

public enum CoordType {
    BD09LL
}
