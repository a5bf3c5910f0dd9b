/*
 * Empty type that serves as the element type of DigitalOrder's charge list.
 */
package com.melnolio.hotelcenterpoint.common.pojo;

public class Charge {

}
