package com.sydevel.takeadvantage.entity;

/**
 * Only created once in NewOnce; nothing reads or sets a member of it.
 */
public class InviteMessage {
}
