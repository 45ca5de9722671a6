// Stand-in for the Baidu Location SDK class com.baidu.location.Address: the address of a fix.
package com.baidu.location;

public class Address {
    public final String address;
    public final String city;

    Address(String address, String city) {
        this.address = address;
        this.city = city;
    }
}
