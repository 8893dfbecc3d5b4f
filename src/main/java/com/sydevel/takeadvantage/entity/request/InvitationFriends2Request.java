/*
 * Empty class: no fields or methods, only the implicit constructor.
 */
package com.sydevel.takeadvantage.entity.request;

public class InvitationFriends2Request {
}
