/*
 * Empty type with no fields or methods, carrying no data.
 */
package com.norvonor.qingdaoforecast.eventbus;

public class BaseEvent {
}
