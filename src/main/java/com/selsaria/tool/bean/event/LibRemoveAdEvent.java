package com.selsaria.tool.bean.event;

/**
 * Carries no data; only its type tells receivers what happened.
 */
public class LibRemoveAdEvent {
}
