/*
 * An empty interface that declares no methods for implementers to supply.
 */
package com.velreren.tvapi.vrs.model;

public interface IChannelItem {
}
